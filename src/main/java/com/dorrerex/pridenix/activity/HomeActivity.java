/*
 * Hosts five tab fragments in one container, switching tabs by hiding every created fragment and
 * then either adding the chosen one the first time or showing it again, and restyles the title bar
 * for each tab. Tab requests come from the tab widget, from a "pos" extra in onNewIntent, and from
 * a CHANGE_TAB broadcast that is registered in onResume and unregistered in onPause; the last two
 * go through changeFragment to the widget's setClickItem. mIndex is the shared state: it records
 * the tab shown, is saved and restored with instance state, and stops a reselect of the current
 * tab. On first launch a chain of four guide overlays steps forward on each click. As login
 * observer it caches the user's fields and submits a login in the background.
 */
package com.dorrerex.pridenix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.dorrerex.pridenix.activity.newVersion.CheckVersion;
import com.dorrerex.pridenix.config.Constants;
import com.dorrerex.pridenix.config.SharedPreferenceUtil;
import com.dorrerex.pridenix.fragment.EventListFragment;
import com.dorrerex.pridenix.fragment.HomeFragment;
import com.dorrerex.pridenix.fragment.LuckyEdenFragment;
import com.dorrerex.pridenix.fragment.MineFragment;
import com.dorrerex.pridenix.fragment.MovementListFragment;
import com.dorrerex.pridenix.qr.CaptureActivity;
import com.dorrerex.pridenix.widget.MyTabWidget;
import com.dorrerex.pridenix.widget.showtipsview.ShowTipsBuilder;
import com.dorrerex.pridenix.widget.showtipsview.ShowTipsView;
import com.pridenix.dumping.bean.Dumpling_UserInfoVo;
import com.pridenix.dumping.reciver.Dumpling_GetMoneyReceiver;
import com.pridenix.mangguocaijing.R;
import com.pridenix.sinologin.activity.login.LoginActivity;
import com.pridenix.sinologin.api.RemoteImpl;
import com.pridenix.sinologin.bean.LoginVo;
import com.pridenix.sinologin.task.MyAsyncTask;
import com.pridenix.sinostore.fragment.FirstFragment;
import com.pridenix.wallet.app.SinoValueManager;

public class HomeActivity extends ShareAbstractActivity implements
		MyTabWidget.OnTabSelectedListener, View.OnClickListener,Dumpling_GetMoneyReceiver.OnLogInReceiverObserver {
	
	
	/**
	 * Action that register() filters on; a broadcast with this action and an int "pos" extra
	 * switches the tab.
	 */
	public static String CHANGE_TAB = "com.dradatro.change.tab";
	private MyTabWidget mTabWidget;
	private FragmentManager mFragmentManager;
	/**
	 * Tab last passed through onTabSelected; it changes only after that method's early-return
	 * checks, so those checks compare against the previous tab.
	 */
	private int mIndex = 0;
	/**
	 * Starts at 0, so the first back press always lands in the over-2000 ms branch and only shows
	 * the toast.
	 */
	private long exitTime;// 返回键按下的时间
	private HomeFragment mHomeFragment; // 首页
	private LuckyEdenFragment mLuckyEdenFragment; // 星影乐园
	private EventListFragment mEventListFragment; // 活动
	private FirstFragment firstFragment; // 百货
	private MineFragment mMineFragment; // 我的
	private MovementListFragment listFragment;
	private CheckVersion checkVersion; // 版本更新
	/**
	 * Overlays of the first-launch guide; showtipsType points at the one on screen, which
	 * onKeyDown clicks to advance the chain.
	 */
	private ShowTipsView showtips,showtips2,showtips3,showtips4,showtipsType;
	/**
	 * Divider under the title bar; changeTheme shows or hides it per tab.
	 */
	private ImageView line;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		checkVersion = new CheckVersion(this, false);
		checkVersion.getVersion();

		// init must run before initEvents, because initEvents sets listeners on the views that
		// init looks up.
		init();
		initEvents();

		// 首次进入时依次展示引导提示
		if (!SharedPreferenceUtil.getBoolean(getApplicationContext(),
				"isFirstInGuided")) {
			// The flag is saved before the first overlay is built, so a user who leaves mid-guide
			// does not see it on later launches.
			SharedPreferenceUtil.saveBoolean(getApplicationContext(),
					"isFirstInGuided", true);
			showtips = new ShowTipsBuilder(this).setTarget(templateButtonRight)
					.setBitmapRes(R.drawable.guidance_img_diyi_liwu)
					.setDescriptionBitmapRes(
							R.drawable.guidance_img_diyi_shuoming).setDelay(800)
					.build();
			// onClick uses the view id to tell the overlays apart: 123, 234, 345 and 321 each
			// select the next step.
			showtips.setId(123);

			showtips.show(this);
			showtipsType = showtips;
			showtips.setOnClickListener(this);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent makes the getIntent() in onResume read this intent's "mIndex"
		// extra, not the launch intent's.
		setIntent(intent);
		// Falls back to 0 when the intent has no "pos" extra.
		int pos = intent.getIntExtra("pos", 0);
		changeFragment(pos);
	}

	@Override
	public void init() {
		templateButtonRight.setVisibility(View.VISIBLE);
		templateButtonLeft.setImageResource(R.drawable.home_title_btn_richscan);
		templateButtonRight.setImageResource(R.drawable.home_title_btn_box);
		mFragmentManager = getSupportFragmentManager();
		mTabWidget = (MyTabWidget) findViewById(R.id.tab_widget);
		line=(ImageView)findViewById(com.pridenix.dumping.R.id.title_line);
	}

	@Override
	public void initEvents() {
		mTabWidget.setOnTabSelectedListener(this);
		templateButtonLeft.setOnClickListener(this);
		templateButtonRight.setOnClickListener(this);
		// Makes this activity the observer that the receiver notifies, which leads to
		// onLoginObserver.
		Dumpling_GetMoneyReceiver.setOnLoginReceiverObserver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An "mIndex" extra takes precedence. Without one, the tab restored in
		// onRestoreInstanceState or the last one shown is kept. mIndex still holds the tab shown,
		// which onTabSelected compares against before it updates mIndex.
		// On the first resume the fragment is created and added. On later resumes with the same
		// index, onTabSelected returns without committing, so nothing changes.
		onTabSelected(getIntent().getIntExtra("mIndex", mIndex));
		// Syncs the widget's highlight to mIndex, which stays on the old tab when the Mine tab is
		// refused.
		mTabWidget.setTabsDisplay(this, mIndex);
		JPushInterface.onResume(this);
		 // Paired with the unregister in onPause, so the broadcast switches tabs only between
		 // resume and pause.
		 register();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		unregisterReceiver(myReceiver);

	}

	/**
	 * Hides every created fragment, then for a known index either adds the fragment on first use
	 * or shows the existing one, and sets the title and theme. When the fragment exists and is
	 * already current, it returns before committing, so the queued hides are dropped. Example: on
	 * Home, choosing the activities tab for the first time hides Home, adds EventListFragment,
	 * sets mIndex and commits. An unknown index takes the default branch: every fragment is hidden
	 * and mIndex still takes that value.
	 */
	public void onTabSelected(int index) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case Constants.HOME_FRAGMENT_INDEX:
			if (mHomeFragment == null) {
				mHomeFragment = new HomeFragment();
				transaction.add(R.id.center_layout, mHomeFragment);
			} else {
				if (mIndex == Constants.HOME_FRAGMENT_INDEX) {
					return;
				}
				transaction.show(mHomeFragment);
			}
			titleView.setText(getString(com.dradatro.qrlibrary.R.string.app_name));
			changeTheme(Constants.HOME_FRAGMENT_INDEX);
			break;

		case Constants.LUCKYEDEN_FRAGMENT_INDEX:
			if (mLuckyEdenFragment == null) {
				mLuckyEdenFragment = new LuckyEdenFragment();
				transaction.add(R.id.center_layout, mLuckyEdenFragment);
			} else {
				if (mIndex == Constants.LUCKYEDEN_FRAGMENT_INDEX) {
					return;
				}
				transaction.show(mLuckyEdenFragment);
			}
			titleView.setText(getString(R.string.luckyeden));
			changeTheme(Constants.LUCKYEDEN_FRAGMENT_INDEX);
			break;

		case Constants.CHILITREASURE_FRAGMENT_INDEX: // 百货
			if (firstFragment == null) {
				firstFragment = new FirstFragment();
				transaction.add(R.id.center_layout, firstFragment);
			} else {
				if (mIndex == Constants.CHILITREASURE_FRAGMENT_INDEX) {
					return;
				}
				transaction.show(firstFragment);
			}
			titleView.setText(getString(R.string.chilitreasure));
			changeTheme(Constants.CHILITREASURE_FRAGMENT_INDEX);
			break;

		case Constants.MOVEMENT_FRAGMENT_INDEX:
			if (mEventListFragment == null) {
				mEventListFragment = new EventListFragment();
				transaction.add(R.id.center_layout, mEventListFragment);
			} else {
				if (mIndex == Constants.MOVEMENT_FRAGMENT_INDEX) {
					return;
				}
				transaction.show(mEventListFragment);
			}
			titleView.setText(getString(R.string.movement));
			changeTheme(Constants.MOVEMENT_FRAGMENT_INDEX);
			break;

		case Constants.MINE_FRAGMENT_INDEX:

			// On false the method returns before committing, so the previous tab stays visible and
			// mIndex is unchanged.
			if (intentLoginActivity()) {
				if (mMineFragment == null) {
					mMineFragment = new MineFragment();
					transaction.add(R.id.center_layout, mMineFragment);
				} else {
					if (mIndex == Constants.MINE_FRAGMENT_INDEX) {
						return;
					}
					transaction.show(mMineFragment);
				}
				titleView.setText(getString(R.string.mine));
				changeTheme(Constants.MINE_FRAGMENT_INDEX);
			} else {
				return;
			}

			break;

		default:
			break;
		}
		mIndex = index;
		// commitAllowingStateLoss lets the switch go ahead even after instance state has been
		// saved, for example when a broadcast arrives late; such a change may be lost if the
		// activity is restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 切换主题
	 * 
	 * @param type
	 */
	private void changeTheme(int type) {
		// Home gets a visible red bar with white title and the scan button; Mine and the store tab
		// hide the bar; every other tab gets a white bar, gray title and an invisible left button.
		if (type == Constants.HOME_FRAGMENT_INDEX) {
			titleBar.setVisibility(View.VISIBLE);
			titleView.setTextColor(getResources().getColor(com.pridenix.dumping.R.color.white));
			templateButtonLeft.setVisibility(View.VISIBLE);
			titleBar.setBackgroundColor(getResources().getColor(R.color.title_bg_red));
		} else if (type == Constants.MINE_FRAGMENT_INDEX||type == Constants.CHILITREASURE_FRAGMENT_INDEX) {
			titleBar.setVisibility(View.GONE);
		} else {
			titleBar.setVisibility(View.VISIBLE);
			titleView.setTextColor(getResources()
					.getColor(R.color.text_deep_gray));
			templateButtonLeft.setVisibility(View.INVISIBLE);
			titleBar.setBackgroundColor(getResources().getColor(com.pridenix.dumping.R.color.white));

		}
		// The right button shows a search icon on the store tab and the box icon on Home, and is
		// invisible on other tabs.
		if(type == Constants.CHILITREASURE_FRAGMENT_INDEX){
			templateButtonRight.setVisibility(View.VISIBLE);
			templateButtonRight.setImageResource(R.drawable.title_icon_search);
		}else if(type == Constants.HOME_FRAGMENT_INDEX){
			templateButtonRight.setVisibility(View.VISIBLE);
			templateButtonRight.setImageResource(R.drawable.home_title_btn_box);
		}else{
			templateButtonRight.setVisibility(View.INVISIBLE);
		}
		
		// The divider is hidden on Home and Mine and shown on the other tabs.
		if (type == Constants.HOME_FRAGMENT_INDEX||type == Constants.MINE_FRAGMENT_INDEX) {
			line.setVisibility(View.GONE);
		}else{
			line.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 隐藏Fragment
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {

		// Only fragments already created are hidden; a null field means that fragment has never
		// been added.
		if (mHomeFragment != null) {
			transaction.hide(mHomeFragment);
		}
		if (mLuckyEdenFragment != null) {
			transaction.hide(mLuckyEdenFragment);
		}
		if (firstFragment != null) {
			transaction.hide(firstFragment);
		}
		if (mEventListFragment != null) {
			transaction.hide(mEventListFragment);
		}
		if (mMineFragment != null) {
			transaction.hide(mMineFragment);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the tab under "index" for onRestoreInstanceState to read back.
		outState.putInt("index", mIndex);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// onResume runs after this and reselects the tab from this value unless the intent carries
		// an "mIndex" extra.
		mIndex = savedInstanceState.getInt("index");
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Guide ids step 123, 234, 345, 321. Each of the first three removes the current overlay
		// from the decor view and shows the next one over tab widget children 1, 2 and 3. Id 321
		// ends the chain and sets the global over flag, so key presses stop advancing it.
		switch (v.getId()) {
		case 123:
			((ViewGroup) getWindow().getDecorView()).removeView(showtips);
			showtips2 = new ShowTipsBuilder(this).setTarget(mTabWidget.getChildAt(1))
					.setBitmapRes(R.drawable.guidance_img_dier_xinyuleyuan)
					.setDescriptionBitmapRes(R.drawable.guidance_img_dieri_shuoming).setDelay(100)
					.build();
			showtips2.setId(234);
			showtips2.show(this);
			showtipsType = showtips2;
			showtips2.setOnClickListener(this);
			break;
		case 234:
			((ViewGroup) getWindow().getDecorView()).removeView(showtips2);
			showtips3 = new ShowTipsBuilder(this).setTarget(mTabWidget.getChildAt(2))
					.setBitmapRes(R.drawable.guidance_img_dier_xinyuleyuan)
					.setDescriptionBitmapRes(R.drawable.guidance_img_disan_baowu).setDelay(100)
					.build();
			showtips3.setId(345);
			showtips3.show(this);
			showtipsType = showtips3;
			showtips3.setOnClickListener(this);
			break;
		case 345:
			((ViewGroup) getWindow().getDecorView()).removeView(showtips3);
			showtips4 = new ShowTipsBuilder(this).setTarget(mTabWidget.getChildAt(3))
					.setBitmapRes(R.drawable.guidance_img_dier_xinyuleyuan)
					.setDescriptionBitmapRes(R.drawable.guidance_img_disi_huodong).setDelay(100)
					.build();
			showtips4.setId(321);
			showtips4.show(this);
			showtipsType = showtips4;
			showtips4.setOnClickListener(this);
			break;
		case 321:
			((ViewGroup) getWindow().getDecorView()).removeView(showtipsType);
			showtipsType = null;
			com.dorrerex.pridenix.config.Constants.over=true;
			break;

		case com.pridenix.dumping.R.id.title_but_left:
			intent = new Intent();
			intent.setClass(this, CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.title_but_right:
			// The right button opens the treasure chest only on the Home tab, and only when
			// intentLoginActivity returns true.
			if (mIndex == Constants.HOME_FRAGMENT_INDEX) {
				if (intentLoginActivity()) {
					intent = new Intent();
					intent.setClass(this, TreasureChestActivity.class);
					startActivity(intent);
					
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 注册广播
	 */
	private void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(CHANGE_TAB);
		// The highest priority places this receiver first among the receivers of an ordered
		// broadcast with this action.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(myReceiver, filter);
	}
	/**
	 *
	 * 广播接受者
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Handled like onNewIntent: a missing "pos" means 0, and the position goes to the tab
			// widget.
			int pos = intent.getIntExtra("pos", 0);
			changeFragment(pos);

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While an overlay is showing and the guide is not over, any key clicks it to advance the
		// guide and the key is consumed. Otherwise back needs two presses within 2000 ms: a first
		// press at time t toasts and sets exitTime to t; a second at t+1500 finishes and exits the
		// process, while one at t+2500 only toasts again.
		if (showtipsType != null && !com.dorrerex.pridenix.config.Constants.over) {
			showtipsType.performClick();
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					showShortToastMessage("再按一次退出程序");
					exitTime = System.currentTimeMillis();
				} else {
					finish();
					System.exit(0);
				}
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	public void logoutToHome(){
		// Selects the Home tab through the widget, the same path that changeFragment uses.
		mTabWidget.setClickItem(Constants.HOME_FRAGMENT_INDEX);
	}
	/**
	 * 
	 * @param pos
	 */
	public void changeFragment(int pos) {
		mTabWidget.setClickItem(pos);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	public void onLoginObserver(Dumpling_UserInfoVo vo) {
		// Copies the user's fields into the login module's static Constants, then logs in again
		// with that username and the password from vo.
		com.pridenix.sinologin.system.Constants.nickname = vo.getNickname();
		com.pridenix.sinologin.system.Constants.username = vo.getUserName();
		com.pridenix.sinologin.system.Constants.userId = vo.getId();
		com.pridenix.sinologin.system.Constants.userIcon = vo.getSrc();
		com.pridenix.sinologin.system.Constants.sex = vo.getSex();
		submitData(com.pridenix.sinologin.system.Constants.username, vo.getPwd());

	}
	
	private void submitData(final String phone,final String pwd) {
		// before calls the remote login with the phone and password and an empty third argument;
		// after receives the LoginVo it returns.
		new MyAsyncTask<LoginVo>(true, this) {

			@Override
			public LoginVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().phpLoginSubmitData(phone, pwd,"");
			}

			@Override
			public void exception() {
			}

			@Override
			public void after(final LoginVo result) {
				
				// Code "1" counts as success; any other code shows the server's message as a short
				// toast.
				if (result.getCode().equals("1")) {

					String mUserId = result.getUserid();
					String mPhoneNumber = result.getUser_name();

					// Persists the returned profile under fixed keys, some of them LoginActivity's
					// key constants.
					com.pridenix.sinologin.util.SharedPreferenceUtil.saveString(HomeActivity.this,
							"nickName", result.getNick_name());
					com.pridenix.sinologin.util.SharedPreferenceUtil.saveString(HomeActivity.this,
							"userName", result.getUser_name());
					com.pridenix.sinologin.util.SharedPreferenceUtil.saveString(HomeActivity.this,
							"userIcon", result.getImg());
					com.pridenix.sinologin.util.SharedPreferenceUtil.saveString(HomeActivity.this,
							"userId", result.getId());
					com.pridenix.sinologin.util.SharedPreferenceUtil.saveString(HomeActivity.this,
							"userSex", result.getSex());
					com.pridenix.sinologin.util.SharedPreferenceUtil.saveString(HomeActivity.this,
							"userIntegral", result.getJifen());
					com.pridenix.sinologin.util.SharedPreferenceUtil.saveString(HomeActivity.this,
							LoginActivity.pRemark, result.getRemark());
					com.pridenix.sinologin.util.SharedPreferenceUtil.saveString(HomeActivity.this,
							LoginActivity.pTag, result.getTag());
					com.pridenix.sinologin.util.SharedPreferenceUtil.saveString(HomeActivity.this,
							"userCenterId", result.getUserid());
					com.pridenix.sinologin.util.SharedPreferenceUtil.saveString(HomeActivity.this,
							LoginActivity.pEmail, result.getEmail());
					com.pridenix.sinologin.util.SharedPreferenceUtil.saveString(HomeActivity.this,
							LoginActivity.pQuyu, result.getQuyu());
					com.pridenix.sinologin.util.SharedPreferenceUtil.saveString(HomeActivity.this,
							LoginActivity.pChannel, result.getChannel());
					com.pridenix.sinologin.util.SharedPreferenceUtil.saveString(HomeActivity.this,
							LoginActivity.pCoin, result.getCoin());
					com.pridenix.sinologin.util.SharedPreferenceUtil.saveString(HomeActivity.this,
							LoginActivity.pShengri, result.getShengri());
					com.pridenix.sinologin.util.SharedPreferenceUtil.saveString(HomeActivity.this,
							"userBackgroundImg", result.getBackground());
					
					// setPackage limits this broadcast to receivers in this app; it carries the
					// LoginVo and flag 2.
					Intent intent_main = new Intent();
		    		intent_main.putExtra("loginvo", result);
		  			intent_main.putExtra("flag", 2);
		  			intent_main.setAction("com.pridenix_main_project_mgcj");
		  			intent_main.setPackage(getPackageName());
		  			sendBroadcast(intent_main);
		  			
		    		// Records the user id and the returned user name as the phone number with the
		    		// wallet manager under a fixed product code.
		    		SinoValueManager.getInstance().setIdProductPhone(getApplicationContext(),
		    				mUserId, mPhoneNumber, "XN01_HNTV_MGCJ");
					
					
				}else{
					showShortToastMessage(result.getMessage());
				}
			}
		}.execute();
	}
}
