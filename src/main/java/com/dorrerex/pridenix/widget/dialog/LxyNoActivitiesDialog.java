/*
 * Notice dialog with a title, a content text and a single OK button. Pressing OK dismisses it and
 * then notifies a CallBackListener, if the context implements one. The constructor inflates and
 * sets the layout before init looks up the views, and setStrContent writes through the content
 * view that init found.
 */
package com.dorrerex.pridenix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pridenix.wallet.R;

public class LxyNoActivitiesDialog extends Dialog implements
		View.OnClickListener {

	private Context context;
	private TextView title;
	private TextView content;
	private TextView ok;
	private View view;
	private CallBackListener callBackListener;
	private String strContent;

	public String getStrContent() {
		return strContent;
	}

	public void setStrContent(String strContent) {
		this.strContent = strContent;
		// Goes through getContent(), so a view passed to setContent receives the text instead of
		// the inflated one.
		getContent().setText(strContent);
	}

	public LxyNoActivitiesDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
		view = LayoutInflater.from(context).inflate(
				com.pridenix.mangguocaijing.R.layout.lxy_no_activities_dialog, null);
		setContentView(view);
		init();
	}

	private void init() {
		title = (TextView) view.findViewById(com.pridenix.mangguocaijing.R.id.dialog_title);
		content = (TextView) view.findViewById(com.pridenix.mangguocaijing.R.id.dialog_content);
		ok = (TextView) view.findViewById(com.pridenix.mangguocaijing.R.id.txt_ok);
		ok.setOnClickListener(this);

		// A context that implements CallBackListener is kept as the callback.
		if (this.context instanceof CallBackListener) {
			this.callBackListener = (CallBackListener) this.context;
		}
		// Only the OK button or the back key closes it.
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {

		// Exceptions from super.show() are swallowed, so a failed show is silent.
		try {
			super.show();
		} catch (Exception e) {

		}
	}

	public TextView getTitle() {
		return title;
	}

	/**
	 * Replaces only the field; the title view on screen is unchanged.
	 */
	public void setTitle(TextView title) {
		this.title = title;
	}

	public View getView() {
		return view;
	}

	/**
	 * Replaces only the field; the dialog keeps showing the inflated layout.
	 */
	public void setView(View view) {
		this.view = view;
	}

	public TextView getContent() {
		return content;
	}

	public void setContent(TextView content) {
		this.content = content;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case com.pridenix.mangguocaijing.R.id.txt_ok:		
			// The dialog is dismissed before the callback runs, so the listener sees a closed
			// dialog.
			dismiss();
			if (callBackListener != null) {
				callBackListener.doSureBtnClick();
			}
			break;
		default:
			break;
		}

	}

	
	public interface CallBackListener {

		public void doSureBtnClick();
	}
}
