/*
 * Lets a user sign in with a phone number and a verification code instead of a password. Two text
 * watchers keep phoneflag and verificationflag up to date, and the login button works only while
 * both are true. The code button asks the server for a code, and a reply of "1" starts a 60-second
 * Timer countdown before another request is allowed. A successful login copies the user into
 * Constants, broadcasts it, and then runs submitData, which saves the profile to shared
 * preferences and shows the LoginDialog. The receiver registered in onCreate and any running timer
 * are both released in onDestroy.
 */
package com.pridenix.sinologin.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.sinologin.R;
import com.pridenix.sinologin.activity.BaseActivity;
import com.pridenix.sinologin.activity.IBase;
import com.pridenix.sinologin.api.RemoteImpl;
import com.pridenix.sinologin.bean.BaseVo;
import com.pridenix.sinologin.bean.LoginVo;
import com.pridenix.sinologin.bean.UserInfoVo;
import com.pridenix.sinologin.dialog.AllowPhoneNumDialog;
import com.pridenix.sinologin.dialog.LoginDialog;
import com.pridenix.sinologin.receiver.LoginReceiver;
import com.pridenix.sinologin.system.Constants;
import com.pridenix.sinologin.task.MyAsyncTask;
import com.pridenix.sinologin.util.IntentUtil;
import com.pridenix.sinologin.util.SharedPreferenceUtil;
import com.pridenix.sinologin.util.TextUtil;
import com.pridenix.sinologin.util.ValidUtil;
import com.pridenix.wallet.app.SinoValueManager;

import java.util.Timer;
import java.util.TimerTask;

/** 
* @ClassName: NoPasswordQuicklyLoginActivity 
* @Description: 免密码登录 
*  
*/
public class NoPasswordQuicklyLoginActivity extends BaseActivity implements IBase, OnClickListener {

	/** 注册按钮 */
	private Button registerBtn; 
	/** 输入电话号码 */
	private EditText registerPhone; 
	/** 输入验证码 */
	private EditText registerPassword; 
	/** 验证码按钮 */
	private Button reight_identifyingcode_btn; 
	/** 电话号码的错误提示 */
	private TextView verification_code_error;
	/** 切换登录方式 */
	private LinearLayout switchloginlayout;
	
	/**
	 * Seconds left in the resend countdown. haveTime lowers it once per tick and sets it back to
	 * 60 when it falls below 1, so the button reads 59, 58 … 0 and then becomes usable again.
	 */
	private int recLen = 60;

	/** 电话号码 */
	private String phone;
	/** 验证码*/
	private String identifyingCodeStr;
	/** 产品标识 */
	private String proIden =Constants.proIden;
	/** 电话号码格式是否正确 */
	private boolean phoneflag = false;
	/** 验证码格式是否正确 */
	private boolean verificationflag = false;

	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so each instance of this activity
	 * holds exactly one registration.
	 */
	private LoginReceiver mReceiver;
	
	/** 本机电话号码 */
	private String phoneId="";
	/** 是否获取到本机电话号码 */
	private boolean agreeflag = false;
	/** 重新发送倒计时, 在onDestroy中取消 */
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_find_password_login);
		// The activity is added to the shared IntentUtil.ALL_ACTIVITY list only when that list
		// exists. The login dialog's callbacks later call IntentUtil.finishActivityAll().
		if (IntentUtil.ALL_ACTIVITY != null) {
			IntentUtil.ALL_ACTIVITY.add(this);
		}
		titleView.setText(R.string.nohave_pwd_login);
		templateButtonLeft.setVisibility(View.VISIBLE);
		titleRightText.setVisibility(View.VISIBLE);
		init();
		addListener();
		
		// Reading the device's line number can fail, for example without phone permission. Any
		// exception is ignored here, and agreeflag then keeps its default of false.
		try {
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE); 
			phoneId = tm.getLine1Number();
			if (!phoneId.equals("") && phoneId != null) {
				phoneId.substring(phoneId.length() - 11, phoneId.length());
				agreeflag = true;
			}
		} catch (Exception e) {
		}
		
		// Listens only for the app-specific action string below. It must stay paired with the
		// unregisterReceiver call in onDestroy.
		mReceiver = new LoginReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.pridenix.sinologin.receiver.LoginReceiver");
		registerReceiver(mReceiver, mFilter);

	}
	@Override
	public void init() {
		registerBtn = (Button) findViewById(R.id.reight_btn);
		// The login button starts out unclickable. Only the two text watchers below can enable it,
		// once both inputs pass validation.
		registerBtn.setClickable(false);
		registerBtn.setText(getResources().getString(R.string.login));
		registerPhone = (EditText) findViewById(R.id.reight_phone);
		registerPassword = (EditText) findViewById(R.id.reight_identifyingcode_et);
		reight_identifyingcode_btn = (Button) findViewById(R.id.reight_identifyingcode_btn);
		verification_code_error = (TextView) findViewById(R.id.forget_pwd_tv);
		switchloginlayout = (LinearLayout) findViewById(R.id.switchloginlayout);
		switchloginlayout.setVisibility(View.VISIBLE);
	}
	@Override
	public void addListener() {
		templateButtonLeft.setOnClickListener(this);
		titleRightText.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		reight_identifyingcode_btn.setOnClickListener(this);
		switchloginlayout.setOnClickListener(this);

		// Revalidates the whole phone text on every edit. ValidUtil returns a non-empty message
		// when the number is invalid, which disables the button at once. A valid number enables
		// the button only if the code is already valid, so the fields can be filled in either
		// order. For example: enter a valid code, then a valid phone, and this watcher enables the
		// button; delete one digit and it disables it again.
		registerPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				phone = registerPhone.getText().toString();
				String validPhone = ValidUtil.validPhone(phone);
				if (TextUtil.stringIsNotNull(validPhone)) {
					phoneflag = false;
					registerBtn.setClickable(false);
					registerBtn.setBackgroundResource(R.drawable.nottouch_button);
				} else {
					phoneflag = true;
					if (verificationflag) {
						registerBtn.setClickable(true);
						registerBtn.setBackgroundResource(R.drawable.apply_btn_selector_moring);
					}
				}
			}
		});
		// Mirror of the phone watcher for the code field. It sets verificationflag and enables the
		// button only when phoneflag is already true.
		registerPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				identifyingCodeStr = registerPassword.getText().toString();
				String validIdentifyingCode = ValidUtil
						.validIdentifyingCode(identifyingCodeStr);
				if (TextUtil.stringIsNotNull(validIdentifyingCode)) {
					verificationflag = false;
					registerBtn.setClickable(false);
					registerBtn.setBackgroundResource(R.drawable.nottouch_button);
				} else {
					verificationflag = true;
					if (phoneflag) {
						registerBtn.setClickable(true);
						registerBtn.setBackgroundResource(R.drawable.apply_btn_selector_moring);
					}
				}
			}
		});

	}
	
	@Override
	public void onClick(View view) {
		// Only the title's right-text branch sets intent, and it is started after the if-chain.
		// The back and switch-login branches just close this screen.
		Intent intent = null;
		int id = view.getId();
		if (id == R.id.title_but_left) {
			finish();
		} else if (id == R.id.title_right_text) {
			intent = new Intent(this, ReightActivity.class);
		} else if (id == R.id.reight_btn) {
			// The flags are checked again even though the button is normally unclickable while
			// either is false. Both operands are plain boolean fields, so & gives the same result
			// as &&.
			if (phoneflag & verificationflag) {
				noPWDLogin();
			}
		} else if (id == R.id.switchloginlayout) {
			finish();
		} else if (id == R.id.reight_identifyingcode_btn) {
			// The phone is read and validated again here rather than trusting phoneflag. This way
			// the validator's own message can be shown under the field before any request is made.
			phone = registerPhone.getText().toString();
			String validPhone = ValidUtil.validPhone(phone);
			if (TextUtil.stringIsNotNull(validPhone)) {
				verification_code_error.setText(validPhone);
				verification_code_error.setVisibility(View.VISIBLE);
			} else {
				verification_code_error.setVisibility(View.INVISIBLE);
				// The code button is disabled before the request so repeated taps cannot send
				// several requests. It is re-enabled by every reply below except code 1, and by a
				// failed request; after code 1 it comes back when the countdown ends.
				reight_identifyingcode_btn.setClickable(false);
				getIdentifyinCode();
			}
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * Sends the current phone to RemoteImpl in the background, then branches in after() on the
	 * reply's code string. Every path except "1" ends with the code button clickable again.
	 */
	private void getIdentifyinCode() {
		new MyAsyncTask<BaseVo>(true, this) {
			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().NoPasswordLoginCode(phone);
			}
			@Override
			public void after(BaseVo result) {
				// Success starts the countdown. The button stays unclickable until haveTime
				// restores it, which stops a second request within 60 seconds.
				if (result.getCode().equals("1")) {
					haveTime();
					verification_code_error.setVisibility(View.INVISIBLE);
				} else if (result.getCode().equals("100")) {
					// Code 100 opens the phone-number dialog and re-enables the code button.
					reight_identifyingcode_btn.setClickable(true);
					allowdialog();
				} else if (result.getCode().equals("203")) {
					reight_identifyingcode_btn.setClickable(true);
					verification_code_error.setVisibility(View.VISIBLE);
					verification_code_error.setText(getString(R.string.code203));
				}else if(result.getCode().equals("99")){
					reight_identifyingcode_btn.setClickable(true);
					verification_code_error.setVisibility(View.VISIBLE);
					verification_code_error.setText(getString(R.string.code99));
				}else {
					reight_identifyingcode_btn.setClickable(true);
					verification_code_error.setVisibility(View.VISIBLE);
					verification_code_error.setText(getString(R.string.verifynum_failed));
				}
			}
			@Override
			public void exception() {
				// A failed request (no reply object) restores the button so the user can retry
				// straight away.
				reight_identifyingcode_btn.setClickable(true);
				verification_code_error.setVisibility(View.VISIBLE);
				verification_code_error.setText(getString(R.string.verifynum_failed));
			}
		}.execute();
	}

	/**
	 * Only the "1" reply reaches this method, and only while the code button is disabled, so at
	 * most one countdown runs from a click. The timer's thread first fires after 1000 ms and then
	 * every 1000 ms.
	 */
	private void haveTime() {
		timer = new Timer();
		final TimerTask task = new TimerTask() {
			public void run() {
				// Each tick is posted to the UI thread because the button's views may only be
				// changed there.
				runOnUiThread(new Runnable() {
					public void run() {
						recLen--;
						reight_identifyingcode_btn.setBackgroundResource(R.drawable.nottouch_button);
						reight_identifyingcode_btn.setText(String.format(NoPasswordQuicklyLoginActivity.this.getString(R.string.later_send_again), recLen));
						// After 60 ticks recLen reaches 0. The timer is cancelled, recLen is reset
						// to 60 for the next countdown, and the button's look, text and
						// clickability are restored.
						if (recLen < 1) {
							timer.cancel();
							reight_identifyingcode_btn.setClickable(true);
							recLen = 60;
							reight_identifyingcode_btn.setBackgroundResource(R.drawable.apply_btn_selector_moring);
							reight_identifyingcode_btn.setText(NoPasswordQuicklyLoginActivity.this.getString(R.string.send_again));
						}
					}
				});
			}
		};
		timer.schedule(task, 1000, 1000); 
	}

	/*** 免密码登录 */
	private void noPWDLogin() {
		// Sends the phone, the code and the product identifier from Constants. Both phone and
		// identifyingCodeStr hold whatever the watchers last read.
		new MyAsyncTask<BaseVo>(this, true, getString(R.string.logining)) {
			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().NoPasswordLogin(phone, identifyingCodeStr, proIden);
			}
			@Override
			public void after(BaseVo result) {
				if (result.getCode().equals("1")) {
					verification_code_error.setVisibility(View.INVISIBLE);
					UserInfoVo info = result.getResult();
					// The user fields are copied into static Constants fields so other screens can
					// read them without another request.
					Constants.nickname = info.getNickname();
					Constants.username = info.getUserName();
					Constants.userId = info.getId();
					Constants.userIcon = info.getSrc();
					Constants.sex = info.getSex();
					
					// submitData runs in its own async task. Its flag-2 broadcast and the final
					// dialog therefore come later, from that task's callback, not before the
					// flag-4 broadcast below.
					submitData();
					
					Intent intent_main = new Intent();
					intent_main.putExtra("auth", info.getAuth());
					intent_main.putExtra("userCenterId", info.getId());
					intent_main.setAction("com.pridenix_main_project_mgcj");
					intent_main.putExtra("flag", 4);
					// setPackage limits this broadcast to receivers inside this app's own package.
					intent_main.setPackage(getPackageName());
					sendBroadcast(intent_main);
					
				} else {
					// Any code other than "1" is shown as a wrong verification code, without
					// telling the server's reasons apart.
					verification_code_error.setVisibility(View.VISIBLE);
					verification_code_error.setText(getString(R.string.verification_code_error));
				}
			}

			@Override
			public void exception() {
				// A network failure only shows a toast. The inputs and the button state are left
				// as they were.
				showShortToast(getString(R.string.login_net_failed));
			}
		}.execute();
	}

	private void dialog() {
		// Shown only after submitData succeeds. Both choices call finishActivityAll: "sure" then
		// shows a toast, and "cancle" opens KnowPassportActivity. Because touching outside does
		// not close the dialog, the user has to pick one.
		final LoginDialog dialog = new LoginDialog(this);
		dialog.setCallBack(new LoginDialog.CallBack() {
			@Override
			public void sure() {
				dialog.dismiss();
				IntentUtil.finishActivityAll();
				showShortToast("登录成功，跳转首页面");// 成功登录---首页
			}
			@Override
			public void cancle() {
				dialog.dismiss();
				IntentUtil.finishActivityAll();
				Intent accountIntent = new Intent(NoPasswordQuicklyLoginActivity.this, KnowPassportActivity.class);
				startActivity(accountIntent);
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/** 弹出允许使用手机号提示框 */
	private void allowdialog() {
		// Reached from the code reply "100". "sure" only closes the dialog, while "cancle" opens
		// ReightActivity, the same screen the title's right text opens.
		final AllowPhoneNumDialog dialog = new AllowPhoneNumDialog(this);
		dialog.setCallBack(new AllowPhoneNumDialog.AllowCallBack() {
			@Override
			public void sure() {
				dialog.dismiss();
			}

			@Override
			public void cancle() {
				dialog.dismiss();
				Intent intent = new Intent(NoPasswordQuicklyLoginActivity.this, ReightActivity.class);
				startActivity(intent);
			}
		});
		dialog.show();
	}
	
	/*** 登陆成功后台同步登陆 */
	private void submitData() {
		// Posts the phone with two empty strings as a second, background sign-in after the main
		// login. On "1" it saves each profile field under its own preference key; several of those
		// keys come from LoginActivity constants, so both screens write the same entries.
		new MyAsyncTask<LoginVo>(false, this) {
			@Override
			public LoginVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().phpLoginSubmitData(phone, "", "");
			}
			@Override
			public void after(LoginVo result) {
				if (result.getCode().equals("1")) {
					String mUserId = result.getUserid();
					String mPhoneNumber = result.getUser_name();
					SharedPreferenceUtil.saveString(NoPasswordQuicklyLoginActivity.this, "nickName", result.getNick_name());
					SharedPreferenceUtil.saveString(NoPasswordQuicklyLoginActivity.this, "userName", result.getUser_name());
					SharedPreferenceUtil.saveString(NoPasswordQuicklyLoginActivity.this, "userIcon", result.getImg());
					SharedPreferenceUtil.saveString(NoPasswordQuicklyLoginActivity.this, "userId", result.getId());
					SharedPreferenceUtil.saveString(NoPasswordQuicklyLoginActivity.this, "userSex", result.getSex());
					SharedPreferenceUtil.saveString(NoPasswordQuicklyLoginActivity.this, "userIntegral", result.getJifen());
					SharedPreferenceUtil.saveString(NoPasswordQuicklyLoginActivity.this, LoginActivity.pRemark, result.getRemark());
					SharedPreferenceUtil.saveString(NoPasswordQuicklyLoginActivity.this, LoginActivity.pTag, result.getTag());
					SharedPreferenceUtil.saveString(NoPasswordQuicklyLoginActivity.this, "userCenterId", result.getUserid());
					SharedPreferenceUtil.saveString(NoPasswordQuicklyLoginActivity.this, LoginActivity.pEmail, result.getEmail());
					SharedPreferenceUtil.saveString(NoPasswordQuicklyLoginActivity.this, LoginActivity.pQuyu, result.getQuyu());
					SharedPreferenceUtil.saveString(NoPasswordQuicklyLoginActivity.this, LoginActivity.pChannel, result.getChannel());
					SharedPreferenceUtil.saveString(NoPasswordQuicklyLoginActivity.this, LoginActivity.pCoin, result.getCoin());
					SharedPreferenceUtil.saveString(NoPasswordQuicklyLoginActivity.this, LoginActivity.pShengri, result.getShengri());
					SharedPreferenceUtil.saveString(NoPasswordQuicklyLoginActivity.this, "userBackgroundImg", result.getBackground());
					
					// The user id and phone number from this reply are recorded with
					// SinoValueManager together with proIden.
					SinoValueManager.getInstance().setIdProductPhone(getApplicationContext(), mUserId, mPhoneNumber, proIden);
					Intent intent_main = new Intent();
					// The whole LoginVo is sent as the "loginvo" extra with flag 2, so receivers
					// can tell this broadcast apart from the flag-4 one sent by noPWDLogin.
					intent_main.putExtra("loginvo", result);
					intent_main.putExtra("flag", 2);
					intent_main.setAction("com.pridenix_main_project_mgcj");
					intent_main.setPackage(getPackageName());
					sendBroadcast(intent_main);
					
					dialog();
				}else {
					// On failure the server's own message is shown and no dialog appears.
					showShortToast(result.getMessage());
				}
			}
			@Override
			public void exception() {
				showShortToast(getString(R.string.login_net_failed));
			}
		}.execute();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {//接收器不为空的情况下
			unregisterReceiver(mReceiver);//注销接收器
		}
		// timer stays null if no countdown was ever started. Cancelling it stops later ticks from
		// touching the views of a destroyed activity.
		if (timer != null) {
			timer.cancel();
		}
	}
	
}
