package com.pridenix.sinologin.activity;

import android.os.Bundle;

import com.dorrerex.pridenix.activity.AbstractActivity;
import com.pridenix.sinologin.R;

/** 登录模块页面的基类: 应用的模板标题栏 (titleView, templateButtonLeft, titleRightText 为"注册") */
public class BaseActivity extends AbstractActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleRightText.setText(R.string.login_register);
	}

	public void showShortToast(String text) {
		showShortToastMessage(text);
	}
}
