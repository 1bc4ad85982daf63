package com.dorrerex.pridenix.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerex.pridenix.activity.ChangeEmailActivity;
import com.dorrerex.pridenix.activity.ChangeIndividualityActivity;
import com.dorrerex.pridenix.activity.ChangeNicknameActivity;
import com.dorrerex.pridenix.activity.ChangePasswordActivity;
import com.dorrerex.pridenix.activity.ChangeSexualityActivity;
import com.dorrerex.pridenix.activity.InformationCompile;
import com.dorrerex.pridenix.widget.dialog.MyDatePickerDialog;
import com.dorrerex.pridenix.widget.wheelview.WheelView;
import com.pridenix.mangguocaijing.R;
import com.pridenix.sinologin.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InformationCompileTest extends MineBase {
	InformationCompile info;

	private InformationCompile open() throws Exception {
		Intent intent = new Intent().putExtra("NICKNAME", user());
		return info = Robolectric.buildActivity(InformationCompile.class, intent).setup().get();
	}

	private String text(int id) {
		return ((TextView) info.findViewById(id)).getText().toString();
	}

	private ViewGroup tags() {
		return (ViewGroup) info.findViewById(R.id.myviewgroup);
	}

	/** Taps a tag (or the add view), types into the tag dialog and presses one of its buttons. */
	private void tag(View v, String typed, int button) throws Exception {
		v.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_tag)).setText(typed);
		d.findViewById(button).performClick();
	}

	@Test
	public void tagsAreAddedEditedDeletedUpToEight() throws Exception {
		open();
		assertEquals(3, tags().getChildCount());
		tag(tags().getChildAt(2), "旅行", R.id.btn_tag_positive);
		waitUntil(() -> tags().getChildCount() == 4);
		assertEquals("财经,理财,旅行", user().getTag());
		tag(tags().getChildAt(0), "股票", R.id.btn_tag_positive);
		waitUntil(() -> "股票,理财,旅行".equals(user().getTag()));
		waitUntil(() -> "股票".equals(((TextView) tags().getChildAt(0)).getText().toString()));
		tag(tags().getChildAt(1), "", R.id.btn_tag_negative);
		waitUntil(() -> tags().getChildCount() == 3);
		assertEquals("股票,旅行", user().getTag());

		for (String t : new String[]{"a", "b", "c", "d", "e"}) {
			remote.addTag(t, "1");
		}
		open();
		tag(tags().getChildAt(7), "f", R.id.btn_tag_positive);
		waitUntil(() -> tags().getChildCount() == 9);
		View add = tags().getChildAt(8);
		assertEquals(View.GONE, add.getVisibility());
		Dialog last = ShadowDialog.getLatestDialog();
		add.performClick();
		assertEquals("最多添加8个标签", ShadowToast.getTextOfLatestToast());
		assertTrue(last == ShadowDialog.getLatestDialog() && !last.isShowing());
		assertEquals(8, user().getTag().split(",").length);
	}

	/** Opens a field's screen from its row, saves `value` there and hands the answer back. */
	private Activity change(int row, Class<? extends Activity> screen, String current, String value) throws Exception {
		info.findViewById(row).performClick();
		IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
		Activity a = Robolectric.buildActivity(screen, request.intent).setup().get();
		EditText field = (EditText) a.findViewById(R.id.et_change);
		if (current != null) {
			assertEquals(current, field.getText().toString());
		}
		if (screen == ChangeSexualityActivity.class) {
			a.findViewById(value.equals("女") ? R.id.rb_female : R.id.rb_male).performClick();
		} else {
			field.setText(value);
		}
		a.findViewById(R.id.btn_save).performClick();
		waitUntil(() -> a.isFinishing() || ShadowToast.shownToastCount() > 0);
		shadowOf(info).receiveResult(request.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		ShadowToast.reset();
		return a;
	}

	@Test
	public void eachFieldIsSavedOnItsScreenAndComesBack() throws Exception {
		open();
		assertEquals("1990-05-01", text(R.id.birthday));
		change(R.id.rl_nickname, ChangeNicknameActivity.class, "小芒", "大芒");
		assertEquals("大芒", text(R.id.et_nickname));
		assertEquals("大芒", shadowOf(info).getResultIntent().getStringExtra("NICKNAME"));
		change(R.id.rl_sexuality, ChangeSexualityActivity.class, null, "女");
		assertEquals("女", text(R.id.et_sexuality));
		assertEquals("2", SharedPreferenceUtil.getString(info, "userSex"));
		assertFalse(change(R.id.rl_email, ChangeEmailActivity.class, "xiaomang@example.com", "bad").isFinishing());
		change(R.id.rl_email, ChangeEmailActivity.class, "xiaomang@example.com", "da@example.com");
		assertEquals("da@example.com", text(R.id.email));
		change(R.id.information_individuality, ChangeIndividualityActivity.class, "看财经，赚积分", "天天向上");
		assertTrue(text(R.id.information_individuality).endsWith("天天向上"));
		assertEquals("大芒 2 da@example.com 天天向上",
				user().getNike_name() + " " + user().getSex() + " " + user().getEmail() + " " + user().getRemark());

		info.findViewById(R.id.tv_changepsw).performClick();
		Activity psw = Robolectric.buildActivity(ChangePasswordActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		((EditText) psw.findViewById(R.id.et_change)).setText("123456");
		((EditText) psw.findViewById(R.id.et_change2)).setText("654321");
		psw.findViewById(R.id.btn_save).performClick();
		waitUntil(psw::isFinishing);
		assertEquals("0", remote.login("13800000001", "654321").getCode());
	}

	@Test
	public void birthdayIsPickedAndSaved() throws Exception {
		open().findViewById(R.id.rl_brithday).performClick();
		MyDatePickerDialog picker = (MyDatePickerDialog) ShadowDialog.getLatestDialog();
		picker.getDatePicker().updateDate(1988, 0, 9);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "1988-01-09".equals(text(R.id.birthday)));
		assertEquals("1988-01-09", user().getShengri());
		assertEquals("1988-01-09", SharedPreferenceUtil.getString(info, "SHENGRI"));
	}

	private void residence(String place) {
		info.findViewById(R.id.rl_residence).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		WheelView wheel = (WheelView) d.findViewById(R.id.address);
		wheel.setCurrentItem("北京".equals(place) ? 0 : 2);
		d.findViewById(R.id.btn2).performClick();
	}

	@Test
	public void residenceIsSavedUnlessUnchanged() throws Exception {
		remote.getChangeResidence("北京");
		SharedPreferenceUtil.saveString(info == null ? org.robolectric.RuntimeEnvironment.getApplication() : info, "QUYU", "北京");
		open();
		residence("北京");
		residence("上海");
		residence("上海");
		residence("北京");
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("北京", text(R.id.residence));
		assertEquals("北京", user().getQuyu());
	}

	@Test
	public void headPhotoIsTakenCroppedUploadedAndShownRound() throws Exception {
		open().findViewById(R.id.information_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
		IntentForResult camera = answer(info, null);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		IntentForResult crop = answer(info, cropped(64, 64));
		assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
		Bitmap round = ((BitmapDrawable) ((ImageView) info.findViewById(R.id.iv_head)).getDrawable()).getBitmap();
		assertEquals(0, round.getPixel(0, 0));
		waitUntil(() -> user().getImg().contains("/upload/"));
		assertEquals(user().getImg(), shadowOf(info).getResultIntent().getStringExtra("HEADURL"));
	}
}
