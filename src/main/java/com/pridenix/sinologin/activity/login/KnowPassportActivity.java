package com.pridenix.sinologin.activity.login;

import android.os.Bundle;
import android.view.View;

import com.pridenix.sinologin.R;
import com.pridenix.sinologin.activity.BaseActivity;

/** 了解通行证: 介绍芒果通行证账号的文字页 */
public class KnowPassportActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_know_passport_login);
		titleView.setText(R.string.login_passport);
		templateButtonLeft.setVisibility(View.VISIBLE);
		templateButtonLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
