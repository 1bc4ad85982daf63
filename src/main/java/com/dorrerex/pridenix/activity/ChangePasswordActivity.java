/*
 * Password change on the shared form. init() turns both fields into password inputs, shows the
 * second one and leaves key null, so nothing is returned to the caller. save() sends the old
 * password captured at click time and the new one read from editText2 when the background task
 * runs.
 */
package com.dorrerex.pridenix.activity;

import android.text.InputType;
import android.view.View;

import com.dorrerex.pridenix.beans.BaseVo;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.pridenix.mangguocaijing.R;

public class ChangePasswordActivity extends ChangeBaseActivity {

	@Override
	public void init() {
		titleView.setText(R.string.mine_change_password);
		int password = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		editText.setInputType(password);
		editText.setHint(R.string.mine_old_password);
		editText2.setInputType(password);
		editText2.setHint(R.string.mine_new_password);
		editText2.setVisibility(View.VISIBLE);
	}

	@Override
	protected BaseVo save(String value) throws Exception {
		return RemoteImpl.getInstance().changePsw(value, editText2.getText().toString().trim());
	}
}
