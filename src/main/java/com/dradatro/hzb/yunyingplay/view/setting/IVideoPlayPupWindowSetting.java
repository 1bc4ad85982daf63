package com.dradatro.hzb.yunyingplay.view.setting;

/** The player's popup hook: fills and shows the popup opened from the player's title bar. */
public interface IVideoPlayPupWindowSetting {
	void popupWindonViewSetting();
}
