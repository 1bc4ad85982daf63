/*
 * Shows the signed-in user's profile and lets each field be edited: avatar, tag list, signature,
 * nickname, sex, email, birthday and residence. The starting data is a UserVo passed in the
 * launching intent under "NICKNAME". Nickname, sex, email and signature are edited in child
 * activities whose results come back through onActivityResult. Birthday, residence, tags and
 * avatar are sent to RemoteImpl in MyAsyncTask jobs, and the views change only when the reply
 * succeeds. Tags live in tagList and are redrawn by creatMark. editMark, oldTag and deleteTag
 * carry the tapped tag from onClick to the dialog callbacks doPositive and doNegative.
 */
package com.dorrerex.pridenix.activity;

import afinal.net.tsz.afinal.FinalBitmap;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrerex.pridenix.beans.UserVo;
import com.dorrerex.pridenix.config.CacheContants;
import com.dorrerex.pridenix.config.Code;
import com.dorrerex.pridenix.config.Constants;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.dorrerex.pridenix.task.MyAsyncTask;
import com.dorrerex.pridenix.util.BitmapUtiles;
import com.dorrerex.pridenix.util.ConversionUtil;
import com.dorrerex.pridenix.util.TextUtil;
import com.dorrerex.pridenix.widget.DialogOfTagSetting;
import com.dorrerex.pridenix.widget.MyDialog;
import com.dorrerex.pridenix.widget.MyViewGroup;
import com.dorrerex.pridenix.widget.dialog.DialogPersonalAddress;
import com.dorrerex.pridenix.widget.dialog.MyDatePickerDialog;
import com.pridenix.mangguocaijing.R;
import com.pridenix.sinologin.activity.login.LoginActivity;
import com.pridenix.sinologin.util.LogUtil;
import com.pridenix.sinologin.util.SharedPreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Listens for clicks on its own views and takes callbacks from the tag dialog, the photo-source
 * dialog and the address dialog, so each of these dialogs reports back into this activity's shared
 * state.
 */
public class InformationCompile extends AbstractActivity implements
		View.OnClickListener, DialogOfTagSetting.TagSettingListener,
		MyDialog.MyDialogListener, DialogPersonalAddress.AddressDialogListener {
	/**
	 * Round avatar view, filled by FinalBitmap from the profile URL or set directly after a crop.
	 */
	private ImageView mHead;
	private RelativeLayout informationHead;
	/**
	 * Holds one tile per tag plus the trailing add tile; creatMark clears and refills it.
	 */
	private MyViewGroup markViews;
	private TextView informationIndividuality;
	private TextView birthday, residence;
	private TextView nickname;
	private TextView sexuality;
	private TextView email;
	/**
	 * The add tile built last by creatMark; it stays null until creatMark has run.
	 */
	private TextView tvAdd;
	private TextView changepsw;
    /**
     * Plain signature text without the prefix, passed to the signature editor.
     */
    private String remark = "";
	private RelativeLayout mNickname,mSexuality,mEmail,mBirthday,mResidence;
	private DialogOfTagSetting dialogOfTagSetting;
	private DialogPersonalAddress dialogPersonalAddress;
	private MyDialog myDialog;
	private Bitmap defauleHead;

	/**
	 * Request codes for the camera, gallery and crop results, handled in onActivityResult.
	 */
	public static final int PHOTOHRAPH = 10;// 拍照
	public static final int PHOTOZOOM = 20; // 缩放
	public static final int PHOTORESOULT = 30;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int NONE = 0;
	private FinalBitmap finalBitmap;
	/**
	 * Set by takePhotoes and read back when the camera returns, so both steps refer to the same
	 * file.
	 */
	private String imageName;
	private AbstractActivity.LoadNetDataTask<UserVo> netDataTask;
	private MyAsyncTask<UserVo> uploadTask;
	private MyAsyncTask<UserVo> addTagTask;
	private MyAsyncTask<UserVo> dele2modTagTask;
	/**
	 * Tag texts in display order; a tag's index here is also the id of its tile.
	 */
	private ArrayList<String> tagList = new ArrayList<String>();
	/**
	 * -1 while adding a new tag, otherwise the index of the tag being edited or deleted.
	 */
	private int editMark = -1;
	/**
	 * True only while the dialog was opened from an existing tag, so the negative button means
	 * delete rather than cancel.
	 */
	private boolean deleteTag = false;
	private String oldTag;
	/**
	 * Last residence known to be saved, used by resetAddress to skip resending the same value.
	 */
	private String mResidenceTag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText(R.string.title_inforamtioncompile);
		setContentView(R.layout.activity_informationcompile);
		this.init();
		this.initEvents();
		// The profile may be absent, in which case no fields, tags or add tile are filled in.
		result = (UserVo) getIntent().getSerializableExtra("NICKNAME");
		if (result != null) {
			loadDate();
		}

	}
	/**
	 * Copies the passed profile into the views and rebuilds the tag tiles.
	 */
	private void loadDate(){
		/**
		 * 根据个人标签的总数进行标签view的添加
		 */
		if (!TextUtil.IsEmpty(result.getTag())&&!"".equals(result.getTag())) {
			// Empty pieces from doubled or trailing commas are dropped, so "a,,b," gives tags a
			// and b.
			String[] markers = result.getTag().split(",");
			tagList.clear();
			for (int i = 0; i < markers.length; i++) {
				if (!TextUtil.IsEmpty(markers[i])) {
					tagList.add(markers[i]);
				}
			}
		} else {// 无标签时取本地保存的标签
			// Only the profile's tag string is replaced here; tagList keeps its earlier contents,
			// so a first load shows just the add tile.
			result.setTag(SharedPreferenceUtil.getString(this, LoginActivity.pTag));
		}
		creatMark();
		finalBitmap.display(mHead, result.getImg(), defauleHead, defauleHead);
		/**
		 * 初始化个性签名,修改其中的颜色
		 */
		String Remark=result.getRemark();
		if(!TextUtil.IsEmpty(Remark)&&!"".equals(Remark)){
			remark = Remark;
			SpannableString spannableString = new SpannableString(getString(R.string.informationIndividuality)+Remark);
			// Enlarges the first six characters of the combined text, which come from the start of
			// the prefix string, to 18sp; the rest keeps the view's size.
			spannableString.setSpan(new AbsoluteSizeSpan(ConversionUtil.sp2px(this,18)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			informationIndividuality.setText(spannableString);
		}else {//无remark时显示“点击更改个性签名”
			SpannableString spannableString = new SpannableString(getString(R.string.informationIndividuality)+getString(R.string.remark_empty));
			spannableString.setSpan(new AbsoluteSizeSpan(ConversionUtil.sp2px(this,18)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			informationIndividuality.setText(spannableString);
		}
		/**
		 * 初始化昵称
		 */
		nickname.setText(result.getNike_name());
        // A sex value that matches neither constant leaves the view's text unchanged.
        if (Constants.Sex.FEAMLE.sex.equals(result.getSex())) {
        	sexuality.setText(Constants.Sex.FEAMLE.sexName);
		}else if (Constants.Sex.MALE.sex.equals(result.getSex())) {
			sexuality.setText(Constants.Sex.MALE.sexName);
		}
        /**
         * 初始化邮箱
         */
		email.setText(result.getEmail());
		/**
		 * 初始化生日
		 */
        birthday.setText(result.getShengri());
        residence.setText(result.getQuyu());
        // The saved residence comes from preferences, not from the profile, so resetAddress
        // compares against the locally stored value.
        mResidenceTag = SharedPreferenceUtil.getString(this, LoginActivity.pQuyu);
		try {
			// Copies the points value saved under "userIntegral" into the cached user; any failure
			// while reading or writing the cache is printed and ignored.
			UserVo userVo = (UserVo) getCacheObj(CacheContants.USER);
			if(!TextUtil.IsEmpty(SharedPreferenceUtil.getString(this, "userIntegral"))){//从积分传入积分
				userVo.setJifen(SharedPreferenceUtil.getString(this,"userIntegral"));
			}
			putCacheObj(CacheContants.USER, userVo);
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
	@Override
	public void init() {
		// Looks up every view and builds the default avatar bitmap; it must run before loadDate,
		// which writes into these views.
		titleView
				.setText(this.getResources().getString(
						R.string.title_inforamtioncompile));
		titleView.setTextColor(getResources().getColor(R.color.black));
		defauleHead = BitmapFactory.decodeResource(getResources(),
				R.drawable.defaultimgmy_img);
		informationHead= (RelativeLayout) this.findViewById(R.id.information_head);
		mHead = (ImageView) this.findViewById(R.id.iv_head);
		markViews = (MyViewGroup) this.findViewById(R.id.myviewgroup);
		informationIndividuality = (TextView) this
				.findViewById(R.id.information_individuality);
		nickname = (TextView) this.findViewById(R.id.et_nickname);
		sexuality = (TextView) this.findViewById(R.id.et_sexuality);
		email = (TextView) this.findViewById(R.id.email);
		birthday = (TextView) this.findViewById(R.id.birthday);
		residence = (TextView) this.findViewById(R.id.residence);
		changepsw= (TextView) this.findViewById(R.id.tv_changepsw);
		mNickname=(RelativeLayout) this.findViewById(R.id.rl_nickname);
		mSexuality=(RelativeLayout) this.findViewById(R.id.rl_sexuality);
		mEmail=(RelativeLayout) this.findViewById(R.id.rl_email);
		mBirthday=(RelativeLayout) this.findViewById(R.id.rl_brithday);
		mResidence=(RelativeLayout) this.findViewById(R.id.rl_residence);	
		finalBitmap = FinalBitmap.create(this);
	}

	@Override
	public void initEvents() {
		informationHead.setOnClickListener(this);
		changepsw.setOnClickListener(this);
		informationIndividuality.setOnClickListener(this);
		mNickname.setOnClickListener(this);
		mSexuality.setOnClickListener(this);
		mEmail.setOnClickListener(this);
		mBirthday.setOnClickListener(this);
		mResidence.setOnClickListener(this);
	}

	/**
	 * Handles the fixed rows through the switch, then checks whether the click came from a tag
	 * tile, whose id is its index.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.information_head:
			if (myDialog == null) {
				myDialog = new MyDialog(InformationCompile.this);
			}
			myDialog.show();
			break;
			// The add tile carries id -1, set in creatMark.
			case -1:// 添加标签
			// Same limit of 8 that creatMark uses to hide the add tile.
			if (tagList.size() == 8) {
				Toast.makeText(InformationCompile.this, "最多添加8个标签", Toast.LENGTH_SHORT).show();
				
			}else  {
			if (dialogOfTagSetting == null) {
				dialogOfTagSetting = new DialogOfTagSetting(
						InformationCompile.this);
			}
			// Marks the dialog as being in add mode so doPositive calls addTag and doNegative does
			// nothing.
			editMark = -1;
			deleteTag = false;
				dialogOfTagSetting.setTitle("添加个性标签")
						.setPositiveBtn("确定").setNegativeBtn("取消")
						.setMessage("").show();
			tvAdd.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.information_individuality:
			intent.setClass(InformationCompile.this,
					ChangeIndividualityActivity.class);
			// The signature is cut to its first 100 characters before being handed to the editor,
			// and the cut is kept in remark.
			if(remark.length()>100){
				remark=remark.substring(0, 100);
			}
			intent.putExtra("INDIVIDUALITY", remark);
			startActivityForResult(intent,0x1111);
			break;
		case R.id.rl_nickname:
			intent.setClass(this, ChangeNicknameActivity.class);
			intent.putExtra("NICKNAME", nickname.getText());
			startActivityForResult(intent, 1);

			break;
		case R.id.rl_sexuality:
			intent.setClass(this, ChangeSexualityActivity.class);
			intent.putExtra("SEX", sexuality.getText());
			startActivityForResult(intent, 16);
			break;
		case R.id.rl_email:
			intent.setClass(this, ChangeEmailActivity.class);
			intent.putExtra("EMAIL", email.getText());
			startActivityForResult(intent,272);
			break;
		case R.id.rl_brithday:
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			// Opens the picker on the shown birthday when it parses as yyyy-MM-dd, and on today
			// otherwise; for example "1990-05-12" opens at 1990, month index 4, day 12.
			String birthdayTime = birthday.getText().toString().trim();
			if (TextUtil.IsEmpty(birthdayTime)) {
				cal = Calendar.getInstance();
			} else {
				try {
					Date date = df.parse(birthdayTime);
					cal = Calendar.getInstance();
					cal.setTime(date);
				} catch (ParseException e) {
					cal = Calendar.getInstance();
					e.printStackTrace();
				}
			}
			// Calendar months and DatePicker months are both zero-based, so the value is passed
			// unchanged.
			datePickerDialog = new MyDatePickerDialog(this, listener,
					cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.setCancelable(true);
			datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							datePickerDialog.dismiss();
						}
					});
			datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							datePickerDialog.dismiss();
							// The positive button reads the picker itself through updateDate, so
							// the change is saved only when it is pressed.
							updateDate();
						}
					});
			datePickerDialog.show();
			break;
		case R.id.rl_residence:
			if (dialogPersonalAddress == null) {
				dialogPersonalAddress = new DialogPersonalAddress(
						InformationCompile.this);
				dialogPersonalAddress.setAddressDialogListener(this);
			}
			dialogPersonalAddress.show();
			break;
		case R.id.tv_changepsw:
		    intent.setClass(this,ChangePasswordActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		// 标签view的id即其在tagList中的下标
		if (tagList.size() > 0) {
			// Compares the clicked id with each index so the matching tag opens in edit mode, with
			// its text preloaded into the dialog.
			for (int i = 0; i < tagList.size()+1; i++) {
				if (v.getId()==i) {
					if (dialogOfTagSetting == null) {
						dialogOfTagSetting = new DialogOfTagSetting(
								InformationCompile.this);
					}
					editMark = i;
					oldTag = tagList.get(i);
					dialogOfTagSetting.setTitle("个性标签")
							.setPositiveBtn("保存").setNegativeBtn("删除")
							.setMessage(oldTag).show();
					// Arms doNegative to delete oldTag at index editMark.
					deleteTag = true;
				}
			}
		}

	}

	/**
	 * Shared by the birthday click handler, the date listener and updateDate; it is set before the
	 * picker opens.
	 */
	private Calendar cal;
	private MyDatePickerDialog datePickerDialog;
	/**
	 * Used both to parse the shown birthday and to format the new one, so the two always use the
	 * same yyyy-MM-dd text.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 定义时间格式
	private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month,
				int dayOfMonth) {
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, month);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		}
	};

	/**
	 * 生日修改
	 */
	private void updateDate() {
		// Writes the picker's current date into cal through the listener and formats it, for
		// example year 1990, month 4, day 12 gives "1990-05-12".
		DatePicker datePicker = datePickerDialog.getDatePicker();
		listener.onDateSet(datePicker, datePicker.getYear(),
				datePicker.getMonth(), datePicker.getDayOfMonth());
		newBirthday = df.format(cal.getTime());
		MyAsyncTask<UserVo> asyncTask = new MyAsyncTask<UserVo>(this) {
			@Override
			public UserVo execInBackground(Void... params) throws Exception {
				// Kept in a field so the background job and after() use the same string that was
				// sent.
				return RemoteImpl.getInstance().getChangeBirthday(
						newBirthday);

			}
			@Override
			public void exception() {

			}

			@Override
			public void after(UserVo result) {
				if (result != null) {
					// The text and the saved birthday change only on code "0"; failures and
					// exceptions leave the old value without any message.
					if ("0".equals(result.getCode())) {
						birthday.setText(newBirthday);
						SharedPreferenceUtil.saveString(InformationCompile.this, LoginActivity.pShengri, newBirthday);
						System.out.println(newBirthday);
					}
				}
			}

		};
		asyncTask.execute();
	}
	/**
	 * The profile passed in the intent; the after() callbacks declare parameters with the same
	 * name that hide this field inside them.
	 */
	UserVo result;
	private String newBirthday;
	
	@Override
	public void cancel() {
		if (myDialog != null) {
			myDialog.dismiss();
		}
		if (dialogPersonalAddress != null) {
			dialogPersonalAddress.dismiss();
		}
	}
	@Override
	public void takePhotoes() {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		// Names the photo with a 14-digit timestamp from getStringToday; the leading slash lets
		// onActivityResult join it straight to the storage path.
		imageName = "/"+getStringToday() + ".jpg";
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
				.fromFile(new File(Environment.getExternalStorageDirectory(),
						imageName)));
		startActivityForResult(intent, PHOTOHRAPH);
	}
	/**
	 * Builds a timestamp of the form yyyyMMddHHmmss from the current time.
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
		Intent intent = new Intent("android.intent.action.PICK", null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		startActivityForResult(intent, PHOTOZOOM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent = new Intent();
		// Each request code maps to one edit flow; resultCode is checked only for the camera.
		switch (requestCode) {
		case 0x1111:// 用户个性签名
			if (data != null) {
				String newRemark = data.getStringExtra("INDIVIDUALITY");
				if(TextUtil.IsEmpty(newRemark)){
					SpannableString spannableString = new SpannableString(getString(R.string.informationIndividuality)+getString(R.string.remark_empty));
					spannableString.setSpan(new AbsoluteSizeSpan(ConversionUtil.sp2px(this,18)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// An empty result shows the placeholder text and clears the stored signature.
					remark=newRemark;
					informationIndividuality.setText(spannableString);
					return;
				}
				SpannableString spannableString = new SpannableString(getString(R.string.informationIndividuality)+newRemark);
				spannableString.setSpan(new AbsoluteSizeSpan(ConversionUtil.sp2px(this,18)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				informationIndividuality.setText(spannableString);
				remark = newRemark;
				LogUtil.i("remark",remark);
			}
			break;
		case 1:// 昵称
			if (data != null) {
				String newNickname = data.getStringExtra("NICKNAME");
				nickname.setText(newNickname);
				intent.putExtra("NICKNAME",newNickname);
				// Hands the new nickname back to the caller with result code 0, the value of
				// RESULT_CANCELED.
				setResult(Integer.parseInt("0"), intent);
			}
			break;
		case 272://邮箱
			if(data!=null){
				String changeEmail=data.getStringExtra("EMAIL");
				email.setText(changeEmail);
			}
			break;
		case 16:// 性别
			if (data != null) {
				String theSex = data.getStringExtra("SEX");
				SharedPreferenceUtil.saveSex(this, theSex);
				// The returned code is saved as is; "1" shows 男 and "2" shows 女.
				if ("1".equals(theSex)) {
					sexuality.setText("男");
				} else if ("2".equals(theSex)) {
					sexuality.setText("女");
				}
			}
			break;
		case PHOTOHRAPH:// 拿相机返回的photo
			if (resultCode != RESULT_OK) {// 取消拍照
				break;
			}
			// Rebuilds the path the camera was told to write to and sends that file to the crop
			// step.
			File picture = new File(Environment.getExternalStorageDirectory()
					+ imageName);
			startPhotoZoom(Uri.fromFile(picture));
			break;
		case PHOTOZOOM: // 从相册获取到用户选定的图片
			try {
				// A cancelled gallery pick returns null data; the exception this causes is caught
				// and a toast is shown instead.
				startPhotoZoom(data.getData());
			} catch (Exception e) {
				Toast.makeText(InformationCompile.this, "未设置头像", Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
			}
			break;
		case PHOTORESOULT: // 调用裁剪完毕后，并返回上个页面
			if (data != null) {
				data.getData();
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					if (photo != null) {
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						// The cropped bitmap is sent as a full-quality JPEG. With
						// Base64.DEFAULT the encoded string contains line breaks.
						photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
						// The round preview is shown at once, before the server has accepted the
						// upload.
						mHead.setImageBitmap(BitmapUtiles
								.toRoundBitmap(photo));
						byte[] ba = stream.toByteArray();
						upload(Base64.encodeToString(ba, 0, ba.length, Base64.DEFAULT));
					}
				}
			}
			break;
		}

	}

	/**
	 * 传输图片信息
	 * 
	 * @param imageBase64 Base64编码的头像图片
	 * */
	private void upload(final String imageBase64) {
		// Sends the Base64 avatar together with the user id from preferences; the field keeps the
		// task so onDestroy can cancel it.
		uploadTask = new MyAsyncTask<UserVo>(this) {

			@Override
			public UserVo execInBackground(Void... params) throws Exception {
				String mUser_id= SharedPreferenceUtil.getString(InformationCompile.this, "userId");
				return RemoteImpl.getInstance().uploadHeadImag(imageBase64,mUser_id);
			}

			@Override
			public void exception() {
				Toast.makeText(InformationCompile.this,
						getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void after(UserVo result) {
				if (result != null) {
					Toast.makeText(InformationCompile.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
					if (Code.SUCCESS.equals(result.getCode())) {
						// 用于传输头像网络链接
						Intent intent = getIntent();
						intent.putExtra("HEADURL", result.getImg());
						setResult(Integer.parseInt("0"), intent);
						SharedPreferenceUtil.saveString(InformationCompile.this, "userIcon", result.getImg());
						if (!TextUtil.IsEmpty(result.getImg())) {
							// Updates the cached user only when the server returned a non-empty
							// URL and a cached user exists.
							UserVo userVo = (UserVo) getCacheObj(CacheContants.USER);
							if (userVo != null) {
							userVo.setImg(result.getImg());
							putCacheObj(CacheContants.USER, userVo);
							}
						}
					} else {
						// On a rejected upload the default image is set as the background, while
						// the round preview stays as the image.
						mHead.setBackgroundResource(R.drawable.defaultimgmy_img);
					}
				}
			}
		};
		uploadTask.execute();
	}

	/**
	 * 手机本地上传执行照片的缩放
	 * 
	 * @param uri
	 * */
	public void startPhotoZoom(Uri uri) {
		// Asks for a square 64x64 crop returned inline ("return-data"), which PHOTORESOULT then
		// reads from the extras under "data".
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);

	}
	/**
	 * Rebuilds every tile from tagList: indices 0 to size-1 become tag tiles with those ids, then
	 * one add tile with id -1, so 3 tags give ids 0, 1, 2 and -1.
	 */
	public void creatMark() {
		markViews.removeAllViews();
		for (int i = 0; i <= tagList.size(); i++) {
			TextView tvMarker = new TextView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,ConversionUtil.dip2px(this,40));
			params.gravity = Gravity.CENTER;
			if (i == tagList.size()) {
				tvMarker.setBackgroundResource(R.drawable.mydata_content_bg_label_add);
				tvMarker.setTextColor(Color.BLACK);
				tvMarker.setId(-1);
				tvAdd = tvMarker;
				tvAdd.setGravity(Gravity.CENTER);
				LogUtil.i("创建添加标签");
			} else {
                String tag=new StringBuilder(tagList.get(i)).toString();
                System.out.println(tag);
                tvMarker.setText(tag);
			    tvMarker.setTextColor(Color.BLACK);
			    tvMarker.setId(i);
				tvMarker
						.setBackgroundResource(R.drawable.mydata_content_bg_label_9);
			}
			tvMarker.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
			tvMarker.setLayoutParams(params);
			tvMarker.setOnClickListener(this);
			tvMarker.setVisibility(View.VISIBLE);
			markViews.addView(tvMarker);
			LogUtil.i("创建标签tvMarker==" + tvMarker);
		}
		// The add tile is hidden once 8 or more tags exist.
		if (tagList.size() >= 8) {
			tvAdd.setVisibility(View.GONE);
		} else {
			tvAdd.setVisibility(View.VISIBLE);
		}
	}

	/***********************************************************************************************
	 *** 标签编辑对话框确定键的实现方法
	 **********************************************************************************************/
	@Override
	public void doPositive(final String message) {
		// Chooses add or modify from editMark; editMark and oldTag are read when the job runs, so
		// they refer to the tag last opened.
		addTagTask = new MyAsyncTask<UserVo>(
				InformationCompile.this) {

			@Override
			public UserVo execInBackground(Void... params)
					throws Exception {
				String mUser_id= SharedPreferenceUtil.getString(InformationCompile.this, "userId");
				if (editMark != -1) {
					// An unchanged tag returns null, so after() neither calls the server nor
					// redraws anything.
					if (oldTag.equals(message)) {
						return null;
					}
					return RemoteImpl.getInstance().modifyTag(oldTag, message,mUser_id);
				} else {
					return RemoteImpl.getInstance().addTag(
							message,mUser_id);
				}
			}

			@Override
			public void exception() {
			}

			@Override
			public void after(UserVo result) {
				if (result != null) {
					if ("0".equals(result.getCode())) {
						if (editMark == -1) {
							tagList.add(message);
						} else {
							// The tag is replaced at the same index, or only removed when the new
							// text is empty.
							tagList.remove(editMark);
							if (!TextUtil.IsEmpty(message)) {
								tagList.add(editMark, message);
							}
						}
						creatMark();
					} else {
						showShortToastMessage(result.getMessage());
					}
				}
			}
		};
		addTagTask.execute();
	}

	/***********************************************************************************************
	 *** 标签编辑对话框删除键的实现方法
	 **********************************************************************************************/
	@Override
	public void doNegative() {
		// Runs only when the dialog was opened from an existing tag; in add mode the negative
		// button just closes the dialog.
		if (deleteTag) {
			dele2modTagTask = new MyAsyncTask<UserVo>(
					InformationCompile.this) {

				@Override
				public UserVo execInBackground(Void... params)
						throws Exception {
					return RemoteImpl.getInstance().deleteTag(oldTag);
				}

				@Override
				public void exception() {
				}

				@Override
				public void after(UserVo result) {
					// Cleared before the result is checked, so a second press needs the tag to be
					// tapped again.
					deleteTag = false;
					if (result != null) {
						if ("0".equals(result.getCode())) {
							// The tag is removed only on code "0", but the tiles are rebuilt for
							// any non-null reply.
							tagList.remove(editMark);
						}
						creatMark();
					} else {
						showShortToastMessage("删除失败");
					}
				}
			};
			dele2modTagTask.execute();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the tasks kept in fields so their after() callbacks do not touch this closed
		// activity.
		super.onDestroy();
		if (uploadTask != null) {
			uploadTask.cancel(true);
		}
		if (addTagTask != null) {
			addTagTask.cancel(true);
		}
		if (dele2modTagTask != null) {
			dele2modTagTask.cancel(true);
		}

	}
	
	@Override
	public void resetAddress(final String address) {
		// The dialog is closed first, so it also closes when the request is skipped below.
		if(dialogPersonalAddress!=null){
			dialogPersonalAddress.dismiss();
		}
		// Skips empty choices and ones equal to the last saved residence.
		if (!TextUtil.isNotEmpty(address)||address.equals(mResidenceTag)) {
			return;
		}

		MyAsyncTask<UserVo> task = new MyAsyncTask<UserVo>(this) {
			@Override
			public UserVo execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().getChangeResidence(address);
			}

			@Override
			public void exception() {
				showShortToastMessage(getString(R.string.failure));
			}

			@Override
			public void after(UserVo result) {
				if (result != null) {
					if ("0".equals(result.getCode())) {
						InformationCompile.this.residence.setText(address);
						// Remembering the saved value makes picking the same address again a
						// no-op.
						mResidenceTag = address;
						showShortToastMessage("保存成功");
					}
				}
			}

		};
		task.execute();

	}
}
