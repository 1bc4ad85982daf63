/*
 * Builds and shows AlertDialogs from a layout the caller gives, fills title, prize text and images
 * by fixed view ids, and routes confirm and cancel clicks to an MDialogMethod. The button variants
 * set mMethod and then call init, which creates and shows the dialog and installs the layout. Only
 * after that do they look up views in the dialog window. The builder is itself the click listener,
 * so onClick forwards to whichever mMethod and mdialog the latest call stored.
 */
package com.dorrerex.pridenix.widget.dialog;

import afinal.net.tsz.afinal.FinalBitmap;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerex.pridenix.dao.http.ConnectionUtil;
import com.dorrerex.pridenix.util.TextUtil;
import com.pridenix.dumping.R;

/**
 * @Description 自定义Dialog
 */
public class DialogBuilder implements View.OnClickListener {
	/**
	 * Each Dialog* call replaces mdialog and mMethod, so the builder only tracks the latest
	 * dialog.
	 */
	private Context mContext = null;
	/**
	 * Public so callers can dismiss or inspect the dialog from the latest call; it is null until a
	 * variant has run.
	 */
	public AlertDialog mdialog = null;
	MDialogMethod mMethod = null;
	/**
	 * Applied by both init overloads after show(); false keeps the dialog open when the user taps
	 * outside it.
	 */
	private boolean isOutSideCancel = false;
	/**
	 * Only Dialogbtn4 assigns this; it holds that dialog's prize-name view.
	 */
	private TextView textPrizeNum;

	public DialogBuilder(Context mContext) {
		this.mContext = mContext;
	}

	public DialogBuilder(Context mContext, boolean isOutSideCancel) {
		this.mContext = mContext;
		this.isOutSideCancel = isOutSideCancel;
	}

	/**
	 * The content is set after show() because AlertDialog installs its own layout when first
	 * shown, and that would replace an earlier setContentView on its window.
	 */
	@SuppressWarnings("static-access")
	private void init(int layoutId) {
		try {
			mdialog = new AlertDialog.Builder(mContext).create();
			mdialog.show();
			mdialog.setCanceledOnTouchOutside(isOutSideCancel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set even when show() failed, so that callers still find the layout's views.
		mdialog.getWindow().setContentView(layoutId);
	}

	/**
	 * Same as init(int), but builds the dialog with the given theme; DialogInfo(int) uses it for
	 * the full-screen style.
	 */
	private void init(int layoutId,int style) {
		try {
			mdialog = new AlertDialog.Builder(mContext,style).create();
			mdialog.show();
			mdialog.setCanceledOnTouchOutside(isOutSideCancel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mdialog.getWindow()
				.setContentView(layoutId);
	}

	/**
	 * Close-only dialog: tapping the frame_first_video view dismisses it directly, without going
	 * through mMethod or onClick.
	 */
	@SuppressWarnings("static-access")
	public void DialogInfo(int layoutId) {
		init(layoutId,R.style.dialog_windowFullscreen);
		View v = mdialog.getWindow().findViewById(com.pridenix.mangguocaijing.R.id.frame_first_video);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mdialog.dismiss();
			}
		});
	}

	/**
	 * Shows text only; no buttons are wired and mMethod is left as it was.
	 */
	@SuppressWarnings("static-access")
	public void DialogInfo(String info, int layoutId) {
		init(layoutId);
		TextView textInfo = (TextView) mdialog.getWindow().findViewById(
				com.pridenix.mangguocaijing.R.id.dialog_title);
		textInfo.setText(info);
	}

	/**
	 * Wires only the confirm button, so a click can reach only dialogOk; the text goes into
	 * dialog_prize, not the title.
	 */
	@SuppressWarnings("static-access")
	public void Dialogbtn1(String info, int layoutId, MDialogMethod methods) {
		mMethod = methods;
		init(layoutId);
		mdialog.getWindow().findViewById(com.pridenix.mangguocaijing.R.id.alert_btn_confirm)
				.setOnClickListener(this);
		TextView view = (TextView) mdialog.getWindow().findViewById(
				com.pridenix.mangguocaijing.R.id.dialog_title);
		TextView textContent = (TextView) mdialog.getWindow().findViewById(
				com.pridenix.mangguocaijing.R.id.dialog_prize);
		textContent.setText(info);
	}

	/**
	 * Like Dialogbtn1, but the text fills dialog_title; only confirm is wired.
	 */
	public void DailogBtnInfo1(String info, int layoutId, MDialogMethod methods) {
		mMethod = methods;
		init(layoutId);
		mdialog.getWindow().findViewById(com.pridenix.mangguocaijing.R.id.alert_btn_confirm)
				.setOnClickListener(this);
		TextView textInfo = (TextView) mdialog.getWindow().findViewById(
				com.pridenix.mangguocaijing.R.id.dialog_title);
		textInfo.setText(info);
	}
	
	/**
	 * Wires both buttons, so the callback has to handle both dialogOk and dialogCancel; prizeName
	 * fills prize_name.
	 */
	@SuppressWarnings("static-access")
	public void Dialogbtn4(String info,int layoutId, String prizeName, MDialogMethod methods) {
		mMethod=methods;
		init(layoutId);
		mdialog.getWindow().findViewById(com.pridenix.mangguocaijing.R.id.alert_btn_confirm)
				.setOnClickListener(this);
		TextView textInfo=(TextView) mdialog.getWindow().findViewById(com.pridenix.mangguocaijing.R.id.dialog_title);
		textPrizeNum=(TextView)mdialog.getWindow().findViewById(com.pridenix.mangguocaijing.R.id.prize_name);
		mdialog.getWindow().findViewById(com.pridenix.mangguocaijing.R.id.alert_btn_cancel).setOnClickListener(this);
		textInfo.setText(info);
		textPrizeNum.setText(prizeName);
	}

	/**
	 * Both buttons are wired, and the image URL is handed to FinalBitmap exactly as given.
	 */
	@SuppressWarnings("static-access")
	public void Dialogbtn2(String info, int layoutId, String prizeName,
			String imgUrl, MDialogMethod methods) {
		mMethod = methods;
		init(layoutId);
		mdialog.getWindow().findViewById(com.pridenix.mangguocaijing.R.id.alert_btn_confirm)
				.setOnClickListener(this);
		mdialog.getWindow().findViewById(com.pridenix.mangguocaijing.R.id.alert_btn_cancel)
				.setOnClickListener(this);
		TextView textInfo = (TextView) mdialog.getWindow().findViewById(
				com.pridenix.mangguocaijing.R.id.dialog_title);
		ImageView img = (ImageView) mdialog.getWindow().findViewById(
				com.pridenix.mangguocaijing.R.id.prize_thumb);
		TextView textContent = (TextView) mdialog.getWindow().findViewById(
				com.pridenix.mangguocaijing.R.id.prize_name);
		textInfo.setText(info);
		textContent.setText(prizeName);
		// An empty URL hides the image and the prize-name line together, so prizeName is set but
		// never seen. For example, imgUrl "" leaves only the title and the buttons.
		if (TextUtil.IsEmpty(imgUrl)) {
			img.setVisibility(View.GONE);
			textContent.setVisibility(View.GONE);
		} else {
			FinalBitmap fb = new FinalBitmap(mContext);
			fb.display(img, imgUrl);
		}
	}

	/**
	 * Like Dialogbtn2, but with button labels from the caller (btn1 on confirm, btn2 on cancel),
	 * and the image is always loaded.
	 */
	@SuppressWarnings("static-access")
	public void Dialogbtn3(String info, int layoutId, String prizeName,
			String imgUrl, String btn1, String btn2, MDialogMethod methods) {
		mMethod = methods;
		init(layoutId);
		TextView confirm = (TextView) mdialog.getWindow().findViewById(
				com.pridenix.mangguocaijing.R.id.alert_btn_confirm);
		TextView cancle = (TextView) mdialog.getWindow().findViewById(
				com.pridenix.mangguocaijing.R.id.alert_btn_cancel);
		confirm.setOnClickListener(this);
		cancle.setOnClickListener(this);
		confirm.setText(btn1);
		cancle.setText(btn2);
		TextView textInfo = (TextView) mdialog.getWindow().findViewById(
				com.pridenix.mangguocaijing.R.id.dialog_title);
		ImageView img = (ImageView) mdialog.getWindow().findViewById(
				com.pridenix.mangguocaijing.R.id.prize_thumb);
		TextView textContent = (TextView) mdialog.getWindow().findViewById(
				com.pridenix.mangguocaijing.R.id.prize_name);
		textInfo.setText(info);
		textContent.setText(prizeName);
		// The bundled default image is decoded on every call and passed as both placeholder
		// bitmaps for the load.
		FinalBitmap fb = new FinalBitmap(mContext);
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
				com.pridenix.mangguocaijing.R.drawable.defaultimg_content_img);
		// imgUrl is a path appended to ConnectionUtil.localUrl, so "/a.png" becomes localUrl +
		// "/a.png". Unlike Dialogbtn2, this variant does not check it for empty.
		fb.display(img, ConnectionUtil.localUrl + imgUrl, bitmap, bitmap);
	}
	
	/**
	 * 抽奖活动结果界面带金币 
	 * @param info Header
	 * @param layoutId 布局文件
	 * @param prize  奖品名
	 * @param methods
	 */
	@SuppressWarnings("static-access")
	public void Dialogbtn5(String info,int layoutId, String prize, MDialogMethod methods) {
		mMethod=methods;
		init(layoutId);
		mdialog.getWindow().findViewById(com.pridenix.mangguocaijing.R.id.alert_btn_confirm)
				.setOnClickListener(this);
		TextView textInfo=(TextView) mdialog.getWindow().findViewById(com.pridenix.mangguocaijing.R.id.dialog_title);
		TextView dialog_jinbi=(TextView)mdialog.getWindow().findViewById(com.pridenix.mangguocaijing.R.id.dialog_jinbi);
		// Forced visible here, whatever its visibility in the layout.
		dialog_jinbi.setVisibility(View.VISIBLE);
		textInfo.setText(info);
		TextView textPrize = (TextView) mdialog.getWindow().findViewById(
				com.pridenix.mangguocaijing.R.id.dialog_prize);
		textPrize.setText(prize);
	}

	/**
	 * Clicks go to the mMethod of the most recent call, so any variant that wires buttons needs a
	 * non-null methods argument. The dialog is not dismissed here; the callback decides. Other ids
	 * are ignored.
	 */
	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.pridenix.mangguocaijing.R.id.alert_btn_confirm:
			mMethod.dialogOk(mdialog);
			break;
		case com.pridenix.mangguocaijing.R.id.alert_btn_cancel:
			mMethod.dialogCancel(mdialog);
			break;
		}
	}
}
