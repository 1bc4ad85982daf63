package com.dorrerex.pridenix.mine;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerex.pridenix.activity.AboutActivity;
import com.dorrerex.pridenix.activity.CollectionActivityNew;
import com.dorrerex.pridenix.activity.FeedbackActivity;
import com.dorrerex.pridenix.activity.HomeActivity;
import com.dorrerex.pridenix.activity.InformationCompile;
import com.dorrerex.pridenix.activity.MessageActivity;
import com.dorrerex.pridenix.activity.PrizeList;
import com.dorrerex.pridenix.activity.ScoreDescriptionActivity;
import com.dorrerex.pridenix.beans.UserVo;
import com.dorrerex.pridenix.config.CacheContants;
import com.dorrerex.pridenix.config.Constants;
import com.dorrerex.pridenix.fragment.MineFragment;
import com.dorrerex.pridenix.util.ACache;
import com.dradatro.activitymodule.activity.MyEventActivity;
import com.pridenix.dumping.DumplingInterface;
import com.pridenix.dumping.bean.Dumpling_UserInfoVo;
import com.pridenix.mangguocaijing.R;
import com.pridenix.sinologin.util.SharedPreferenceUtil;
import com.pridenix.sinostore.SinoStore;
import com.pridenix.sinostore.activity.MyMallActivity;
import com.pridenix.wallet.activity.W_HomeActivity;
import com.pridenix.wallet.app.SinoValueManager;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineFragmentTest extends MineBase {
	HomeActivity home;
	MineFragment mine;

	private View view(int id) throws Exception {
		if (home == null) {
			home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("mIndex", 4)).setup().get();
			mine = (MineFragment) home.getSupportFragmentManager().findFragmentById(R.id.center_layout);
			waitUntil(() -> text(R.id.tv_score).length() > 0);
		}
		return mine.getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) mine.getView().findViewById(id)).getText().toString();
	}

	private Bitmap shown(int id) throws Exception {
		return ((BitmapDrawable) ((ImageView) view(id)).getDrawable()).getBitmap();
	}

	@Test
	public void profileShowsNicknameScoreRoundHeadAndBackground() throws Exception {
		view(R.id.tv_username);
		assertEquals("小芒", text(R.id.tv_username));
		assertEquals(home.getString(R.string.chili_score) + "100", text(R.id.tv_score));
		waitUntil(() -> shown(R.id.iv_head).getPixel(0, 0) == 0);
		Bitmap head = shown(R.id.iv_head);
		assertEquals(64, head.getWidth());
		assertEquals(64, head.getHeight());
		assertEquals(0xFF, head.getPixel(head.getWidth() / 2, head.getHeight() / 2) >>> 24);
		waitUntil(() -> shown(R.id.iv_mine_bacground).getWidth() == 320);
	}

	@Test
	public void eachRowOpensItsScreen() throws Exception {
		int[] rows = {R.id.mine_collection, R.id.mine_price, R.id.mine_message, R.id.rl_mine_mall, R.id.rl_mine_action,
				R.id.rl_mine_Wallet, R.id.rl_mine_description, R.id.rl_mine_about, R.id.rl_mine_feedback};
		Class<?>[] screens = {CollectionActivityNew.class, PrizeList.class, MessageActivity.class, MyMallActivity.class,
				MyEventActivity.class, W_HomeActivity.class, ScoreDescriptionActivity.class, AboutActivity.class,
				FeedbackActivity.class};
		for (int i = 0; i < rows.length; i++) {
			view(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		view(R.id.iv_head).performClick();
		Intent edit = shadowOf(home).getNextStartedActivity();
		assertEquals(InformationCompile.class.getName(), edit.getComponent().getClassName());
		assertEquals("小芒", ((UserVo) edit.getSerializableExtra("NICKNAME")).getNike_name());
		Dialog before = ShadowDialog.getLatestDialog();
		view(R.id.rl_mine_update).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != before && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
	}

	@Test
	public void newBackgroundFromAlbumIsCroppedUploadedAndShown() throws Exception {
		view(R.id.iv_mine_bacground).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
		IntentForResult pick = answer(home, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		IntentForResult crop = answer(home, cropped(160, 110));
		assertEquals("content://media/external/images/media/7", crop.intent.getData().toString());
		waitUntil(() -> user().getBackground().startsWith("upload/"));
		waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		waitUntil(() -> shown(R.id.iv_mine_bacground).getWidth() == 160);
	}

	@Test
	public void logoutClearsUserEverywhereAndGoesHome() throws Exception {
		View logout = view(R.id.tv_logout);
		ACache.get(home).put(CacheContants.USER, user());
		SinoValueManager.getInstance().setIdProductPhone(home, "1001", "13800000001", "XN01_HNTV_MGCJ");
		DumplingInterface.user = new Dumpling_UserInfoVo("1", "", "", "", "", "");
		logout.performClick();
		assertNull(ACache.get(home).getAsObject(CacheContants.USER));
		assertNull(Constants.userId);
		assertEquals("0", SinoStore.integral);
		assertEquals("", SinoStore.userId);
		assertEquals("", SinoValueManager.getInstance().getIdProductPhone(home)[0]);
		assertEquals("", SharedPreferenceUtil.getString(home, "userId"));
		assertNull(DumplingInterface.user);
		ShadowLooper.idleMainLooper();
		assertTrue(mine.isHidden());
		assertFalse(com.dorrerex.pridenix.config.SharedPreferenceUtil.isNoLogin(home));
	}
}
