/*
 * A chained builder for one ShowTipsView created for the activity. Each setter writes straight
 * into that view, and build returns the same instance every time. The target must be set before
 * the view draws.
 */
package com.dorrerex.pridenix.widget.showtipsview;

import android.app.Activity;
import android.view.View;

/**
 * 引导提示的构建器：目标View、盖在目标上的图、说明图和延时
 */
public class ShowTipsBuilder {

	private ShowTipsView showtipsView;

	public ShowTipsBuilder(Activity activity) {
		showtipsView = new ShowTipsView(activity);
	}

	/**
	 * The tip image is scaled over this view's on-screen bounds.
	 */
	public ShowTipsBuilder setTarget(View target) {
		showtipsView.target = target;
		return this;
	}

	public ShowTipsBuilder setBitmapRes(int res) {
		showtipsView.bitmapRes = res;
		return this;
	}

	public ShowTipsBuilder setDescriptionBitmapRes(int res) {
		showtipsView.descriptionRes = res;
		return this;
	}

	/**
	 * Delay in milliseconds before the overlay becomes visible.
	 */
	public ShowTipsBuilder setDelay(int delay) {
		showtipsView.delay = delay;
		return this;
	}

	public ShowTipsView build() {
		return showtipsView;
	}
}
