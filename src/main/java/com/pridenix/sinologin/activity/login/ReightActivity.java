package com.pridenix.sinologin.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorrerex.pridenix.beans.BaseVo;
import com.dorrerex.pridenix.config.Code;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.dorrerex.pridenix.task.MyAsyncTask;
import com.pridenix.sinologin.R;
import com.pridenix.sinologin.activity.BaseActivity;
import com.pridenix.sinologin.system.Constants;
import com.pridenix.sinologin.util.TextUtil;
import com.pridenix.sinologin.util.ValidUtil;

/** 注册: 手机验证码 (getAuthCode type 0) + 昵称 + 密码, getRegisterVo */
public class ReightActivity extends BaseActivity implements View.OnClickListener {
	protected EditText phone, code, first, second;
	protected Button submit;
	/** getAuthCode 的 type: 0 注册, 1 找回密码 */
	protected String codeType = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_login);
		templateButtonLeft.setVisibility(View.VISIBLE);
		templateButtonLeft.setOnClickListener(this);
		phone = (EditText) findViewById(R.id.acc_phone);
		code = (EditText) findViewById(R.id.acc_code);
		first = (EditText) findViewById(R.id.acc_first);
		second = (EditText) findViewById(R.id.acc_second);
		submit = (Button) findViewById(R.id.acc_submit);
		submit.setOnClickListener(this);
		findViewById(R.id.acc_code_btn).setOnClickListener(this);
		initText();
	}

	protected void initText() {
		titleView.setText(R.string.login_register);
		first.setHint(R.string.login_nickname_hint);
		second.setHint(R.string.login_password_hint);
		submit.setText(R.string.login_register);
	}

	protected String check() {
		String msg = ValidUtil.validPhone(text(phone));
		if (!TextUtil.stringIsNotNull(msg)) {
			msg = ValidUtil.validIdentifyingCode(text(code));
		}
		return TextUtil.stringIsNotNull(msg) ? msg : ValidUtil.validPassword(text(second));
	}

	protected BaseVo doSubmit() throws Exception {
		return RemoteImpl.getInstance().getRegisterVo(text(phone), text(first), text(second), text(code), Constants.proIden);
	}

	protected int successText() {
		return R.string.login_reight_success;
	}

	protected String text(EditText et) {
		return et.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_but_left) {
			finish();
		} else if (id == R.id.acc_code_btn) {
			String msg = ValidUtil.validPhone(text(phone));
			if (TextUtil.stringIsNotNull(msg)) {
				showShortToast(msg);
			} else {
				request(false);
			}
		} else if (id == R.id.acc_submit) {
			String msg = check();
			if (TextUtil.stringIsNotNull(msg)) {
				showShortToast(msg);
			} else {
				request(true);
			}
		}
	}

	/** 发送验证码 (isSubmit 为 false) 或提交; 成功提示后提交的页面关闭, 失败显示服务器的 message */
	private void request(final boolean isSubmit) {
		new MyAsyncTask<BaseVo>(this, isSubmit) {
			@Override
			public BaseVo execInBackground(Void... params) throws Exception {
				return isSubmit ? doSubmit() : RemoteImpl.getInstance().getAuthCode(text(phone), codeType);
			}

			@Override
			public void after(BaseVo result) {
				if (!Code.SUCCESS.equals(result.getCode())) {
					showShortToast(result.getMessage());
				} else if (isSubmit) {
					showShortToast(getString(successText()));
					finish();
				} else {
					showShortToast(getString(R.string.login_code_sent));
				}
			}

			@Override
			public void exception() {
				showShortToast(getString(R.string.failure));
			}
		}.execute();
	}
}
