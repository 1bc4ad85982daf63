/*
 * Plays a video fetched by id and shows like, favourite and share controls beside a two-page
 * intro/recommend pager. onCreate runs init (reads the id and registers the receiver), then initUI
 * (binds views and keeps like and favourite unclickable), then loadData. loadData's background
 * task fetches the detail record; on success it fills the counters and icons, builds the pager
 * adapter and calls initVideos, which queues the ad image, the ad video and the main video for the
 * inherited player. Like and favourite taps only send requests through Zan2CollectBroadCast. The
 * icons and the isZan, isCollect and zanNum state change when the matching broadcast reaches
 * myReceiver. Finishing playback while logged in and not yet recorded as seen requests points.
 */
package com.dorrerex.pridenix.activity.video;

import afinal.net.tsz.afinal.FinalHttp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorrerex.pridenix.adapter.VideoIntro2RecAdapter;
import com.dorrerex.pridenix.beans.BaseVo;
import com.dorrerex.pridenix.beans.VideoDetailVo;
import com.dorrerex.pridenix.broadcast.Zan2CollectBroadCast;
import com.dorrerex.pridenix.config.BroadCastConstants;
import com.dorrerex.pridenix.config.Code;
import com.dorrerex.pridenix.config.SharedPreferenceUtil;
import com.dorrerex.pridenix.dao.http.ConnectionUtil;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.dorrerex.pridenix.task.MyAsyncTask;
import com.dorrerex.pridenix.util.JiFenUtil;
import com.dorrerex.pridenix.util.NetWorkUtil;
import com.dorrerex.pridenix.util.TextUtil;
import com.dorrerex.pridenix.widget.ToastBuilder;
import com.dorrerex.pridenix.widget.dialog.DialogBuilder;
import com.dradatro.hzb.yunyingplay.PlaySetting2;
import com.dradatro.hzb.yunyingplay.PopupWindowAdapter;
import com.dradatro.hzb.yunyingplay.model.PlayDataBean;
import com.dradatro.hzb.yunyingplay.model.PlayDataType;
import com.dradatro.hzb.yunyingplay.util.DisplayUtils;
import com.dradatro.hzb.yunyingplay.view.setting.VideoPlayPupWindowSetting;
import com.pridenix.mangguocaijing.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlayingActivity extends PlaySetting2 implements View.OnClickListener,ViewPager.OnPageChangeListener{
	private final String TAG = "VideoViewPlayingActivity";

	/**
	 * Intent extra key under which callers pass the video id that init reads.
	 */
	public static String VIDEOID = "videoId";
	
	RadioButton introRaidoBtn;
	RadioButton recommendRadioBtn;
	ViewPager viewPager;
	VideoIntro2RecAdapter adapter;
	RadioGroup radioGroup;
	
	private String mVideoSource = null;
	private ImageButton mPlaybtn = null;
	private ImageView mFullScreen = null;
	private LinearLayout mController = null;
	private ImageView videoBack = null;
	private SeekBar mProgress = null;
	private TextView mDuration ,mCurrPostion ;
	private int mLastPos=0;
	
	/**
	 * Tags sent with like and favourite requests; myReceiver compares them with the broadcast
	 * bean's tag to tell which control the result belongs to.
	 */
	private String zanTag = "1";
	private String collectTag = "2";
	/**
	 * "1" means already liked or favourited and "2" means not; loadData overwrites both with the
	 * values from the detail record.
	 */
	private String isZan="2";
	private String isCollect="2";
	private final String IS_ZAN = "1";
	private final String ISNOT_ZAN = "2";
	private final String IS_COLLECT = "1";
	private final String ISNOT_COLLECT = "2";
	
	/**
	 * Seen flag from the detail record; when it equals IS_SEE ("1"), loadData clears isAddJifen so
	 * no points are requested, and getIsSeed returns true.
	 */
	private String record = "2";
	private final String IS_SEE = "1";
	private boolean isAddJifen = true;
	
	private TextView txtZan;
	private LinearLayout linZan;
	private ImageView imgZan;
	private ImageView imgCollect;
	private ImageView imgShare;
	
	private VideoDetailVo data;
	FinalHttp finalHttp;
	private Drawable videoThumb;
	private String videoId = "";
	private String video_url;
	/**
	 * Shown like count; it falls back to 0 when the server value is not an integer and changes by
	 * one on each successful add or cancel broadcast.
	 */
	private int zanNum;
	View  ll_bottom;
	private RelativeLayout rel_bottom;
	String objType = "1";
	
	/**
	 * SharedPreferences key recording that the first-time viewing dialog has already been shown.
	 */
	private String isFirst = "isFirst";
	private MyAsyncTask<VideoDetailVo> mTask;

	private final int STARTING = 1;
	private final int PAUSEING = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, because window features can't
		// be changed once content is set. isTemplate is assigned before super.onCreate so it is
		// already false when the base onCreate runs.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		isTemplate = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_playing);
		// init must come before loadData because the request uses videoId, and initUI must too,
		// because the task's after() writes to txtZan, linZan and the pager.
		init();
		initUI();
		loadData();
	}
	
	/**
	 * Only results with a success code change anything; the action picks add or cancel and the tag
	 * picks like or favourite. Example: with zanNum 10, a successful add on zanTag shows 11 and
	 * marks isZan as liked, and a later cancel shows 10 again.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			BaseVo bean = (BaseVo) intent.getSerializableExtra(BaseVo.class.getName());
			if (bean.getCode().equals(Code.SUCCESS)) {
				if (intent.getAction().equals(BroadCastConstants.ADD_ZAN2COLLECT)) {
					if(bean.getTag().equals(zanTag)){
						imgZan.setImageDrawable(getResources().getDrawable(R.drawable.video_details_approval_selected));
						isZan = IS_ZAN;
						txtZan.setText(String.valueOf(++zanNum));
						ToastBuilder.getIntance(VideoPlayingActivity.this).showToast2Img(getString(R.string.zan_success), getResources().getDrawable(R.drawable.video_details_approva_bg));
					}else if(bean.getTag().equals(collectTag)){
						imgCollect.setImageDrawable(getResources().getDrawable(R.drawable.video_details_like_selected));
						isCollect = IS_COLLECT;
						ToastBuilder.getIntance(VideoPlayingActivity.this).showToast2Img(getString(R.string.collect_success), getResources().getDrawable(R.drawable.video_details_pop_like_bg));
					}
				} else if (intent.getAction().equals(BroadCastConstants.CANCEL_ZAN2COLLECT)) {
					if(bean.getTag().equals(zanTag)){
						imgZan.setImageDrawable(getResources().getDrawable(R.drawable.video_details_approval_default));
						isZan = ISNOT_ZAN;
						txtZan.setText(String.valueOf(--zanNum));
						ToastBuilder.getIntance(VideoPlayingActivity.this).showToast2Img(getString(R.string.zan_cancel), getResources().getDrawable(R.drawable.video_details_approva_bg));
					}else if(bean.getTag().equals(collectTag)){
						imgCollect.setImageDrawable(getResources().getDrawable(R.drawable.video_details_like_default));
						isCollect = ISNOT_COLLECT;
						ToastBuilder.getIntance(VideoPlayingActivity.this).showToast2Img(getString(R.string.collect_cancel), getResources().getDrawable(R.drawable.video_details_pop_like_bg));
					}
				}
			}
		}
	};
	/**
	 * Returns true only when the detail record marked the video as seen; an empty record counts as
	 * not seen.
	 */
	public boolean getIsSeed(){
		if(TextUtil.IsEmpty(record))return false;
		return record.equals(IS_SEE);
	}
	private void initUI() {
		introRaidoBtn = (RadioButton) findViewById(R.id.programIntro);
		recommendRadioBtn = (RadioButton) findViewById(R.id.programRecommend);

		videoBack = (ImageView) findViewById(R.id.video_back);
		videoBack.setOnClickListener(this);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		// The radio selection drives the pager, and onPageSelected does the reverse, so tabs and
		// pages stay in step in both directions.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.programIntro:
					viewPager.setCurrentItem(0);
					break;
				case R.id.programRecommend:
					viewPager.setCurrentItem(1);
					break;
				default:
					break;
				}
			}
		});
		ll_bottom = findViewById(R.id.ll_bottom);
		rel_bottom = (RelativeLayout) findViewById(R.id.rel_bottom);
		viewPager = (ViewPager) findViewById(R.id.bottom_viewpager);
		viewPager.setOnPageChangeListener(this);
		txtZan = (TextView) findViewById(R.id.txt_zan);
		linZan = (LinearLayout) findViewById(R.id.lin_zan);
		imgZan = (ImageView) findViewById(R.id.img_zan);
		// Like and favourite stay unclickable until loadData succeeds, because onClick reads
		// isZan, isCollect and the loaded data.
		// setOnClickListener makes a view clickable, so it comes first.
		linZan.setOnClickListener(this);
		linZan.setClickable(false);
		imgCollect = (ImageView) findViewById(R.id.img_collect);
		imgCollect.setOnClickListener(this);
		imgCollect.setClickable(false);
		imgShare = (ImageView) findViewById(R.id.img_share);
		imgShare.setOnClickListener(this);

	}

	@Override
	public void init() {
		// getStringExtra gives null when the caller left out the extra; the value goes unchanged
		// into the detail, points and like requests.
		videoId = getIntent().getStringExtra(VIDEOID);
		finalHttp = new FinalHttp();
		// Registered here and unregistered in onDestroy, so the receiver is tied to this
		// activity's lifetime.
		register();
	}
	@Override
	public boolean onVideoPlayOver() {
		// Points are requested only when intentLoginActivity() returns true and loadData did not
		// find the video already seen.
		if(intentLoginActivity() && isAddJifen){
			addJiFen(videoId);
		}
		return super.onVideoPlayOver();
	}
	
	public void initVideos() {
		initData();
	}

	/**
	 * 获取数据
	 */
	private void loadData() {
		// A null result or a non-success code leaves data unset, so the like and favourite
		// controls stay unclickable and no player list is built.
		mTask = new MyAsyncTask<VideoDetailVo>(VideoPlayingActivity.this, true) {

			@Override
			public VideoDetailVo execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().getVideoDetail(videoId);
			}

			@Override
			public void exception() {
			}

			@Override
			public void after(VideoDetailVo result) {
				if (result != null) {
					if (result.getCode().equals(Code.SUCCESS)) {
						data = result;
						mVideoSource = result.getVideo_url();
						// An empty URL throws here, before the counters, controls and player are
						// set up, although data and mVideoSource are already assigned.
						if (TextUtil.IsEmpty(mVideoSource)) {
							throw new NumberFormatException();
						}
						isZan = result.getZan();
						try {
							// Example: "25" gives 25, while null or "abc" throws and the count
							// shows 0.
							zanNum = Integer.valueOf(result.getVideo_zan());
						} catch (Exception e) {
							e.printStackTrace();
							zanNum = 0;
						}
						txtZan.setText(String.valueOf(zanNum));
						
						record = result.getRecord();
						if(IS_SEE.equals(record)){
							isAddJifen = false;
						}
						setZanStatus(isZan);
						// Enabled only at this point, once isZan holds the server value; isCollect
						// is filled on the next lines.
						linZan.setClickable(true);
						imgCollect.setClickable(true);
						isCollect = result.getCollect();
						setCollectStatus(isCollect);
						adapter = new VideoIntro2RecAdapter(getSupportFragmentManager(), VideoPlayingActivity.this,result.getVideo_name(),result.getVideo_jifen(),result.getIntro(),videoId);
						viewPager.setAdapter(adapter);
						
						// The dialog appears while the flag is unset, and the flag is saved
						// straight after, so it is shown only once.
						if(!SharedPreferenceUtil.getBoolean(VideoPlayingActivity.this, isFirst)){
							new DialogBuilder(VideoPlayingActivity.this, true).DialogInfo(R.layout.isfirst_look_video);
							SharedPreferenceUtil.saveBoolean(VideoPlayingActivity.this, isFirst, true);	
						}
						video_url = result.getVideo_url();
						// Must run last, because initData reads data and video_url, which are both
						// set above.
						initVideos();
						
					} else {
						showShortToastMessage(result.getMessage());
					}
				}
			}
		};
		mTask.execute();
	}
	
	/**
	 * A null flag leaves the icon as it is; any value other than "1" shows the unselected icon.
	 */
	private void setZanStatus(String flag) {
		if (flag != null) {
			if (flag.equals(IS_ZAN))
				imgZan.setImageDrawable(getResources().getDrawable(R.drawable.video_details_approval_selected));
			else
				imgZan.setImageDrawable(getResources().getDrawable(R.drawable.video_details_approval_default));
		}
	}

	private void setCollectStatus(String flag) {
		if (flag != null) {
			if (flag.equals(IS_COLLECT))
				imgCollect.setImageDrawable(getResources().getDrawable(R.drawable.video_details_like_selected));
			else
				imgCollect.setImageDrawable(getResources().getDrawable(R.drawable.video_details_like_default));
		}
	}

	private void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadCastConstants.ADD_ZAN2COLLECT);
		filter.addAction(BroadCastConstants.CANCEL_ZAN2COLLECT);
		// Maximum priority puts this receiver first whenever these actions are sent as ordered
		// broadcasts.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(myReceiver, filter);
	}
	/**
	 * Builds the play list in the order ad image, ad video, main video, and skips any entry whose
	 * source is empty. Each item's first argument is its 1-based position, so with no ad image the
	 * ad video gets 1 and the main video gets 2.
	 */
	private void initData() {
		//广告图片
		playDataBeanList = new ArrayList<PlayDataBean>();
		if(!TextUtils.isEmpty(data.getAd_img()) && !"".equals(data.getAd_img())){
			// The thumbnail is ConnectionUtil.localUrl plus video_img, or empty when there is
			// none. The display time is parsed from ad_img_time and is 0 when that field is empty.
			PlayDataBean playDataBeanAdvertisementImg = new PlayDataBean(playDataBeanList.size()+1,data.getVideo_name(),data.getAd_img(),
					((data.getVideo_img()!=null && !"".equals(data.getVideo_img())) ? (ConnectionUtil.localUrl+data.getVideo_img()) : ""),
					PlayDataType.ImageAdvertisement, 0, ((data.getAd_img_time()!=null && !"".equals(data.getAd_img_time()))?Integer.parseInt(data.getAd_img_time()):0), "");
			playDataBeanList.add(playDataBeanAdvertisementImg);
		}
		// 广告视频
		if(!TextUtils.isEmpty(data.getAd_video()) && !"".equals(data.getAd_video())){
			PlayDataBean playDataBeanVideo = new PlayDataBean(playDataBeanList.size()+1,data.getVideo_name()
					,data.getAd_video(),(data.getVideo_img()!=null && !"".equals(data.getVideo_img())) ? (ConnectionUtil.localUrl+data.getVideo_img()) : "",PlayDataType.VideoAdvertisement, 0, 0, "");
			playDataBeanList.add(playDataBeanVideo);
		}
		//正常视频
		if (!TextUtils.isEmpty(video_url) && !"".equals(video_url)) {
			PlayDataBean playDataBeanMainVideo = new PlayDataBean(playDataBeanList.size() + 1, data.getVideo_name(), video_url, null,
					PlayDataType.Video, 0, 0, "");
			playDataBeanList.add(playDataBeanMainVideo);
		}
		
		//此处进行视频播放配置
		intPlay(this, R.id.course_main_videoplayview, playDataBeanList);
		onFirstPlay();//播放第一个视频
	}
	/**
	 * Builds a 270 dp wide, full-height panel and gives the player view a setting object. The
	 * panel is shown on the right of the title bar, and the controller bar is hidden, only when
	 * popupWindonViewSetting is called.
	 */
	private void initPopupWindow() {
        //初始化contentView
        mContentView =  getLayoutInflater().inflate(R.layout.view_popupwindow_everydayvideo, null);
        //初始化PopupWindow
        final PopupWindow mPopupWindow = new PopupWindow(mContentView, DisplayUtils.dpToPx(this, 270), ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				
			}
		});
        videoPlayView.setVideoPlayPupupWindow(mIVideoPlayPupWindowSetting=new VideoPlayPupWindowSetting(mPopupWindow) {
			@Override
			public void popupWindonViewSetting() {
				//此处设置每日视频推荐界面
				List<Map<Object, Object>> recommendList = new ArrayList<Map<Object, Object>>();
				Map<Object, Object> map=new HashMap<Object, Object>();
				map.put("img", "http://img20.360buyimg.com/da/jfs/t2578/2/885808803/92072/b4f3c332/566fb362Nb4837357.jpg");
				map.put("title", "测试3");
				map.put("name", "测试3.3");
				map.put("isTime", "1");
				recommendList.add(map);
				//设置PopupWindow
				mPopupWindow.setFocusable(true);
		        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		        mPopupWindow.showAtLocation(videoPlayView.titleBar, Gravity.RIGHT, 0, 0);
		        videoPlayView.hidePlayControllBar();
		        ListView popupListView = (ListView) mContentView.findViewById(R.id.lv_popup);
				@SuppressWarnings({ "unchecked", "rawtypes" })
				PopupWindowAdapter mPopupWindowAdapter = new PopupWindowAdapter(VideoPlayingActivity.this, recommendList);
				popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						
					}
				});
			}
		});
    }
	
	
	/**
	 * On success it shows the points this video gives and adds the same amount to the total kept
	 * by JiFenUtil; otherwise it shows the server message.
	 */
	private void addJiFen(final String videoId) {
		new MyAsyncTask<BaseVo>(this, false) {

			@Override
			public BaseVo execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().addJifen(videoId);
			}

			@Override
			public void after(BaseVo result) {
				if(result.getCode().equals(Code.SUCCESS)){
					showShortToastMessage(String.format(getString(R.string.get_jifen), data.getVideo_jifen()));
					JiFenUtil.getIntance(VideoPlayingActivity.this).addJifen(data.getVideo_jifen());
					Log.i("dd", data.getVideo_jifen()+"----");
				}else{
					showShortToastMessage(result.getMessage());
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Mirrors the radio listener in initUI, so swiping the pager also checks the matching tab.
		switch (position) {
		case 0:
			radioGroup.check(R.id.programIntro);
			break;
		case 1:
			radioGroup.check(R.id.programRecommend);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_share:
			// Sharing happens only with a network connection, and any exception while building the
			// share text is caught and printed.
			if(NetWorkUtil.isNetAwailable(this)){
				try {
					setShare(null, String.format(getString(R.string.share_video_info), data.getVideo_name()) , 0,data.getVideo_name(), "http://app.example/");
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
			break;
		case R.id.video_back:
			// In landscape, back first returns to portrait and shows the bottom panel again; only
			// in portrait does it close the screen.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				ll_bottom.setVisibility(View.VISIBLE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else
				finish();
			break;
		case R.id.lin_zan:
			// Only sends the request; isZan and the count change later in myReceiver when the
			// result broadcast arrives.
			if (intentLoginActivity()) {
				if (isZan.equals(IS_ZAN)) {
					Zan2CollectBroadCast.getIntance(this).cancelZan2collect(videoId, zanTag, objType);
				} else {
					Zan2CollectBroadCast.getIntance(this).addZan2Collect(zanTag, videoId);
				}
			}
			break;
		case R.id.img_collect:
			// Same flow as the like button, using collectTag; objType is passed only with the
			// cancel request.
			if (intentLoginActivity()) {
				if (isCollect.equals(IS_COLLECT)) {
					Zan2CollectBroadCast.getIntance(this).cancelZan2collect(videoId, collectTag, objType);
				} else {
					Zan2CollectBroadCast.getIntance(this).addZan2Collect(collectTag, videoId);
				}
			}
			break;
		default:
			break;
		}
	}
	
	


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with register in init; leaving it out would leave the receiver registered after
		// the activity is gone.
		unregisterReceiver(myReceiver);
	}
}
