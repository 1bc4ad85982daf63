package com.dradatro.hzb.yunyingplay.view.setting;

import android.widget.PopupWindow;

/** A popup setting that holds the popup it fills. */
public abstract class VideoPlayPupWindowSetting implements IVideoPlayPupWindowSetting {
	protected PopupWindow popupWindow;

	public VideoPlayPupWindowSetting(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}
}
