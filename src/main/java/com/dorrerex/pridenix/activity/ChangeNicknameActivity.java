/*
 * Nickname edit screen. key is Constants.NICKNAME for pre-fill and return, and save() sends the
 * trimmed text with the userId read from shared preferences.
 */
package com.dorrerex.pridenix.activity;

import com.dorrerex.pridenix.beans.BaseVo;
import com.dorrerex.pridenix.config.Constants;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.pridenix.mangguocaijing.R;

public class ChangeNicknameActivity extends ChangeBaseActivity {

	@Override
	public void init() {
		key = Constants.NICKNAME;
		titleView.setText(R.string.mine_change_nickname);
	}

	@Override
	protected BaseVo save(String value) throws Exception {
		return RemoteImpl.getInstance().getChangeNickname(value, userId());
	}
}
