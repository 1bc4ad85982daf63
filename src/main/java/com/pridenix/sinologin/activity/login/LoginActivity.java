/*
 * Implements a phone-and-password login screen. Two text watchers keep phoneflag and passwordflag
 * current and turn the login button on only while both inputs validate. A click then runs login(),
 * an async request whose success copies user fields into Constants and chains into submitData().
 * submitData() makes a second async request, stores the returned profile in shared preferences,
 * broadcasts it to the main project and opens a LoginDialog. A LoginReceiver is registered in
 * onCreate and unregistered in onDestroy, and it receives the broadcast that login() sends when
 * its request throws.
 */
package com.pridenix.sinologin.activity.login;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.sinologin.R;
import com.pridenix.sinologin.activity.BaseActivity;
import com.pridenix.sinologin.activity.IBase;
import com.pridenix.sinologin.api.RemoteImpl;
import com.pridenix.sinologin.bean.BaseVo;
import com.pridenix.sinologin.bean.LoginVo;
import com.pridenix.sinologin.bean.UserInfoVo;
import com.pridenix.sinologin.dialog.LoginDialog;
import com.pridenix.sinologin.receiver.LoginReceiver;
import com.pridenix.sinologin.system.Constants;
import com.pridenix.sinologin.task.MyAsyncTask;
import com.pridenix.sinologin.util.IntentUtil;
import com.pridenix.sinologin.util.SharedPreferenceUtil;
import com.pridenix.sinologin.util.TextUtil;
import com.pridenix.sinologin.util.ValidUtil;

/**
 * 登录页面
 * 
 */
public class LoginActivity extends BaseActivity implements IBase, View.OnClickListener {
	/**
	 * Set by the two text watchers. Both must be true before the button is made clickable, and
	 * before onClick calls login().
	 */
	private boolean phoneflag = false;
	private boolean passwordflag = false;
	private EditText loginPhone;
	private EditText loginPassword;
	private Button login;
	private TextView loginFontPasswordLl;
	private String phone;
	private String password ;
	private LoginReceiver mReceiver = null;
	private String proIden;
	/**
	 * Shared-preference keys. submitData() writes remark, tag, email, quyu, channel, coin and
	 * shengri under these, while the other profile fields use literal keys.
	 */
	public static String pUsername = "USERNAME";
	public static String pJifen = "JIFEN";
	public static String pId = "ID";
	public static String pSex = "SEX";
	public static String pImg = "IMG";
	public static String pNickname = "NICKNAME";
	public static String pBackground = "BACKGROUND";
	public static String pRemark = "REMARK";
	public static String pTag = "TAG";
	public static String pShengri = "SHENGRI";
	public static String pEmail = "EMAIL";
	public static String pQuyu = "QUYU";
	public static String pUserid = "USERID";
	public static String pChannel = "CHANNEL";
	public static String pCoin = "COIN";
	public static String pPhone = "PHONE";
	private TextView nohave_pwd_login_tv;// 无密码快速登录
	private RelativeLayout knowpassport;//知通行证
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_login);
		// Adds this screen to the shared activity list, so IntentUtil.finishActivityAll(), called
		// from the dialog's cancel path, can close it along with the others.
		if (IntentUtil.ALL_ACTIVITY != null) {
			IntentUtil.ALL_ACTIVITY.add(this);
		}
		titleView.setText(R.string.login);
		templateButtonLeft.setVisibility(View.VISIBLE);
		titleRightText.setVisibility(View.VISIBLE);
		// Read once here and passed as the third argument of the first remote login call.
		proIden = Constants.proIden;//用于登陆接口
		init();
		addListener();
		// 注册广播
		mReceiver = new LoginReceiver();
		IntentFilter mFilter = new IntentFilter();
		// Matches the action that the exception path of login() broadcasts, so this receiver gets
		// those failure notices.
		mFilter.addAction("com.pridenix.sinologin.receiver.LoginReceiver");
		registerReceiver(mReceiver, mFilter);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate, which is the only place the receiver is
		// registered.
		unregisterReceiver(mReceiver);
	}

	/**
	 * 初始化控件
	 * 
	 * @return void
	 */
	@Override
	public void init() {
		login = (Button) findViewById(R.id.login);
		// Starts disabled because both flags begin false; the watchers decide when to enable it.
		login.setClickable(false);
		loginPhone = (EditText) findViewById(R.id.login_phone);
		loginPassword = (EditText) findViewById(R.id.login_password);
		loginFontPasswordLl = (TextView) findViewById(R.id.forget_pwd_tv);
		nohave_pwd_login_tv = (TextView) findViewById(R.id.nohave_pwd_login_tv);
		knowpassport = (RelativeLayout) findViewById(R.id.know_passport);
		
	}

	/**
	 * 添加侦听方法
	 * 
	 * @return void
	 */
	@Override
	public void addListener() {
		titleRightText.setOnClickListener(this);
		templateButtonLeft.setOnClickListener(this);
		login.setOnClickListener(this);
		nohave_pwd_login_tv.setOnClickListener(this);
		knowpassport.setOnClickListener(this);
		loginFontPasswordLl.setOnClickListener(this);
		loginPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				phone = loginPhone.getText().toString();
				// The validator result is read as an error: when TextUtil.stringIsNotNull reports
				// a value, the phone counts as invalid and the button is disabled, otherwise the
				// phone counts as valid.
				String validPhone = ValidUtil.validPhone(phone);
				if (TextUtil.stringIsNotNull(validPhone)) {
					phoneflag = false;
					login.setClickable(false);
					login.setBackgroundResource(R.drawable.nottouch_button);

				} else {
					phoneflag = true;
					// Enables the button only if the password has already passed. For example, a
					// valid phone typed before any password leaves the button off until the
					// password watcher sets passwordflag.
					if (passwordflag) {
						login.setClickable(true);
						login.setBackgroundResource(R.drawable.apply_btn_selector_moring);
					}
				}

			}
		});
		loginPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				password = loginPassword.getText().toString();
				// Mirrors the phone watcher: a reported message disables the button, otherwise the
				// button is enabled only when phoneflag is already true.
				String validPassword = ValidUtil.validPassword(password);
				if (TextUtil.stringIsNotNull(validPassword)) {
					passwordflag = false;
					login.setClickable(false);
					login.setBackgroundResource(R.drawable.nottouch_button);
				} else {
					passwordflag = true;
					if (phoneflag) {
						login.setClickable(true);
						login.setBackgroundResource(R.drawable.apply_btn_selector_moring);
					}
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		int id = v.getId();
		// 登录
		if (id == R.id.login) {
			// The flags are checked again here, so login() runs only while both fields are valid,
			// whatever the button's clickable state. Using & evaluates both booleans and gives the
			// same result as && here.
			if (passwordflag & phoneflag) {
				login();
			}
		} else if (id == R.id.title_but_left) {
			finish();
		} else if (id == R.id.title_right_text) {// 注册
			intent = new Intent(this, ReightActivity.class);
		} else if (id == R.id.nohave_pwd_login_tv) {// 无密码快速登录
			intent = new Intent(this, NoPasswordQuicklyLoginActivity.class);
		} else if (id == R.id.know_passport) {//知通行证
			intent = new Intent(this, KnowPassportActivity.class);
		} else if (id == R.id.forget_pwd_tv) {
		    intent = new Intent(this, FindPasswordActivity.class);
		}
		// Only the branches that open another screen set intent. The back and login branches leave
		// it null, so nothing is started for them.
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * 登录方法
	 * 
	 * @return void
	 */
	private void login() {
		new MyAsyncTask<BaseVo>(this, getString(R.string.logining)) {
			@Override
			public BaseVo before(Void... params) throws Exception {
				// Sends the phone and password fields last captured by the watchers, not the live
				// EditText contents.
				return RemoteImpl.getInstance().login(phone, password, proIden);
			}

			@Override
			public void after(BaseVo result) {
				// Result codes: 1 is success, 102 is a wrong password (clears the password), 100
				// is an unknown user (clears both fields), 103 means no login permission, and any
				// other code is a generic failure that clears the password.
				if (result.getCode().equals("1")) {
					UserInfoVo infoVo = result.getResult();
					Constants.nickname = infoVo.getNickname();
					Constants.username = infoVo.getUserName();
					Constants.userId = infoVo.getId();
					Constants.userIcon = infoVo.getSrc();
					Constants.sex = infoVo.getSex();
					// Starts the second request. Its own success path is what saves the profile
					// and shows the dialog.
					submitData();
					//广播，用于用户中心登录赋值
					Intent intent = new Intent();
					intent.putExtra("auth", infoVo.getAuth());
					intent.putExtra("userCenterId", infoVo.getId());
					// Flag 4 marks the broadcast that carries auth and the user-centre id.
					// submitData() later sends flag 2 with the full LoginVo on the same action,
					// also restricted to this package.
					intent.setAction("com.pridenix_main_project_mgcj");
					intent.setPackage(LoginActivity.this.getPackageName());
					intent.putExtra("flag", 4);
					LoginActivity.this.sendBroadcast(intent);
				} else if (result.getCode().equals("102")) {
					showShortToast(getString(R.string.password_error));
					loginPassword.setText("");
					//密码不正确
				} else if (result.getCode().equals("100")) {
					loginPassword.setText("");
					loginPhone.setText("");
					//不存在该用户
					showShortToast(getString(R.string.no_exist_user));
				} else if(result.getCode().equals("103")){
					//没有登录权限
					showShortToast(getString(R.string.no_login_permission));
				}else {
					//登录失败
					showShortToast(getString(R.string.login_failed));
					loginPassword.setText("");
				}
			}

			@Override
			public void exception() {
				Intent intent = new Intent();
				// Sends an empty code on the action registered in onCreate, so this activity's
				// LoginReceiver handles the failure.
				intent.putExtra("code", "");
				intent.setAction("com.pridenix.sinologin.receiver.LoginReceiver");
				LoginActivity.this.sendBroadcast(intent);
			}
		}.execute();
	}

	/**
	 * Dialog方法
	 * 
	 * @return void
	 */
	private void dialog() {
		// Declared final so the anonymous callback can dismiss it. sure closes only this screen,
		// while cancle finishes every tracked activity and then opens KnowPassportActivity.
		final LoginDialog dialog = new LoginDialog(this);
		dialog.setCallBack(new LoginDialog.CallBack() {
			@Override
			public void sure() {
				dialog.dismiss();
				LoginActivity.this.finish();
			}
			
			@Override
			public void cancle() {
				dialog.dismiss();
				IntentUtil.finishActivityAll();
				Intent intent = new Intent(LoginActivity.this, KnowPassportActivity.class);
				startActivity(intent);
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * PHP手机登录数据接口
	 * 
	 * @return void
	 */
	private void submitData() {
		// Resends the phone and password from the first login, with an empty string as the third
		// argument.
		new MyAsyncTask<LoginVo>(true, this) {
			@Override
			public LoginVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().phpLoginSubmitData(phone, password, "");
			}

			@Override
			public void after(LoginVo result) {
				if (result.getCode().equals("1")) {
					// 登录成功
					String userCenterId = result.getUserid(); // 用户中心id
					
					// Mixes literal keys (nickName, userName, userIcon and others) with the static
					// p-keys, so any code reading these values must use the same strings.
					SharedPreferenceUtil.saveString(LoginActivity.this, "nickName", result.getNick_name());
					SharedPreferenceUtil.saveString(LoginActivity.this, "userName", result.getUser_name());
					SharedPreferenceUtil.saveString(LoginActivity.this, "userIcon", result.getImg());
					SharedPreferenceUtil.saveString(LoginActivity.this, "userId", result.getId());
					SharedPreferenceUtil.saveString(LoginActivity.this, "userSex", result.getSex());
					SharedPreferenceUtil.saveString(LoginActivity.this, "userIntegral", result.getJifen());
					SharedPreferenceUtil.saveString(LoginActivity.this, pRemark, result.getRemark());
					SharedPreferenceUtil.saveString(LoginActivity.this, pTag, result.getTag());
					SharedPreferenceUtil.saveString(LoginActivity.this, "userCenterId", userCenterId);
					SharedPreferenceUtil.saveString(LoginActivity.this, pEmail, result.getEmail());
					SharedPreferenceUtil.saveString(LoginActivity.this, pQuyu, result.getQuyu());
					SharedPreferenceUtil.saveString(LoginActivity.this, pChannel, result.getChannel());
					SharedPreferenceUtil.saveString(LoginActivity.this, pCoin, result.getCoin());
					SharedPreferenceUtil.saveString(LoginActivity.this, pShengri, result.getShengri());
					SharedPreferenceUtil.saveString(LoginActivity.this, "userBackgroundImg", result.getBackground());
					Intent intent_main = new Intent();
					// Passing the LoginVo as an Intent extra requires it to be Serializable or
					// Parcelable.
					intent_main.putExtra("loginvo", result);
					intent_main.putExtra("flag", 2);
					intent_main.setAction("com.pridenix_main_project_mgcj");
					intent_main.setPackage(LoginActivity.this.getPackageName());
					sendBroadcast(intent_main);

					// The dialog opens only after the profile has been stored and broadcast.
					dialog();
				} else {
					showShortToast(result.getMessage());
				}
			}

			@Override
			public void exception() {
				// A failure of the second request only shows a toast; the Constants values set by
				// login() stay in place.
				showShortToast(getString(R.string.login_net_failed));
			}
		}.execute();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards to the superclass; this screen handles no request codes here.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
