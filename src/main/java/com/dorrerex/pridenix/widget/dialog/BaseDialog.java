/*
 * Abstract base for dialogs that use the full-screen window style and also act as click listeners.
 * Subclasses supply init() and addListener(), which this class never calls.
 */
package com.dorrerex.pridenix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pridenix.dumping.R;

/**
 * @Description 自定义Dialog基类
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {
	public BaseDialog(Context context) {
		super(context, R.style.dialog_windowFullscreen);
	}

	/**
	 * 初始化数据
	 */
	protected abstract void init();

	/**
	 * 添加监听事件
	 */
	protected abstract void addListener();
}
