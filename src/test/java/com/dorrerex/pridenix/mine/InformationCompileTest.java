/*
 * Robolectric tests that drive the InformationCompile profile-editing activity against the
 * StubServer from MineBase, then compare the screen with the user record fetched again through
 * user(). open() launches the activity with the current user under the NICKNAME extra and stores
 * it in info, which every helper reads, so each test calls open() before tags(), tag(), change()
 * or residence(). Edits that start another screen are completed by building that screen from the
 * recorded intent and feeding its result back with receiveResult. Dialogs are reached through
 * ShadowDialog.getLatestDialog, and server round trips are awaited with waitUntil.
 */
package com.dorrerex.pridenix.mine;

import android.app.*;
import android.content.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import com.dorrerex.pridenix.activity.*;
import com.dorrerex.pridenix.widget.dialog.MyDatePickerDialog;
import com.dorrerex.pridenix.widget.wheelview.WheelView;
import com.pridenix.mangguocaijing.R;
import com.pridenix.sinologin.util.SharedPreferenceUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InformationCompileTest extends MineBase {
	/**
	 * Activity under test, replaced on every open() call, so the helpers act on the latest launch.
	 */
	InformationCompile info;

	private InformationCompile open() throws Exception {
		// setup() runs create, start and resume, so views and initial loads exist before the test
		// touches them.
		return info = Robolectric.buildActivity(InformationCompile.class,
				new Intent().putExtra("NICKNAME", user())).setup().get();
	}

	private ViewGroup tags() {
		// One child per tag plus a trailing add view; the seeded user has two tags, so at first
		// index 2 is the add view.
		return (ViewGroup) info.findViewById(R.id.myviewgroup);
	}

	/** Taps tag i (or the add view), types into the dialog and presses a button. */
	private void tag(int i, String typed, int button) {
		// Clicking an existing tag or the add view both lead to a dialog with et_tag, taken here
		// as the latest dialog.
		tags().getChildAt(i).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_tag)).setText(typed);
		// button is btn_tag_positive to save the typed text, or btn_tag_negative, which the test
		// uses to delete the tapped tag.
		d.findViewById(button).performClick();
	}

	@Test
	public void tagsAreAddedEditedDeletedUpToEight() throws Exception {
		open();
		// Index 2 is the add view, so this appends a third tag and the group grows from 3 to 4
		// children.
		tag(2, "旅行", R.id.btn_tag_positive);
		waitUntil(() -> tags().getChildCount() == 4);
		// Editing tag 0 replaces its text in place; the server string keeps order, so only the
		// first entry changes.
		tag(0, "股票", R.id.btn_tag_positive);
		waitUntil(() -> "股票,理财,旅行".equals(user().getTag()));
		waitUntil(() -> "股票".equals(((TextView) tags().getChildAt(0)).getText().toString()));
		// The negative button on tag 1 removes 理财: 3 tags become 2, plus the add view gives 3
		// children.
		tag(1, "", R.id.btn_tag_negative);
		waitUntil(() -> tags().getChildCount() == 3);
		assertEquals("股票,旅行", user().getTag());

		// Five server-side tags bring the total to 7 (2 kept above plus a to e); after reopening,
		// index 7 is the add view.
		for (String t : "a,b,c,d,e".split(",")) {
			remote.addTag(t, "1");
		}
		open();
		// The eighth tag reaches the limit: 8 tags plus the add view make 9 children, and the add
		// view is now GONE.
		tag(7, "f", R.id.btn_tag_positive);
		waitUntil(() -> tags().getChildCount() == 9);
		View add = tags().getChildAt(8);
		assertEquals(View.GONE, add.getVisibility());
		// performClick still runs the hidden view's listener, which answers with the limit toast
		// while the server stays at 8 tags.
		add.performClick();
		assertEquals("最多添加8个标签", ShadowToast.getTextOfLatestToast());
		assertEquals(8, user().getTag().split(",").length);
	}

	/** Row to its screen: checks the start value, saves value, hands the answer back. */
	private Activity change(int row, Class<? extends Activity> screen, String current, String value) throws Exception {
		// The row must start its screen for a result; the recorded request's intent builds that
		// screen, so its starting text comes from InformationCompile.
		info.findViewById(row).performClick();
		IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
		Activity a = Robolectric.buildActivity(screen, request.intent).setup().get();
		EditText field = a.findViewById(R.id.et_change);
		assertEquals(current, field.getText().toString());
		field.setText(value);
		// The sexuality screen is set through the female radio button, so value is unused there
		// (the test passes an empty string).
		if (screen == ChangeSexualityActivity.class) {
			a.findViewById(R.id.rb_female).performClick();
		}
		a.findViewById(R.id.btn_save).performClick();
		// Ends on either a finished screen (input saved) or a toast (input rejected, screen still
		// open); waitUntil fails the test if neither happens.
		waitUntil(() -> a.isFinishing() || ShadowToast.shownToastCount() > 0);
		// Passes the screen's result code and intent to info even when the screen stayed open, so
		// the rejected case is checked by the same path.
		shadowOf(info).receiveResult(request.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		// Clears toasts so the next call's wait condition starts from a count of zero.
		ShadowToast.reset();
		return a;
	}

	@Test
	public void eachFieldIsSavedOnItsScreenAndComesBack() throws Exception {
		open();
		change(R.id.rl_nickname, ChangeNicknameActivity.class, "小芒", "大芒");
		assertEquals("大芒", text(info, R.id.et_nickname));
		// InformationCompile also sets its own result with the new nickname for whatever started
		// it.
		assertEquals("大芒", shadowOf(info).getResultIntent().getStringExtra("NICKNAME"));
		// Female is expected as code 2, both in the userSex preference and on the server, and
		// shown as 女.
		change(R.id.rl_sexuality, ChangeSexualityActivity.class, "男", "");
		assertEquals("女", text(info, R.id.et_sexuality));
		assertEquals("2", SharedPreferenceUtil.getString(info, "userSex"));
		// The value bad is rejected: the screen is not finishing, and the next call still sees the
		// old address.
		assertFalse(change(R.id.rl_email, ChangeEmailActivity.class, "xiaomang@example.com", "bad").isFinishing());
		change(R.id.rl_email, ChangeEmailActivity.class, "xiaomang@example.com", "da@example.com");
		assertEquals("da@example.com", text(info, R.id.email));
		change(R.id.information_individuality, ChangeIndividualityActivity.class, "看财经，赚积分", "天天向上");
		// Only the ending is checked, so the view may show text before the remark.
		assertTrue(text(info, R.id.information_individuality).endsWith("天天向上"));
		// One concatenated compare covers four server fields: nickname, sex code 2, email and
		// remark.
		assertEquals("大芒2da@example.com天天向上",
				user().getNike_name() + user().getSex() + user().getEmail() + user().getRemark());

		info.findViewById(R.id.tv_changepsw).performClick();
		// The password screen is started without a result request, so getNextStartedActivity
		// supplies its intent.
		Activity psw = Robolectric.buildActivity(ChangePasswordActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		((EditText) psw.findViewById(R.id.et_change)).setText("123456");
		((EditText) psw.findViewById(R.id.et_change2)).setText("654321");
		psw.findViewById(R.id.btn_save).performClick();
		waitUntil(psw::isFinishing);
		// Code 0 from a login with the new password proves the change reached the server.
		assertEquals("0", remote.login("13800000001", "654321").getCode());
	}

	@Test
	public void birthdayIsPickedAndSaved() throws Exception {
		open().findViewById(R.id.rl_brithday).performClick();
		MyDatePickerDialog picker = (MyDatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 0 is January and the expected text is 1988-01-09.
		picker.getDatePicker().updateDate(1988, 0, 9);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "1988-01-09".equals(text(info, R.id.birthday)));
		assertEquals("1988-01-09", user().getShengri());
	}

	/** Wheel item 0 is 北京, 2 is 上海. */
	private void residence(int item) {
		info.findViewById(R.id.rl_residence).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.address)).setCurrentItem(item);
		d.findViewById(R.id.btn2).performClick();
	}

	@Test
	public void residenceIsSavedUnlessUnchanged() throws Exception {
		// Server and the QUYU preference both start at 北京, so picking item 0 first counts as
		// unchanged.
		remote.getChangeResidence("北京");
		SharedPreferenceUtil.saveString(org.robolectric.RuntimeEnvironment.getApplication(), "QUYU", "北京");
		open();
		// Item 0 matches the current city and saves nothing; switching to item 2 produces the
		// first toast.
		residence(0);
		residence(2);
		waitUntil(() -> ShadowToast.shownToastCount() == 1);
		// Item 2 is now unchanged again; moving back to item 0 produces the second toast.
		residence(2);
		residence(0);
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
		// A pause and a final idle let any late request land, proving no third toast arrives.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("北京", text(info, R.id.residence));
		assertEquals("北京", user().getQuyu());
	}

	@Test
	public void headPhotoIsPickedCroppedUploadedAndShownRound() throws Exception {
		open().findViewById(R.id.information_head).performClick();
		// The album button starts a pick request; answer() replies with a content Uri as a gallery
		// would.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
		Uri photo = Uri.parse("content://media/external/images/media/3");
		answer(info, new Intent().setData(photo));
		// The next request is the crop, which must target the picked Uri; cropped() returns an
		// opaque 64x64 bitmap.
		assertEquals(photo, answer(info, cropped(64, 64)).intent.getData());
		ImageView head = info.findViewById(R.id.iv_head);
		// Pixel (0,0) equal to 0 (fully transparent) from an opaque source shows the head was
		// clipped round.
		assertEquals(0, ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(0, 0));
		// The result intent appears only after the upload finishes; the same URL must be on the
		// server, in the result and in userIcon.
		waitUntil(() -> shadowOf(info).getResultIntent() != null);
		String img = user().getImg();
		assertTrue(img.contains("/upload/"));
		assertEquals(img, shadowOf(info).getResultIntent().getStringExtra("HEADURL"));
		assertEquals(img, SharedPreferenceUtil.getString(info, "userIcon"));
	}
}
