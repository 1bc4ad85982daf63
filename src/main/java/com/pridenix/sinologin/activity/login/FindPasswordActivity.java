package com.pridenix.sinologin.activity.login;

import com.dorrerex.pridenix.beans.BaseVo;
import com.dorrerex.pridenix.config.Code;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.pridenix.sinologin.R;
import com.pridenix.sinologin.util.TextUtil;

/** 找回密码: 验证码 (getAuthCode type 1), validCode, 再 resetPwd */
public class FindPasswordActivity extends ReightActivity {
	@Override
	protected void initText() {
		codeType = "1";
		titleView.setText(R.string.login_find_pwd);
		first.setHint(R.string.login_new_pwd_hint);
		first.setInputType(second.getInputType());
		second.setHint(R.string.login_repeat_pwd_hint);
		submit.setText(R.string.login_reset_pwd);
	}

	@Override
	protected String check() {
		String msg = super.check();
		if (!TextUtil.stringIsNotNull(msg) && !text(first).equals(text(second))) {
			msg = getString(R.string.login_pwd_not_same);
		}
		return msg;
	}

	@Override
	protected BaseVo doSubmit() throws Exception {
		BaseVo vo = RemoteImpl.getInstance().validCode(text(phone), text(code));
		if (!Code.SUCCESS.equals(vo.getCode())) {
			return vo;
		}
		return RemoteImpl.getInstance().resetPwd(text(phone), text(first), text(second));
	}

	@Override
	protected int successText() {
		return R.string.login_reset_success;
	}
}
