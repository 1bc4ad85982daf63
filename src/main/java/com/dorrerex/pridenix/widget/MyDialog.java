/*
 * A dialog with three buttons: take a photo, pick from the album, or cancel. Each button is
 * forwarded to a MyDialogListener. That listener comes from the Context when it implements the
 * interface, and setListener can replace it.
 */
package com.dorrerex.pridenix.widget;

import android.content.Context;
import android.view.View;

import com.dorrerex.pridenix.widget.dialog.BaseDialog;
import com.pridenix.mangguocaijing.R;

/**
 * 选择图片来源：拍照、相册或取消
 */
public class MyDialog extends BaseDialog {
	private MyDialogListener listener;

	public MyDialog(Context context) {
		super(context);
		// No cast is forced here; a listener must be in place, from the context or setListener,
		// before any button is clicked.
		if (context instanceof MyDialogListener) {
			listener = (MyDialogListener) context;
		}
		init();
		addListener();
	}

	public void setListener(MyDialogListener listener) {
		this.listener = listener;
	}

	@Override
	protected void init() {
		setContentView(R.layout.dialog_choose_photo);
	}

	@Override
	protected void addListener() {
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_album).setOnClickListener(this);
		findViewById(R.id.btn_photo_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			listener.takePhotoes();
			break;
		case R.id.btn_album:
			listener.setAlbum();
			break;
		// The cancel button, and any other id, ends here.
		default:
			listener.cancel();
			break;
		}
	}

	public interface MyDialogListener {
		void cancel();

		void takePhotoes();

		void setAlbum();
	}
}
