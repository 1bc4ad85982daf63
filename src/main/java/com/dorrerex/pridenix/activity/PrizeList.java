/*
 * Shows the user's prizes from getPrizes, one row per item, with no cached pass. A code other than
 * Code.SUCCESS only toasts the message, and no adapter is set.
 */
package com.dorrerex.pridenix.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorrerex.pridenix.beans.PriceListVo;
import com.dorrerex.pridenix.config.Code;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.pridenix.mangguocaijing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的奖品
 */
public class PrizeList extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_list);
		titleView.setText(R.string.mine_prize);
		final ListView listView = (ListView) findViewById(R.id.lv_list);
		new LoadNetDataTask<PriceListVo>() {
			@Override
			public PriceListVo loadFromCache() {
				return null;
			}

			@Override
			public PriceListVo execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().getPrizes();
			}

			@Override
			public void setView(PriceListVo result) {
				if (!Code.SUCCESS.equals(result.getCode())) {
					showShortToastMessage(result.getMessage());
					return;
				}
				List<String> names = new ArrayList<String>();
				for (PriceListVo.Item item : result.getList()) {
					// Each row joins name and time with two spaces; for example, name "Cup" and
					// time "T" give "Cup  T".
					names.add(item.getName() + "  " + item.getTime());
				}
				listView.setAdapter(new ArrayAdapter<String>(PrizeList.this,
						R.layout.mine_list_item, names));
			}
		}.loadData();
	}
}
