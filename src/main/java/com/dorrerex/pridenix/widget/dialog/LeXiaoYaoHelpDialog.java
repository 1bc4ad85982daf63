/*
 * Help dialog that inflates one of two help layouts and sizes its content panel from the screen
 * width. It closes when the back image or the area outside it is tapped. Each constructor inflates
 * the layout and calls setContentView before init, because init looks up every view in that
 * inflated view. setHelpText relies on init having set helpContent.
 */
package com.dorrerex.pridenix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrerex.pridenix.config.Constants;
import com.dorrerex.pridenix.util.PxAndDip;
import com.pridenix.wallet.R;

@SuppressWarnings("static-access")
public class LeXiaoYaoHelpDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private String helpText;
	private TextView helpContent;
	private TextView copyRight;
	private View view;
	/**
	 * Only a type equal to this selects the xyzp help layout; every other value falls back to the
	 * lexiaoyao layout.
	 */
	private int GAME_XYZP = 1;
	private int type;

	public TextView getHelpContent() {
		return helpContent;
	}

	public void setHelpContent(TextView helpContent) {
		this.helpContent = helpContent;
	}

	/**
	 * Writes straight into the text view, so it works only after the constructor has run init.
	 */
	public void setHelpText(String helpText) {
		this.helpText = helpText;
		helpContent.setText(helpText);
	}

	public TextView getCopyRight() {
		return copyRight;
	}

	public void setCopyRight(TextView copyRight) {
		this.copyRight = copyRight;
	}

	public LeXiaoYaoHelpDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
		view = LayoutInflater.from(context).inflate(
				com.pridenix.mangguocaijing.R.layout.lexiaoyao_help_pop_bg, null);
		setContentView(view);
		init();
	}

	public LeXiaoYaoHelpDialog(Context context, int type) {
		super(context, R.style.dialog);
		this.context = context;
		this.type = type;
		if (type == this.GAME_XYZP) {
			view = LayoutInflater.from(context).inflate(
					com.pridenix.mangguocaijing.R.layout.xyzp_help_pop_bg, null);
		} else {
			view = LayoutInflater.from(context).inflate(
					com.pridenix.mangguocaijing.R.layout.lexiaoyao_help_pop_bg, null);
		}
		setContentView(view);
		init();
	}

	private void init() {
		ImageView backImg = (ImageView) view
				.findViewById(com.pridenix.mangguocaijing.R.id.help_back);
		RelativeLayout rela_help_content = (RelativeLayout) view
				.findViewById(com.pridenix.mangguocaijing.R.id.rela_help_content);
		helpContent = (TextView) view.findViewById(com.pridenix.mangguocaijing.R.id.text_login_message);
		copyRight = (TextView) view.findViewById(com.pridenix.mangguocaijing.R.id.copyright);

		/**
		 *重新设置宽高 
		 */
		rela_help_content
				.setLayoutParams(new RelativeLayout.LayoutParams(
						Constants.WINDOW_WIDTH
								- PxAndDip
										.dip2px(context, 20.0F),
						(Constants.WINDOW_WIDTH - PxAndDip
								.dip2px(context, 20.0F))*3 / 4));
		// The panel sized just above is the window width minus 20dp wide, and three quarters of
		// that tall, in integer pixels. For example, a width of 1080 with 20dp = 60px at density 3
		// gives 1020 by 765.
		view.invalidate();
		backImg.setOnClickListener(this);
		// Tapping outside closes the dialog, just as the back image does.
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void show() {

		// Any exception from super.show() is swallowed, so a failed show leaves no error or log.
		try {
			super.show();
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case com.pridenix.mangguocaijing.R.id.help_back:
			this.dismiss();
			break;
		default:
			break;
		}

	}
}
