/*
 * Edit screen for the individuality text. key is Constants.INDIVIDUALITY, so the old value is
 * pre-filled and the saved value is returned. save() passes the trimmed text to
 * getChangeIndividuality.
 */
package com.dorrerex.pridenix.activity;

import com.dorrerex.pridenix.beans.BaseVo;
import com.dorrerex.pridenix.config.Constants;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.pridenix.mangguocaijing.R;

public class ChangeIndividualityActivity extends ChangeBaseActivity {

	@Override
	public void init() {
		key = Constants.INDIVIDUALITY;
		titleView.setText(R.string.mine_change_individuality);
	}

	@Override
	protected BaseVo save(String value) throws Exception {
		return RemoteImpl.getInstance().getChangeIndividuality(value);
	}
}
