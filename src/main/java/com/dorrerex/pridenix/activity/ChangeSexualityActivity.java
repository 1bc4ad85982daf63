/*
 * Sex choice screen built on the shared form. The text field is hidden in favour of the rg_sex
 * radio group. value() returns the Constants.Sex code of the choice instead of text, and that code
 * is saved with userId and returned under Constants.SEX.
 */
package com.dorrerex.pridenix.activity;

import android.view.View;
import android.widget.RadioButton;

import com.dorrerex.pridenix.beans.BaseVo;
import com.dorrerex.pridenix.config.Constants;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.pridenix.mangguocaijing.R;

/**
 * 性别以"1"(男)/"2"(女)保存和带回
 */
public class ChangeSexualityActivity extends ChangeBaseActivity {
	private RadioButton female;

	@Override
	public void init() {
		key = Constants.SEX;
		titleView.setText(R.string.mine_change_sex);
		editText.setVisibility(View.GONE);
		findViewById(R.id.rg_sex).setVisibility(View.VISIBLE);
		female = (RadioButton) findViewById(R.id.rb_female);
		// Female is preselected only when the incoming extra equals the female sexName. A missing
		// or different extra leaves it unchecked, so value() yields the male code unless the user
		// picks female.
		female.setChecked(Constants.Sex.FEAMLE.sexName.equals(
				String.valueOf(getIntent().getCharSequenceExtra(key))));
	}

	@Override
	protected String value() {
		return female.isChecked() ? Constants.Sex.FEAMLE.sex : Constants.Sex.MALE.sex;
	}

	@Override
	protected BaseVo save(String value) throws Exception {
		return RemoteImpl.getInstance().changeSex(value, userId());
	}
}
