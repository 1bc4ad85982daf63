/*
 * Robolectric tests of MineFragment inside HomeActivity: the profile header, the screens its rows
 * start, a new background and logout. view() launches HomeActivity with mIndex 4 on first use,
 * caches home and mine, and waits for the score text, so every test reaches the fragment through
 * view(). Started screens are read from the shadow activity's recorded intents, and some are built
 * from those intents to check their loaded content.
 */
package com.dorrerex.pridenix.mine;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.dorrerex.pridenix.activity.*;
import com.dorrerex.pridenix.activity.video.VideoPlayingActivity;
import com.dorrerex.pridenix.beans.UserVo;
import com.dorrerex.pridenix.config.*;
import com.dorrerex.pridenix.fragment.MineFragment;
import com.dorrerex.pridenix.util.ACache;
import com.dradatro.activitymodule.activity.MyEventActivity;
import com.pridenix.dumping.DumplingInterface;
import com.pridenix.dumping.bean.Dumpling_UserInfoVo;
import com.pridenix.mangguocaijing.R;
import com.pridenix.sinostore.SinoStore;
import com.pridenix.sinostore.activity.MyMallActivity;
import com.pridenix.wallet.activity.W_HomeActivity;
import com.pridenix.wallet.app.SinoValueManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineFragmentTest extends MineBase {
	HomeActivity home;
	MineFragment mine;

	private View view(int id) throws Exception {
		// Fields start null in each test instance, so the first view() call per test launches; the
		// score wait ensures profile data arrived before any view is returned.
		if (home == null) {
			home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("mIndex", 4)).setup().get();
			mine = (MineFragment) home.getSupportFragmentManager().findFragmentById(R.id.center_layout);
			waitUntil(() -> text(home, R.id.tv_score).length() > 0);
		}
		return mine.getView().findViewById(id);
	}

	private Bitmap shown(int id) throws Exception {
		return ((BitmapDrawable) ((ImageView) view(id)).getDrawable()).getBitmap();
	}

	@Test
	public void profileShowsNicknameScoreRoundHeadAndBackground() throws Exception {
		view(R.id.tv_username);
		assertEquals("小芒", text(home, R.id.tv_username));
		// The score label is the chili_score string followed by the points, 100 for the seeded
		// user.
		assertEquals(home.getString(R.string.chili_score) + "100", text(home, R.id.tv_score));
		// The head loads asynchronously, so the transparent corner (value 0) of the rounded image
		// is awaited.
		waitUntil(() -> shown(R.id.iv_head).getPixel(0, 0) == 0);
		Bitmap head = shown(R.id.iv_head);
		assertEquals(64, head.getWidth());
		// Shifting by 24 keeps the alpha byte; 0xFF at the centre means only the corners were
		// cleared.
		assertEquals(0xFF, head.getPixel(32, 32) >>> 24);
		waitUntil(() -> shown(R.id.iv_mine_bacground).getWidth() == 320);
	}

	private <T extends Activity> T open(int row, Class<T> screen) throws Exception {
		// Asserts the row started exactly screen, then builds that screen from the same intent so
		// its extras reach it.
		view(row).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void eachRowOpensItsScreen() throws Exception {
		// rows and screens are parallel arrays: entry i of one must match entry i of the other.
		int[] rows = {R.id.mine_message, R.id.rl_mine_mall, R.id.rl_mine_action, R.id.rl_mine_Wallet, R.id.rl_mine_feedback};
		Class<?>[] screens = {MessageActivity.class, MyMallActivity.class, MyEventActivity.class, W_HomeActivity.class,
				FeedbackActivity.class};
		for (int i = 0; i < rows.length; i++) {
			view(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		AboutActivity about = open(R.id.rl_mine_about, AboutActivity.class);
		waitUntil(() -> text(about, R.id.tv_text).startsWith("芒果财经"));
		// The server's prize message without its leading 恭喜您获得 is the text the first list row must
		// start with.
		String prize = remote.getPrize().getMessage().replace("恭喜您获得", "");
		PrizeList prizes = open(R.id.mine_price, PrizeList.class);
		ListView list = prizes.findViewById(R.id.lv_list);
		waitUntil(() -> list.getCount() == 1);
		assertTrue(list.getAdapter().getItem(0).toString().startsWith(prize));
		// After this server call the collection list shows exactly one video, and clicking it
		// starts video 2.
		remote.setZan2Collect("2", "2");
		CollectionActivityNew collection = open(R.id.mine_collection, CollectionActivityNew.class);
		ListView videos = collection.findViewById(R.id.lv_list);
		waitUntil(() -> videos.getCount() == 1);
		assertEquals("基金入门十讲", videos.getAdapter().getItem(0));
		// performItemClick with a null view still triggers the list's item listener.
		videos.performItemClick(null, 0, 0);
		assertEquals("2", shadowOf(collection).getNextStartedActivity().getStringExtra(VideoPlayingActivity.VIDEOID));
		ScoreDescriptionActivity score = open(R.id.rl_mine_description, ScoreDescriptionActivity.class);
		WebView rule = score.findViewById(R.id.txt_rule);
		waitUntil(() -> shadowOf(rule).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(rule).getLastLoadDataWithBaseURL().data.contains("积分规则"));
		// The head click opens InformationCompile with the user object under the NICKNAME extra.
		view(R.id.iv_head).performClick();
		Intent edit = shadowOf(home).getNextStartedActivity();
		assertEquals(InformationCompile.class.getName(), edit.getComponent().getClassName());
		assertEquals("小芒", ((UserVo) edit.getSerializableExtra("NICKNAME")).getNike_name());
		// Captured so the wait can tell a newly shown dialog from an earlier one; a ProgressDialog
		// does not end the wait.
		Dialog before = ShadowDialog.getLatestDialog();
		view(R.id.rl_mine_update).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != before && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
	}

	@Test
	public void newBackgroundFromAlbumIsCroppedUploadedAndShown() throws Exception {
		view(R.id.iv_mine_bacground).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
		Uri photo = Uri.parse("content://media/external/images/media/7");
		answer(home, new Intent().setData(photo));
		// The crop request must target the picked Uri; the cropped bitmap is 160x110.
		assertEquals(photo, answer(home, cropped(160, 110)).intent.getData());
		// The server stores the new background as a relative upload/ path.
		waitUntil(() -> user().getBackground().startsWith("upload/"));
		waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The shown background width changes from 320 to the cropped 160.
		waitUntil(() -> shown(R.id.iv_mine_bacground).getWidth() == 160);
	}

	@Test
	public void logoutClearsUserEverywhereAndGoesHome() throws Exception {
		View logout = view(R.id.tv_logout);
		// Logout clears data held by several modules, so each is filled first and checked one by
		// one below.
		ACache.get(home).put(CacheContants.USER, user());
		SinoValueManager.getInstance().setIdProductPhone(home, "1001", "13800000001", "XN01_HNTV_MGCJ");
		DumplingInterface.user = new Dumpling_UserInfoVo("1", "", "", "", "", "");
		logout.performClick();
		assertNull(ACache.get(home).getAsObject(CacheContants.USER));
		assertNull(Constants.userId);
		assertEquals("0", SinoStore.integral);
		assertEquals("", SinoValueManager.getInstance().getIdProductPhone(home)[0]);
		assertFalse(SharedPreferenceUtil.isLogin(home));
		assertNull(DumplingInterface.user);
		// The switch away from the mine tab happens on a later looper pass, so the looper is idled
		// before checking isHidden.
		ShadowLooper.idleMainLooper();
		assertTrue(mine.isHidden());
	}
}
