/*
 * Shows a two-button dialog whose message and labels come from three protected resource ids.
 * Subclasses overwrite those ids in their constructors. onCreate inflates the layout and applies
 * the ids, and onClick passes the press to the CallBack.
 */
package com.pridenix.sinologin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pridenix.sinologin.R;

/** 登录成功提示: 确定 / 了解通行证 */
public class LoginDialog extends Dialog implements View.OnClickListener {
	public interface CallBack {
		void sure();

		void cancle();
	}

	private CallBack callBack;
	/**
	 * Subclasses must set these before the dialog is first shown, because onCreate reads them only
	 * once, when the window is built.
	 */
	protected int message = R.string.login_success_dialog;
	protected int sureText = R.string.login_dialog_sure;
	protected int cancleText = R.string.login_dialog_passport;

	public LoginDialog(Context context) {
		super(context);
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_two_btn_login);
		((TextView) findViewById(R.id.dialog_login_msg)).setText(message);
		Button sure = (Button) findViewById(R.id.dialog_login_sure);
		Button cancle = (Button) findViewById(R.id.dialog_login_cancle);
		sure.setText(sureText);
		cancle.setText(cancleText);
		sure.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// With no callback, either button just dismisses. With a callback, the dialog stays open
		// here and the callback must dismiss it.
		if (callBack == null) {
			dismiss();
		} else if (v.getId() == R.id.dialog_login_sure) {
			callBack.sure();
		} else {
			callBack.cancle();
		}
	}
}
