/*
 * Feedback form. The first field takes the contact email and the second, made visible, takes the
 * message; both are trimmed and sent through feedBack. key stays null, so a successful send just
 * closes the screen.
 */
package com.dorrerex.pridenix.activity;

import android.view.View;

import com.dorrerex.pridenix.beans.BaseVo;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.pridenix.mangguocaijing.R;

public class FeedbackActivity extends ChangeBaseActivity {

	@Override
	public void init() {
		titleView.setText(R.string.mine_feedback);
		editText.setHint(R.string.mine_feedback_email);
		editText2.setHint(R.string.mine_feedback_content);
		editText2.setVisibility(View.VISIBLE);
	}

	@Override
	protected BaseVo save(String value) throws Exception {
		return RemoteImpl.getInstance().feedBack(value, editText2.getText().toString().trim());
	}
}
