/*
 * Email edit screen. init() sets key to Constants.EMAIL, so the current email is pre-filled and
 * the saved one is returned. save() sends the trimmed text to getChangeEmail.
 */
package com.dorrerex.pridenix.activity;

import com.dorrerex.pridenix.beans.BaseVo;
import com.dorrerex.pridenix.config.Constants;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.pridenix.mangguocaijing.R;

public class ChangeEmailActivity extends ChangeBaseActivity {

	@Override
	public void init() {
		key = Constants.EMAIL;
		titleView.setText(R.string.mine_change_email);
	}

	@Override
	protected BaseVo save(String value) throws Exception {
		return RemoteImpl.getInstance().getChangeEmail(value);
	}
}
