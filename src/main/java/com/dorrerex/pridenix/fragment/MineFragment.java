/*
 * Drives the user's profile page. On resume, or when the page is shown again, it fetches the user
 * info in the background and fills in the background image, round avatar, name and score. Each
 * row's click opens another screen by view id. Tapping the background offers camera or album
 * through MyDialog, whose choices chain through onActivityResult into a crop request and then a
 * Base64 JPEG upload. Logout clears the cached user, the Constants fields and the stored prefs,
 * and resets the push alias through mHandler, whose callback retries a timed-out call a minute
 * later.
 */
package com.dorrerex.pridenix.fragment;

import afinal.net.tsz.afinal.FinalBitmap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dorrerex.pridenix.activity.AboutActivity;
import com.dorrerex.pridenix.activity.CollectionActivityNew;
import com.dorrerex.pridenix.activity.FeedbackActivity;
import com.dorrerex.pridenix.activity.HomeActivity;
import com.dorrerex.pridenix.activity.InformationCompile;
import com.dorrerex.pridenix.activity.MessageActivity;
import com.dorrerex.pridenix.activity.PrizeList;
import com.dorrerex.pridenix.activity.ScoreDescriptionActivity;
import com.dorrerex.pridenix.activity.newVersion.CheckVersion;
import com.dorrerex.pridenix.beans.UserVo;
import com.dorrerex.pridenix.config.CacheContants;
import com.dorrerex.pridenix.config.Constants;
import com.dorrerex.pridenix.dao.http.ConnectionUtil;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.dorrerex.pridenix.push.ExampleUtil;
import com.dorrerex.pridenix.task.LoadImgAsyncTask;
import com.dorrerex.pridenix.task.MyAsyncTask;
import com.dorrerex.pridenix.util.BitmapUtiles;
import com.dorrerex.pridenix.util.TextUtil;
import com.dorrerex.pridenix.widget.MyDialog;
import com.dradatro.activitymodule.activity.MyEventActivity;
import com.pridenix.dumping.DumplingInterface;
import com.pridenix.mangguocaijing.R;
import com.pridenix.sinologin.util.LogUtil;
import com.pridenix.sinologin.util.SharedPreferenceUtil;
import com.pridenix.sinostore.SinoStore;
import com.pridenix.sinostore.activity.MyMallActivity;
import com.pridenix.wallet.activity.W_HomeActivity;
import com.pridenix.wallet.app.SinoValueManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

public class MineFragment extends BaseFragment implements View.OnClickListener,
		MyDialog.MyDialogListener {
	private ImageView background;// 背景

	private ImageView mHead;// 头像
	private TextView username;// 用户名
	private TextView scoreNum;// 智利币
	private RelativeLayout collection ,price,// 我的收藏 ,我的奖品
	message,// 消息
	mall,// 积分商城
	action,// 我的活动
	description,// 积分说明
	about,// 关于
	feedback, update ;// 意见反馈 ,版本更新
		private RelativeLayout wallet;// 我的钱包 
	private TextView logout;// 退出
	private FinalBitmap finalBitmap;
	private Bitmap defultBitmap;
	private UserVo userInfo;
	private String headImg;
	private MyDialog myDialog;
	/**
	 * Static, so it is shared by all instances and holds the activity from the most recent
	 * onCreate.
	 */
	private static Activity mActivity;
	/**
	 * Read once in onCreate. onResume uses it to decide whether to load, and upload sends it with
	 * the image.
	 */
	private String mUser_ID;
	/**
	 * Kept so onHiddenChanged can cancel the latest profile load.
	 */
	private MyAsyncTask<UserVo> asyncTask;
	private RelativeLayout waimai,yhj,dingzuo;//外卖，优惠券，预定座位
	CheckVersion checkVersion;

	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int NONE = 0;
	/**
	 * Request codes for startActivityForResult. onActivityResult also handles the literal 1 used
	 * for the profile editor, which stays distinct from 10, 20 and 30.
	 */
	public static final int PHOTOHRAPH = 10;// 拍照
	public static final int PHOTOZOOM = 20; // 缩放
	public static final int PHOTORESOULT = 30;// 结果
	/**
	 * Sent to uploadBackgroundImag with the image; takePhotoes sets it to "1" again and nothing in
	 * this class sets another value.
	 */
	private String type = "1";// 上传图片类型
	/**
	 * Set by takePhotoes to "/" plus a timestamp plus ".jpg". The PHOTOHRAPH result rebuilds the
	 * file path from it, so it must keep its value until the camera returns.
	 */
	private String imageName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		mUser_ID = SharedPreferenceUtil.getString(mActivity, "userId");
		
		
	}

	@Override
	public View createViewAdded(LayoutInflater inflater,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine_new, null);
		init(view);
		initEvents();
		return view;
	}

	@Override
	public void onResume() {
		
		// Loads only when a user id was stored at onCreate time. With none, the views keep their
		// layout defaults.
		if(!TextUtils.isEmpty(mUser_ID) && !"".equals(mUser_ID)){
		
		loadData();
		}
		super.onResume();
	}

	private void loadData() {
		asyncTask = new MyAsyncTask<UserVo>(mActivity, false) {

			@Override
			public UserVo execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().getUserInfo();
			}

			@Override
			public void exception() {

			}

			@Override
			public void after(UserVo userVo) {
				userInfo = userVo;
				// The server's background path is joined to ConnectionUtil.localUrl, and
				// defultBitmap is passed as both placeholder bitmaps.
				finalBitmap.display(
						background,
						ConnectionUtil.localUrl + userVo.getBackground(),
						defultBitmap, defultBitmap);
				// The avatar comes from the stored "userIcon" preference, which replaces the
				// server's image before LoadUserImg reads headImg.
				userVo.setImg(SharedPreferenceUtil
						.getString(getActivity(), "userIcon"));
				headImg = userVo.getImg();
				LoadUserImg();
				String mUser_name = SharedPreferenceUtil.getString(getActivity(),
						"userName");
				String nickName = userVo.getNike_name();
				if (TextUtils.isEmpty(nickName) || "".equals(nickName)) {// 没有昵称，显示用户名
					username.setText(mUser_name);
				} else {// 有昵称显示昵称
					username.setText(nickName);
				}
				String chiliScore = mActivity.getResources().getString(R.string.chili_score);
				String score ;
				// A missing score or the literal text "null" shows as 0; for example, jifen "null"
				// gives chiliScore followed by "0".
				if(TextUtil.IsEmpty(userVo.getJifen()) || "null".equals(userVo.getJifen())){
					score ="0";
				}else{
					score = userVo.getJifen();
				}
				scoreNum.setText(chiliScore + score);
			}
		};
		asyncTask.execute();
	}

	private void initEvents() {
		background.setOnClickListener(this);
		mHead.setOnClickListener(this);
		collection.setOnClickListener(this);
		price.setOnClickListener(this);
		message.setOnClickListener(this);
		mall.setOnClickListener(this);
		action.setOnClickListener(this);
		wallet.setOnClickListener(this);
		description.setOnClickListener(this);
		about.setOnClickListener(this);
		feedback.setOnClickListener(this);
		update.setOnClickListener(this);
		logout.setOnClickListener(this);
	}

	private void init(View view) {

		background = (ImageView) view.findViewById(R.id.iv_mine_bacground);
		mHead = (ImageView) view.findViewById(R.id.iv_head);
		username = (TextView) view.findViewById(R.id.tv_username);
		scoreNum = (TextView) view.findViewById(R.id.tv_score);
		collection= (RelativeLayout) view.findViewById(R.id.mine_collection);
		price= (RelativeLayout) view.findViewById(R.id.mine_price);
		message = (RelativeLayout) view.findViewById(R.id.mine_message);
		mall = (RelativeLayout) view.findViewById(R.id.rl_mine_mall);
		action = (RelativeLayout) view.findViewById(R.id.rl_mine_action);
		wallet = (RelativeLayout) view.findViewById(R.id.rl_mine_Wallet);
		description = (RelativeLayout) view.findViewById(R.id.rl_mine_description);
		about = (RelativeLayout) view.findViewById(R.id.rl_mine_about);
		feedback = (RelativeLayout) view.findViewById(R.id.rl_mine_feedback);
		update = (RelativeLayout) view.findViewById(R.id.rl_mine_update);
		logout = (TextView) view.findViewById(R.id.tv_logout);
		finalBitmap = FinalBitmap.create(mActivity);
		defultBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.usericon_bg);

	}

	@Override
	public void onClick(View v) {
		// One Intent is created per click, and only the matching case sets its target.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_head:// 修改个人信息
			intent.setClass(mActivity, InformationCompile.class);
			// The whole UserVo goes under "NICKNAME". It is null until the first loadData has
			// finished.
			intent.putExtra("NICKNAME", userInfo);
			// Request code 1 brings back the new nickname and head URL in onActivityResult.
			startActivityForResult(intent, 1);
			break;
		case R.id.iv_mine_bacground:// 修改背景图
			// The dialog is built once and reused, with this fragment as its listener for cancel,
			// takePhotoes and setAlbum.
			if (myDialog == null) {
				myDialog = new MyDialog(mActivity);
				myDialog.setListener(this);
			}
			myDialog.show();
			break;
		case R.id.mine_collection:// 我的收藏
			intent.setClass(mActivity, CollectionActivityNew.class);
			startActivity(intent);
			break;
		case R.id.mine_price:// 我的奖品
			intent.setClass(mActivity, PrizeList.class);
			startActivity(intent);
			break;
		case R.id.mine_message:// 消息
			intent.setClass(mActivity, MessageActivity.class);
			intent.putExtra("notPush", "notPush");
			startActivity(intent);
			break;
		case R.id.rl_mine_mall:// 积分商城
				intent.setClass(mActivity, MyMallActivity.class);
				startActivity(intent);
			break;
		case R.id.rl_mine_action:// 我的活动
			intent.setClass(mActivity, MyEventActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_mine_description:// 积分说明
			intent.setClass(mActivity, ScoreDescriptionActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_mine_about:// 关于
			intent.setClass(mActivity, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_mine_feedback:// 意见反馈
			intent.setClass(mActivity, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_mine_update:// 新版本更新
			if (checkVersion == null) {
				// Created on first use and reused for later checks.
				checkVersion = new CheckVersion(mActivity, true);
			}
			checkVersion.getVersion();
			break;
		case R.id.tv_logout:// 注销
			// Posts MSG_SET_ALIAS, so the alias change runs in handleMessage, where a timeout can
			// requeue it.
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, ""));
			putCacheObj(CacheContants.USER,null);
			putCacheObj(CacheContants.USER,
					null);
			Constants.userName = null;
			Constants.userId = null;
			Constants.userIcon = null;
			Constants.userCenterId = null;
			SinoStore.initData("", "", "", "", "0");
			SinoValueManager.getInstance().clearIdProductPhone(getActivity());
			
			// The cast requires the host to be HomeActivity; any other host throws
			// ClassCastException here.
			HomeActivity homeActivity = (HomeActivity) mActivity;
			SharedPreferenceUtil.removeUserData(MineFragment.this.getActivity());
			DumplingInterface.logout(MineFragment.this.getActivity());
			// The push alias, caches, Constants and stored user data are all cleared before
			// logoutToHome runs.
			homeActivity.logoutToHome();
			break;
		case R.id.rl_mine_Wallet: // 我的钱包
			intent.setClass(mActivity, W_HomeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void cancel() {
		if (myDialog != null) {
			myDialog.dismiss();
		}
	}

	@Override
	public void takePhotoes() {
		type = "1";
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		// The 14-digit yyyyMMddHHmmss stamp names the capture file, so two captures in the same
		// second share one file name.
		imageName = "/" + getStringToday() + ".jpg";
		// The camera writes to external storage, so without mounted media only a toast is shown
		// and no request starts.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), imageName)));
			startActivityForResult(cameraIntent, PHOTOHRAPH);
		}

		else {
			Toast.makeText(mActivity, "内存卡不存在", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Formats the current time with the default locale as yyyyMMddHHmmss, giving 14 digits.
	 */
	public static String getStringToday() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		return formatter.format(currentTime);
	}

	@Override
	public void setAlbum() {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		// Picks any image type from the external image store. The result arrives under PHOTOZOOM
		// and goes straight to cropping.
		Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
		albumIntent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		startActivityForResult(albumIntent, PHOTOZOOM);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:// 个人设置返回
			// Only result code 0 with an intent updates the page. An empty extra keeps the current
			// name or avatar, but the avatar is reloaded either way.
			if (data != null && resultCode == Integer.parseInt("0")) {
				String nickname = data.getStringExtra("NICKNAME");
				String headUrl = data.getStringExtra("HEADURL");
				if (!TextUtil.IsEmpty(nickname)) {
					username.setText(nickname);
				}
				if (!TextUtil.IsEmpty(headUrl)) {
					headImg = headUrl;
				}
				LoadUserImg();
			}
			break;

		// The photo path is rebuilt from imageName and passed to the crop step, unless the camera
		// was cancelled.
		case PHOTOHRAPH:// 拍照
			if (resultCode != Activity.RESULT_OK) {
				break;
			}
			// The leading slash in imageName supplies the separator after the storage directory.
			File picture = new File(Environment
					.getExternalStorageDirectory()
					+ imageName);
			startPhotoZoom(Uri.fromFile(picture));
			break;

		case PHOTOZOOM:// 相册
			try {
				// A cancelled pick leaves data null, so the NullPointerException lands in the
				// catch and the toast appears.
				startPhotoZoom(data.getData());
			} catch (Exception e) {
				Toast.makeText(mActivity, "未设置背景", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

			break;

		case PHOTORESOULT:// 设置背景
			if (data != null) {

				data.getData();
				Bundle extras = data.getExtras();
				if (extras != null) {
					// Because startPhotoZoom sets return-data, the cropped bitmap arrives as the
					// "data" extra rather than as a file.
					Bitmap photo = extras.getParcelable("data");
					if (photo != null) {
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						// The JPEG bytes at quality 50 are what gets uploaded, while the view
						// shows the uncompressed crop.
						photo.compress(Bitmap.CompressFormat.JPEG, 50, stream);
						background.setImageBitmap(photo);
						byte[] ba = stream.toByteArray();
						// Base64.DEFAULT inserts line breaks into the encoded text sent to the
						// server.
						upload(Base64.encodeToString(ba, 0, ba.length,
								Base64.DEFAULT));
					}
				}
			}
			break;
		default:
			break;
		}
	}

	private void upload(final String imageBase64) {
		LogUtil.i("mine", imageBase64);
		MyAsyncTask<UserVo> uploadTask = new MyAsyncTask<UserVo>(mActivity) {

			@Override
			public UserVo execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().uploadBackgroundImag(imageBase64,
						type, mUser_ID);

			}

			@Override
			public void exception() {
				Toast.makeText(mActivity,
						getResources().getString(R.string.failure), Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void after(UserVo result) {
				if (result != null) {
					Toast.makeText(mActivity, result.getMessage(),
							Toast.LENGTH_SHORT).show();
					// The background is refreshed only when the "userBackgroundImg" preference is
					// set. That value goes to Constants and the cached UserVo, while the displayed
					// URL comes from the upload result.
					if (!TextUtil.IsEmpty(SharedPreferenceUtil.getString(getActivity(),
							"userBackgroundImg"))) {
						Constants.userBackgroundImg = SharedPreferenceUtil
								.getString(getActivity(),
										"userBackgroundImg");
						finalBitmap
								.display(
										background,
										ConnectionUtil.localUrl
												+ result.getBackground(),
										defultBitmap, defultBitmap);
						UserVo userVo = (UserVo) getCacheObj(CacheContants.USER
								);
						if (userVo != null) {
							userVo.setBackground(SharedPreferenceUtil
									.getString(
											getActivity(),
											"userBackgroundImg"));
							putCacheObj(CacheContants.USER,
									userVo);
						}
					}
				}
			}
		};
		uploadTask.execute();
	}

	public void startPhotoZoom(Uri uri) {

		// Crops to a 16:11 frame and scales to 160x110, which keeps that ratio. The bitmap returns
		// inline and is handled under PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 16);
		intent.putExtra("aspectY", 11);

		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 110);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Showing the fragment reloads the profile; hiding it asks the latest load to cancel.
		if (!hidden) {
			loadData();
		} else if (asyncTask != null) {
			asyncTask.cancel(true);
		}
		super.onHiddenChanged(hidden);
	}
	// 个人头像
		private void LoadUserImg() {
			// Loads headImg on AsyncTask's shared thread pool. A non-null bitmap is made round,
			// and a null one falls back to the default drawable.
			LoadImgAsyncTask asyntask = new LoadImgAsyncTask(
					new LoadImgAsyncTask.LoadImageAsyncTaskCallBack() {

						@Override
						public void beforeLoadImage() {
						}

						@Override
						public void afterLoadImage(Bitmap bitmap) {
							if (bitmap != null) {
								mHead.setImageBitmap(BitmapUtiles.toRoundBitmap(bitmap));
							} else {
								mHead.setImageResource(R.drawable.defaultimgmy_img);
							}
						}
					});
			asyntask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, headImg);
		}
		// 极光
				private static final String TAG = "JPush";

				private static final int MSG_SET_ALIAS = 1001;

				private static final int MSG_SET_TAGS = 1002;
				
				/**
				 * Bound to the looper of the thread that constructs the fragment. Any message
				 * other than MSG_SET_ALIAS is only logged.
				 */
				private final Handler mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);

						switch (msg.what) {
						case MSG_SET_ALIAS:
							LogUtil.d(TAG, "Set alias in handler.");
							JPushInterface.setAliasAndTags(mActivity, (String) msg.obj, null,
									mAliasCallback);
							break;

						default:
							LogUtil.i(TAG, "Unhandled msg - " + msg.what);
						}
					}
				};

				/**
				 * Code 0 is logged as success. Code 6002 (timeout) requeues the same alias after
				 * 1000*60 = 60000 ms when ExampleUtil reports a connection. Any other code is only
				 * logged as an error.
				 */
				private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

					@Override
					public void gotResult(int code, String alias, Set<String> tags) {
						String logs;
						switch (code) {
						case 0:
							logs = "Set tag and alias success";
							LogUtil.i(TAG, logs);
							break;

						case 6002:
							logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
							LogUtil.i(TAG, logs);

							if (ExampleUtil.isConnected(mActivity)) {
								mHandler.sendMessageDelayed(
										mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
							} else {
								LogUtil.i(TAG, "No network");
							}
							break;

						default:
							logs = "Failed with errorCode = " + code;
							LogUtil.e(TAG, logs);
						}

					}
					
				};

}
