/*
 * Shows the saved wallet account in the title-bar activity. It reads the three stored values once
 * in onCreate and fills a single text view, so later changes appear only when the screen is
 * reopened.
 */
package com.pridenix.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrerex.pridenix.activity.AbstractActivity;
import com.pridenix.wallet.R;
import com.pridenix.wallet.app.SinoValueManager;

/** 我的钱包: 显示 SinoValueManager 保存的钱包账户 */
public class W_HomeActivity extends AbstractActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.w_activity_home);
		titleView.setText(R.string.w_title);
		// The left button is made visible here, and its click finishes the screen.
		templateButtonLeft.setVisibility(View.VISIBLE);
		templateButtonLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The array order is 0 user id, 1 phone, 2 product id.
		String[] account = SinoValueManager.getInstance().getIdProductPhone(this);
		TextView text = (TextView) findViewById(R.id.w_account);
		// An empty user id alone selects the no-account text. Otherwise w_account is formatted
		// with phone, user id and product id in that order, so its placeholders must follow the
		// same order.
		text.setText("".equals(account[0]) ? getString(R.string.w_no_account)
				: String.format(getString(R.string.w_account), account[1], account[0], account[2]));
	}
}
