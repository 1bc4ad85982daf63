package com.dradatro.hzb.yunyingplay.view.setting;

import android.widget.PopupWindow;

/** Stand-in for the player module's popup setting that holds the popup it fills. */
public abstract class VideoPlayPupWindowSetting implements IVideoPlayPupWindowSetting {
	protected PopupWindow popupWindow;

	public VideoPlayPupWindowSetting(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}
}
