/*
 * Reuses LoginDialog's layout and click routing, and only swaps the three string resources before
 * onCreate reads them: sure becomes retry and cancle becomes register.
 */
package com.pridenix.sinologin.dialog;

import android.content.Context;

import com.pridenix.sinologin.R;

/** 手机号还没有通行证: 重新输入 / 去注册 */
public class AllowPhoneNumDialog extends LoginDialog {
	public interface AllowCallBack extends CallBack {
	}

	public AllowPhoneNumDialog(Context context) {
		super(context);
		message = R.string.login_phone_no_user;
		sureText = R.string.login_dialog_retry;
		cancleText = R.string.login_dialog_register;
	}
}
