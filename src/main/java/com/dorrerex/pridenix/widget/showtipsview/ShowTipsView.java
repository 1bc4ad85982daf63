/*
 * A full-window guide overlay. show() adds it to the window's decor view and keeps it invisible
 * until the delay has passed. onDraw dims the whole window, stretches the tip bitmap over the
 * target view's bounds, and draws the description bitmap horizontally centred next to the target.
 * Its callers remove the overlay.
 */
package com.dorrerex.pridenix.widget.showtipsview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * 引导提示：盖满整个窗口的半透明层，在目标View处画提示图，旁边画说明图；点击由使用者处理
 */
public class ShowTipsView extends View {

	/**
	 * Package-private so ShowTipsBuilder can set these four fields directly.
	 */
	View target;
	int bitmapRes;
	int descriptionRes;
	int delay;

	public ShowTipsView(Context context) {
		super(context);
		// Being clickable lets the overlay consume taps that reach it.
		setClickable(true);
	}

	/**
	 * 立即加到窗口上(不可见)，延时后显示，这样延时内也能被移除
	 */
	public void show(Activity activity) {
		setVisibility(INVISIBLE);
		((ViewGroup) activity.getWindow().getDecorView()).addView(this,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setVisibility(VISIBLE);
			}
		}, delay);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Black at alpha 180 of 255 dims what lies beneath.
		canvas.drawColor(Color.argb(180, 0, 0, 0));
		int[] mine = new int[2];
		int[] pos = new int[2];
		getLocationInWindow(mine);
		target.getLocationInWindow(pos);
		// Subtracting the overlay's own window position turns the target's position into overlay
		// coordinates. E.g. target at (100,500) with size 200x80, overlay at (0,0), gives
		// Rect(100,500,300,580).
		Rect area = new Rect(pos[0] - mine[0], pos[1] - mine[1], pos[0] - mine[0]
				+ target.getWidth(), pos[1] - mine[1] + target.getHeight());
		// Both bitmaps are decoded from resources again on every draw.
		Bitmap tip = BitmapFactory.decodeResource(getResources(), bitmapRes);
		canvas.drawBitmap(tip, null, area, null);
		Bitmap desc = BitmapFactory.decodeResource(getResources(), descriptionRes);
		// Centred horizontally, e.g. a 400px image on a 1080px overlay starts at x 340.
		int left = (getWidth() - desc.getWidth()) / 2;
		// 目标在上半屏时说明图画在它下面，否则画在上面
		int top = area.centerY() < getHeight() / 2 ? area.bottom : area.top - desc.getHeight();
		canvas.drawBitmap(desc, left, top, null);
	}
}
