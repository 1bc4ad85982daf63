/*
 * Robolectric tests of the games area. They cover the lucky-eden game list and its login gate,
 * DialogBuilder's layouts and callbacks, the address dialog, help dialog sizing, and GameActivity
 * against a StubServer. Helpers click list rows or buttons, then poll the main looper until a new
 * dialog appears, so the background game requests can finish before the assertions run.
 */
package com.dorrerex.pridenix.games;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrerex.pridenix.activity.GameActivity;
import com.dorrerex.pridenix.config.Constants;
import com.dorrerex.pridenix.config.SharedPreferenceUtil;
import com.dorrerex.pridenix.dao.http.ConnectionUtil;
import com.dorrerex.pridenix.fragment.LuckyEdenFragment;
import com.dorrerex.pridenix.util.PxAndDip;
import com.dorrerex.pridenix.widget.dialog.DialogBuilder;
import com.dorrerex.pridenix.widget.dialog.DialogPersonalAddress;
import com.dorrerex.pridenix.widget.dialog.LeXiaoYaoHelpDialog;
import com.dorrerex.pridenix.widget.dialog.LxyNoActivitiesDialog;
import com.dorrerex.pridenix.widget.dialog.MDialogMethod;
import com.pridenix.mangguocaijing.R;
import com.pridenix.server.StubServer;
import com.pridenix.sinologin.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

	/**
	 * Clicks one game list row and returns the Intent the host started as a result. This is null
	 * when nothing was started.
	 */
	private Intent clickRow(FragmentActivity host, int pos) {
		ListView list = (ListView) host.findViewById(R.id.game_list);
		// A null view is enough here: the list's item click listener still receives the position
		// and id.
		list.performItemClick(null, pos, pos);
		return Shadows.shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void luckyEdenListsFiveGamesAndOpensThemOnlyWhenLoggedIn() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Adding to android.R.id.content and executing pending transactions at once makes the
		// fragment's views findable in the next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LuckyEdenFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ListView list = (ListView) host.findViewById(R.id.game_list);
		assertEquals(5, list.getAdapter().getCount());
		// GAME2_GGL is used as a row position, so it must fall within the five rows.
		View row = list.getAdapter().getView(Constants.GAME2_GGL, null, list);
		assertEquals("刮刮乐", ((TextView) row.findViewById(R.id.game_name)).getText().toString());

		// With no saved user id, clicking row 0 starts LoginActivity instead of a game.
		assertEquals(LoginActivity.class.getName(), clickRow(host, 0).getComponent().getClassName());
		// Saving a user id under the app's own key lets the next click open the game itself.
		host.getSharedPreferences(SharedPreferenceUtil.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
				.putString(SharedPreferenceUtil.USERID, "1").commit();
		Intent game = clickRow(host, Constants.GAME5_FXDXN);
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		// The game's row position travels as the pos extra. The default -1 would mean it was
		// missing.
		assertEquals(Constants.GAME5_FXDXN, game.getIntExtra("pos", -1));
	}

	/**
	 * Records which callback each button reached and dismisses the dialog, so click can check both
	 * the call and the closing.
	 */
	private static class Calls implements MDialogMethod {
		List<String> calls = new ArrayList<String>();

		public void dialogOk(AlertDialog dialog) {
			calls.add("ok");
			dialog.dismiss();
		}

		public void dialogCancel(AlertDialog dialog) {
			calls.add("cancel");
			dialog.dismiss();
		}
	}

	private String text(AlertDialog d, int id) {
		return ((TextView) d.getWindow().findViewById(id)).getText().toString();
	}

	/**
	 * Clicks one button in the builder's current dialog, then checks the most recent recorded call
	 * and that the dialog closed through the Calls dismiss.
	 */
	private void click(DialogBuilder b, Calls c, int id, String expected) {
		View v = b.mdialog.getWindow().findViewById(id);
		v.performClick();
		assertEquals(expected, c.calls.get(c.calls.size() - 1));
		assertEquals(false, b.mdialog.isShowing());
	}

	@Test
	public void dialogBuilderLayoutsShowTextAndReachTheCallbacks() {
		Activity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// One builder is reused for every layout. Each call replaces mdialog, so every check reads
		// the newest dialog.
		DialogBuilder b = new DialogBuilder(a);
		Calls c = new Calls();
		b.DialogInfo("info", R.layout.dialog_info);
		assertEquals("info", text(b.mdialog, R.id.dialog_title));
		b.Dialogbtn1("p1", R.layout.dialog_btn1, c);
		assertEquals("p1", text(b.mdialog, R.id.dialog_prize));
		click(b, c, R.id.alert_btn_confirm, "ok");
		b.DailogBtnInfo1("i1", R.layout.dialog_btn_info1, c);
		assertEquals("i1", text(b.mdialog, R.id.dialog_title));
		click(b, c, R.id.alert_btn_confirm, "ok");
		b.Dialogbtn4("t4", R.layout.dialog_btn4, "n4", c);
		assertEquals("n4", text(b.mdialog, R.id.prize_name));
		click(b, c, R.id.alert_btn_cancel, "cancel");
		// The last two strings set the confirm and cancel labels. The cancel button must show the
		// second one.
		b.Dialogbtn3("t3", R.layout.dialog_btn3, "n3", "x.png", "领取", "放弃", c);
		assertEquals("放弃", text(b.mdialog, R.id.alert_btn_cancel));
		click(b, c, R.id.alert_btn_confirm, "ok");
		b.Dialogbtn5("t5", R.layout.dialog_btn5, "p5", c);
		// This layout must make dialog_jinbi visible.
		assertEquals(View.VISIBLE, b.mdialog.getWindow().findViewById(R.id.dialog_jinbi).getVisibility());
		click(b, c, R.id.alert_btn_confirm, "ok");
		// An empty fourth argument must leave both prize_thumb and prize_name gone.
		b.Dialogbtn2("t2", R.layout.dialog_btn2, "n2", "", c);
		assertEquals(View.GONE, b.mdialog.getWindow().findViewById(R.id.prize_thumb).getVisibility());
		assertEquals(View.GONE, b.mdialog.getWindow().findViewById(R.id.prize_name).getVisibility());
		click(b, c, R.id.alert_btn_cancel, "cancel");
		// This form takes only a layout. Clicking its frame_first_video must close the dialog
		// without any callback.
		b.DialogInfo(R.layout.isfirst_look_video);
		b.mdialog.getWindow().findViewById(R.id.frame_first_video).performClick();
		assertEquals(false, b.mdialog.isShowing());

		final String[] picked = new String[1];
		DialogPersonalAddress address = new DialogPersonalAddress(a);
		address.setAddressDialogListener(new DialogPersonalAddress.AddressDialogListener() {
			public void resetAddress(String s) {
				picked[0] = s;
			}

			public void cancel() {
			}
		});
		// Pressing btn2 must pass its city value to resetAddress through the listener set above.
		address.findViewById(R.id.btn2).performClick();
		assertEquals("重庆", picked[0]);
	}

	@Test
	public void helpDialogSizeFollowsWindowWidthAndTypeOnePicksTurntableLayout() {
		Activity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// WINDOW_WIDTH is static and read by the help dialog when sizing itself. It stays at 1000
		// for anything else run later in the same JVM.
		Constants.WINDOW_WIDTH = 1000;
		// The expected width is the window width less 20 dp, and the height is three quarters of
		// that. For example, if 20 dp were 40 px, the width would be 960 and the height 720.
		int w = 1000 - PxAndDip.dip2px(a, 20.0F);
		// Type 1 selects the turntable rules layout and title. Type 0 below gives the general game
		// rules title.
		LeXiaoYaoHelpDialog turntable = new LeXiaoYaoHelpDialog(a, 1);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) turntable
				.findViewById(R.id.rela_help_content).getLayoutParams();
		assertEquals(w, lp.width);
		assertEquals(w * 3 / 4, lp.height);
		assertEquals("幸运转盘规则", ((TextView) turntable.findViewById(R.id.help_title)).getText().toString());
		assertEquals("游戏规则", ((TextView) new LeXiaoYaoHelpDialog(a, 0).findViewById(R.id.help_title)).getText()
				.toString());
	}

	/**
	 * Clicks the button, then polls up to 100 times at 50 ms, about five seconds, until the latest
	 * dialog differs from before. On timeout it returns before itself.
	 */
	private Dialog await(GameActivity game, int button, Dialog before) throws Exception {
		game.findViewById(button).performClick();
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == before; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Starts a GameActivity for one game, passing its position as the pos extra.
	 */
	private GameActivity game(int pos) {
		return Robolectric.buildActivity(GameActivity.class,
				new Intent().putExtra("pos", pos)).setup().get();
	}

	@Test
	public void gameScreenShowsRulesDrawsFromThePrizeTableAndSaysWhenNoActivity() throws Exception {
		// Each run starts its own server on a free port and stops it in finally, even when an
		// assertion fails.
		StubServer server = StubServer.start(0);
		try {
			ConnectionUtil.setBaseUrl(server.baseUrl());
			// Sets a user id in the app's static state before any game opens, and leaves it set
			// afterwards.
			Constants.userId = "1";
			GameActivity wheel = game(Constants.GAME4_XYZP);
			// The current latest dialog is passed as the baseline, so the wait ends only when a
			// new dialog appears.
			Dialog rules = await(wheel, R.id.game_rule, ShadowDialog.getLatestDialog());
			assertEquals("幸运转盘规则", ((TextView) rules.findViewById(R.id.help_title)).getText().toString());
			assertTrue(((TextView) rules.findViewById(R.id.text_login_message)).getText().toString()
					.startsWith("幸运转盘规则"));
			// The previous rules dialog becomes the baseline for the next wait.
			rules = await(game(Constants.GAME1_LXY), R.id.game_rule, rules);
			assertTrue(((TextView) rules.findViewById(R.id.text_login_message)).getText().toString()
					.startsWith("乐逍遥规则"));

			// The drawn name must occur in this comma-separated list. contains is a substring
			// check, so the separators themselves are part of the search text.
			String table = "谢谢参与,10积分,芒果抱枕,50元话费";
			GameActivity scratch = game(Constants.GAME2_GGL);
			AlertDialog prize = (AlertDialog) await(scratch, R.id.game_draw, rules);
			String title = text(prize, R.id.dialog_title);
			String name = text(prize, R.id.prize_name);
			assertTrue(table.contains(name));
			// The first table entry gets a fixed no-win title. Any other name gets a fixed prefix
			// followed by the name.
			assertEquals("谢谢参与".equals(name) ? "很遗憾，没有中奖" : "恭喜您获得" + name, title);
			// Confirming must close the prize dialog.
			prize.getWindow().findViewById(R.id.alert_btn_confirm).performClick();
			assertEquals(false, prize.isShowing());

			// For this game, the draw must answer with LxyNoActivitiesDialog and its fixed notice
			// text.
			Dialog none = await(game(Constants.GAME6_JJB), R.id.game_draw, prize);
			assertTrue(none instanceof LxyNoActivitiesDialog);
			assertEquals("该游戏暂无活动，敬请期待", ((LxyNoActivitiesDialog) none).getContent().getText().toString());
		} finally {
			server.stop();
		}
	}
}
