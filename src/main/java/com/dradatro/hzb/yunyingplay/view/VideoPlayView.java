package com.dradatro.hzb.yunyingplay.view;

import afinal.net.tsz.afinal.FinalBitmap;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dradatro.hzb.yunyingplay.model.PlayDataBean;
import com.dradatro.hzb.yunyingplay.model.PlayDataType;
import com.dradatro.hzb.yunyingplay.view.setting.IVideoPlayPupWindowSetting;
import com.pridenix.mangguocaijing.R;

import java.util.List;

/** The player's view: plays its list in order (image ads for their seconds, videos to their end), with a title bar and a control bar. */
public class VideoPlayView extends RelativeLayout implements View.OnClickListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener {
	public interface OnPlayOverListener {
		void onPlayOver();
	}

	public View titleBar;
	private View controlBar;
	private VideoView videoView;
	private ImageView imageView, fullScreen, more;
	private ImageButton playBtn;
	private SeekBar progress;
	private TextView title, time;
	private List<PlayDataBean> list;
	private int index;
	private OnPlayOverListener listener;
	private IVideoPlayPupWindowSetting popupSetting;
	private int portraitHeight;

	private Runnable next = new Runnable() {
		@Override
		public void run() {
			onCompletion(null);
		}
	};
	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			int pos = videoView.getCurrentPosition(), dur = videoView.getDuration();
			progress.setMax(dur);
			progress.setProgress(pos);
			time.setText(format(pos) + "/" + format(dur));
			if (videoView.isPlaying()) postDelayed(this, 500);
		}
	};

	public VideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.yunying_play_view, this);
		videoView = (VideoView) findViewById(R.id.yy_video);
		imageView = (ImageView) findViewById(R.id.yy_image);
		titleBar = findViewById(R.id.yy_title_bar);
		title = (TextView) findViewById(R.id.yy_title);
		more = (ImageView) findViewById(R.id.yy_more);
		controlBar = findViewById(R.id.yy_controller);
		playBtn = (ImageButton) findViewById(R.id.yy_play);
		progress = (SeekBar) findViewById(R.id.yy_progress);
		time = (TextView) findViewById(R.id.yy_time);
		fullScreen = (ImageView) findViewById(R.id.yy_full);
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		progress.setOnSeekBarChangeListener(this);
		playBtn.setOnClickListener(this);
		fullScreen.setOnClickListener(this);
		more.setOnClickListener(this);
		setOnClickListener(this);
	}

	public void setPlayList(List<PlayDataBean> list, OnPlayOverListener listener) {
		this.list = list;
		this.listener = listener;
	}

	public void play(int i) {
		index = i;
		removeCallbacks(next);
		if (index >= list.size()) {
			playBtn.setImageResource(android.R.drawable.ic_media_play);
			listener.onPlayOver();
			return;
		}
		PlayDataBean item = list.get(index);
		title.setText(item.name);
		if (item.type == PlayDataType.ImageAdvertisement) {
			imageView.setVisibility(VISIBLE);
			FinalBitmap.create(getContext()).display(imageView, item.url);
			postDelayed(next, item.showSeconds * 1000L);
		} else {
			imageView.setVisibility(GONE);
			videoView.setVideoURI(Uri.parse(item.url));
			start();
		}
	}

	private void start() {
		videoView.start();
		playBtn.setImageResource(android.R.drawable.ic_media_pause);
		post(tick);
	}

	public void hidePlayControllBar() {
		controlBar.setVisibility(GONE);
	}

	public void setVideoPlayPupupWindow(IVideoPlayPupWindowSetting setting) {
		popupSetting = setting;
		more.setVisibility(VISIBLE);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		play(Math.min(index, list.size() - 1) + 1);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		post(tick);
	}

	@Override
	public void onClick(View v) {
		if (v == playBtn) {
			if (videoView.isPlaying()) {
				videoView.pause();
				playBtn.setImageResource(android.R.drawable.ic_media_play);
			} else {
				start();
			}
		} else if (v == fullScreen) {
			boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			ViewGroup parent = (ViewGroup) getParent();
			for (int i = 0; i < parent.getChildCount(); i++) {
				if (parent.getChildAt(i) != this) parent.getChildAt(i).setVisibility(land ? VISIBLE : GONE);
			}
			((Activity) getContext()).setRequestedOrientation(land ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
					: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (v == more) {
			popupSetting.popupWindonViewSetting();
		} else {
			controlBar.setVisibility(controlBar.getVisibility() == VISIBLE ? GONE : VISIBLE);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration c) {
		super.onConfigurationChanged(c);
		if (portraitHeight == 0) portraitHeight = getLayoutParams().height;
		getLayoutParams().height = c.orientation == Configuration.ORIENTATION_LANDSCAPE ? LayoutParams.MATCH_PARENT : portraitHeight;
		requestLayout();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(next);
		removeCallbacks(tick);
		super.onDetachedFromWindow();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
		if (fromUser) videoView.seekTo(p);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	private static String format(int ms) {
		return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
	}
}
