/*
 * Shared form for edit screens. It inflates activity_change and lets a subclass's init() set key,
 * the title and the field setup. It then pre-fills the first field from the launching intent's
 * extra under key. On save it runs the subclass's save() in a MyAsyncTask and toasts the server
 * message. On Code.SUCCESS the screen finishes, returning the value under key when key is set.
 */
package com.dorrerex.pridenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dorrerex.pridenix.beans.BaseVo;
import com.dorrerex.pridenix.config.Code;
import com.dorrerex.pridenix.task.MyAsyncTask;
import com.pridenix.mangguocaijing.R;
import com.pridenix.sinologin.util.SharedPreferenceUtil;

/**
 * 修改资料、密码与意见反馈共用的表单页：init()里设置标题和key，保存调用一次接口；
 * 成功时把新值按key带回上一页
 */
public abstract class ChangeBaseActivity extends AbstractActivity implements View.OnClickListener {
	protected String key;
	protected EditText editText, editText2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change);
		editText = (EditText) findViewById(R.id.et_change);
		editText2 = (EditText) findViewById(R.id.et_change2);
		findViewById(R.id.btn_save).setOnClickListener(this);
		// init() runs after both fields are found, so subclasses can configure editText and
		// editText2. key must be assigned inside init() for the pre-fill below to use it.
		init();
		if (key != null && getIntent().getCharSequenceExtra(key) != null) {
			editText.setText(getIntent().getCharSequenceExtra(key));
		}
	}

	protected abstract BaseVo save(String value) throws Exception;

	protected String value() {
		return editText.getText().toString().trim();
	}

	protected String userId() {
		return SharedPreferenceUtil.getString(this, "userId");
	}

	@Override
	public void onClick(View v) {
		// The value is read on the UI thread at click time and reused both for the request and for
		// the returned extra.
		final String value = value();
		new MyAsyncTask<BaseVo>(this) {
			@Override
			public BaseVo execInBackground(Void... params) throws Exception {
				return save(value);
			}

			@Override
			public void exception() {
				showShortToastMessage(getString(R.string.failure));
			}

			@Override
			public void after(BaseVo result) {
				showShortToastMessage(result.getMessage());
				if (Code.SUCCESS.equals(result.getCode())) {
					// Screens that leave key null, such as password and feedback, finish without
					// setting a result.
					if (key != null) {
						setResult(RESULT_OK, new Intent().putExtra(key, value));
					}
					finish();
				}
			}
		}.execute();
	}
}
