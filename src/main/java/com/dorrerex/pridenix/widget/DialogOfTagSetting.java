/*
 * A dialog with a title, one editable text field and two buttons, used to add, edit or remove a
 * tag. The hosting Context must implement TagSettingListener, because the constructor casts it.
 * Either button closes the dialog and then reports to that listener, and the positive button
 * passes the trimmed field text. The setters return the dialog, so calls can be chained before
 * show().
 */
package com.dorrerex.pridenix.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrerex.pridenix.widget.dialog.BaseDialog;
import com.pridenix.mangguocaijing.R;

/**
 * 个性标签的添加、修改与删除对话框
 */
public class DialogOfTagSetting extends BaseDialog {
	private TextView title;
	private EditText message;
	private Button positiveBtn, negativeBtn;
	private TagSettingListener listener;

	public DialogOfTagSetting(Context context) {
		super(context);
		// Throws ClassCastException when the context does not implement TagSettingListener.
		listener = (TagSettingListener) context;
		// init must come first, because addListener uses the button fields that init looks up.
		init();
		addListener();
	}

	@Override
	protected void init() {
		setContentView(R.layout.dialog_tag_setting);
		title = (TextView) findViewById(R.id.tv_tag_title);
		message = (EditText) findViewById(R.id.et_tag);
		positiveBtn = (Button) findViewById(R.id.btn_tag_positive);
		negativeBtn = (Button) findViewById(R.id.btn_tag_negative);
	}

	@Override
	protected void addListener() {
		positiveBtn.setOnClickListener(this);
		negativeBtn.setOnClickListener(this);
	}

	public DialogOfTagSetting setTitle(String text) {
		title.setText(text);
		return this;
	}

	public DialogOfTagSetting setPositiveBtn(String text) {
		positiveBtn.setText(text);
		return this;
	}

	public DialogOfTagSetting setNegativeBtn(String text) {
		negativeBtn.setText(text);
		return this;
	}

	public DialogOfTagSetting setMessage(String text) {
		message.setText(text);
		return this;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the listener runs, so the listener may open another
		// dialog.
		dismiss();
		if (v == positiveBtn) {
			listener.doPositive(message.getText().toString().trim());
		} else {
			listener.doNegative();
		}
	}

	public interface TagSettingListener {
		void doPositive(String message);

		void doNegative();
	}
}
