/*
 * Treasure chest screen. onCreate loads the chest once, shows its points cost, and appends each
 * prize name to an adapter that starts empty. Tapping the open button or the chest image requests
 * a prize. On success, the shared Constants.userIntegral is set to the returned points, the cost
 * line gains a remaining-points line, and the prize is shown in a dialog whose callbacks only
 * dismiss.
 */
package com.dorrerex.pridenix.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerex.pridenix.beans.ChestPrizeVo;
import com.dorrerex.pridenix.beans.TreasureChestsPrizesVo;
import com.dorrerex.pridenix.config.Code;
import com.dorrerex.pridenix.config.Constants;
import com.dorrerex.pridenix.dao.http.ConnectionUtil;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.dorrerex.pridenix.task.MyAsyncTask;
import com.dorrerex.pridenix.widget.dialog.DialogBuilder;
import com.dorrerex.pridenix.widget.dialog.MDialogMethod;
import com.pridenix.mangguocaijing.R;

/**
 * 宝箱：列出宝箱里的奖品，开启宝箱抽奖并用对话框显示奖品
 */
public class TreasureChestActivity extends AbstractActivity implements View.OnClickListener,
		MDialogMethod {

	private ArrayAdapter<String> adapter;
	private TextView costView;
	/**
	 * Holds the formatted cost line from the chest load, so each successful open rebuilds costView
	 * as that line plus one remaining-points line instead of stacking lines.
	 */
	private String cost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_treasure_chest);
		titleView.setText(R.string.chest_title);
		costView = (TextView) findViewById(R.id.chest_cost);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.chest_prizes)).setAdapter(adapter);
		templateButtonLeft.setOnClickListener(this);
		findViewById(R.id.chest_open).setOnClickListener(this);
		findViewById(R.id.chest_img).setOnClickListener(this);
		getTreasureChest();
	}

	private void getTreasureChest() {
		new LoadNetDataTask<TreasureChestsPrizesVo>() {
			@Override
			public TreasureChestsPrizesVo loadFromCache() throws Exception {
				return null;
			}

			@Override
			public TreasureChestsPrizesVo execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().getTreasureChest();
			}

			@Override
			public void setView(TreasureChestsPrizesVo result) {
				if (!Code.SUCCESS.equals(result.getCode())) {
					showShortToastMessage(result.getMessage());
					return;
				}
				cost = getString(R.string.chest_cost, result.getJifen());
				costView.setText(cost);
				// The adapter is appended to, not cleared, so correct contents depend on this load
				// running only once, from onCreate.
				for (TreasureChestsPrizesVo.Prize prize : result.getList()) {
					adapter.add(prize.getName());
				}
			}
		}.loadData();
	}

	@Override
	public void onClick(View v) {
		// The left button, the open button and the chest image share this listener, and every
		// click except the left button opens the chest.
		if (v == templateButtonLeft) {
			finish();
			return;
		}
		new MyAsyncTask<ChestPrizeVo>(this, true) {
			@Override
			public ChestPrizeVo execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().getPrize();
			}

			@Override
			public void after(ChestPrizeVo result) {
				if (!Code.SUCCESS.equals(result.getCode())) {
					showShortToastMessage(result.getMessage());
					return;
				}
				// Constants.userIntegral is static, so other screens reading it see the balance
				// returned by this draw.
				Constants.userIntegral = result.getJifen();
				costView.setText(cost + "\n" + getString(R.string.chest_left, result.getJifen()));
				// A new DialogBuilder is made for each draw, and the prize image path is always
				// prefixed with ConnectionUtil.localUrl.
				new DialogBuilder(TreasureChestActivity.this).Dialogbtn2(result.getMessage(),
						R.layout.dialog_btn2, result.getPrize().getName(),
						ConnectionUtil.localUrl + result.getPrize().getImg(),
						TreasureChestActivity.this);
			}

			@Override
			public void exception() {
				showShortToastMessage(getString(R.string.failure));
			}
		}.execute();
	}

	@Override
	public void dialogOk(AlertDialog dialog) {
		dialog.dismiss();
	}

	@Override
	public void dialogCancel(AlertDialog dialog) {
		dialog.dismiss();
	}
}
