/*
 * Shows the store's goods in a grid. onCreateView attaches an adapter backed by the goods list,
 * then starts one background request. On code 0 the returned goods are appended and the grid
 * refreshes. Any other code toasts the server's message, and an exception shows a generic failure
 * toast. The adapter and the callback share the same list, so the grid stays empty until after
 * runs.
 */
package com.pridenix.sinostore.fragment;

import afinal.net.tsz.afinal.FinalBitmap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrerex.pridenix.beans.mall.ShopCityFirstVo;
import com.dorrerex.pridenix.dao.http.ConnectionUtil;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.dorrerex.pridenix.task.MyAsyncTask;
import com.pridenix.sinostore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城首页：商品格子列表(getShopCityFirstVo)
 */
public class FirstFragment extends Fragment {

	/**
	 * Starts empty, so getCount is 0 and the grid shows nothing until the response is appended.
	 */
	private List<ShopCityFirstVo.Goods> goods = new ArrayList<ShopCityFirstVo.Goods>();
	private GoodsAdapter adapter = new GoodsAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.store_first, container, false);
		((GridView) view.findViewById(R.id.store_goods)).setAdapter(adapter);
		// One request per onCreateView call. This task overrides execInBackground directly instead
		// of a before hook.
		new MyAsyncTask<ShopCityFirstVo>(getActivity()) {
			@Override
			public ShopCityFirstVo execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().getShopCityFirstVo();
			}

			@Override
			public void after(ShopCityFirstVo result) {
				// The code is compared as a string, so a null code takes the else branch and
				// toasts the message.
				if ("0".equals(result.getCode())) {
					// Appends rather than replaces, then notifies the grid so it asks the adapter
					// again.
					goods.addAll(result.getList());
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void exception() {
				Toast.makeText(getActivity(), R.string.failure, Toast.LENGTH_SHORT).show();
			}
		}.execute();
		return view;
	}

	private class GoodsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return goods.size();
		}

		@Override
		public Object getItem(int position) {
			return goods.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh cell is inflated for every position and convertView is not reused, so no
			// view state carries over between rows.
			View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_goods_item,
					parent, false);
			// mall_price is a format string that takes price and jifen as its two arguments.
			ShopCityFirstVo.Goods g = goods.get(position);
			((TextView) cell.findViewById(R.id.store_goods_name)).setText(g.getName());
			((TextView) cell.findViewById(R.id.store_goods_price)).setText(getString(
					R.string.mall_price, g.getPrice(), g.getJifen()));
			// Image paths are joined onto ConnectionUtil.localUrl before loading. For example, a
			// relative path like a.png becomes localUrl followed by a.png.
			FinalBitmap.create(getActivity()).display(
					(ImageView) cell.findViewById(R.id.store_goods_img),
					ConnectionUtil.localUrl + g.getImg());
			return cell;
		}
	}
}
