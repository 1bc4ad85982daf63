package com.dradatro.hzb.yunyingplay;

import android.app.Activity;
import android.view.View;

import com.dorrerex.pridenix.activity.ShareAbstractActivity;
import com.dradatro.hzb.yunyingplay.model.PlayDataBean;
import com.dradatro.hzb.yunyingplay.view.VideoPlayView;
import com.dradatro.hzb.yunyingplay.view.setting.IVideoPlayPupWindowSetting;

import java.util.List;

/** The player's base screen: hands a play list to its VideoPlayView and reports the end of the list. */
public abstract class PlaySetting2 extends ShareAbstractActivity implements VideoPlayView.OnPlayOverListener {
	protected View mContentView;
	protected VideoPlayView videoPlayView;
	protected IVideoPlayPupWindowSetting mIVideoPlayPupWindowSetting;
	protected List<PlayDataBean> playDataBeanList;

	public void intPlay(Activity activity, int viewId, List<PlayDataBean> list) {
		playDataBeanList = list;
		videoPlayView = (VideoPlayView) activity.findViewById(viewId);
		videoPlayView.setPlayList(list, this);
	}

	public void onFirstPlay() {
		videoPlayView.play(0);
	}

	public boolean onVideoPlayOver() {
		return true;
	}

	@Override
	public void onPlayOver() {
		onVideoPlayOver();
	}
}
