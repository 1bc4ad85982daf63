/*
 * Robolectric tests of HomeActivity and the screens it leads to, each run against a fresh
 * StubServer that up starts and down stops. Helpers save a user and rerun the application's
 * onCreate, start the home screen with the guide flag, switch tabs by index, and read the next
 * started activity. settle sleeps while idling the main looper so background requests can post
 * their results before assertions. Static app fields such as Constants.over carry between tests,
 * so up resets them.
 */
package com.dorrerex.pridenix.home;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerex.pridenix.activity.HomeActivity;
import com.dorrerex.pridenix.activity.TreasureChestActivity;
import com.dorrerex.pridenix.activity.newVersion.CheckVersion;
import com.dorrerex.pridenix.activity.video.VideoPlayingActivity;
import com.dorrerex.pridenix.config.Constants;
import com.dorrerex.pridenix.dao.http.ConnectionUtil;
import com.dorrerex.pridenix.qr.CaptureActivity;
import com.dorrerex.pridenix.widget.showtipsview.ShowTipsView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pridenix.dumping.bean.Dumpling_UserInfoVo;
import com.pridenix.dumping.reciver.Dumpling_GetMoneyReceiver;
import com.pridenix.mangguocaijing.R;
import com.pridenix.server.StubServer;
import com.pridenix.sinologin.activity.login.LoginActivity;
import com.pridenix.sinologin.util.SharedPreferenceUtil;
import com.pridenix.sinostore.SinoStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private StubServer server;
    private Application app;
    private ActivityController<HomeActivity> ctl;

    @Before
    public void up() throws Exception {
        server = StubServer.start(0);
        ConnectionUtil.setBaseUrl(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // The guide test expects this static flag to turn true, so it starts false in each test.
        Constants.over = false;
    }

    @After
    public void down() {
        server.stop();
    }

    private static void settle() throws Exception {
        // 40 rounds of 25 ms give background work about one second to post results to the looper.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    private void login(String id) {
        // SinoStore.userId is also filled from this during onCreate, as the second test checks.
        SharedPreferenceUtil.saveString(app, "userId", id);
        app.onCreate(); // SinoApplication reads the saved user, as at start
    }

    private HomeActivity start(boolean guided) throws Exception {
        // true marks the guide as already seen, so no tips appear. false starts the guide, as the
        // first-run test relies on.
        com.dorrerex.pridenix.config.SharedPreferenceUtil.saveBoolean(app, "isFirstInGuided", guided);
        ctl = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        return ctl.get();
    }

    private static String title(HomeActivity a) {
        return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Tabs are addressed by child index in tab_widget, starting at 0. One looper idle lets the
     * switch complete.
     */
    private static void tab(HomeActivity a, int i) {
        ((ViewGroup) a.findViewById(R.id.tab_widget)).getChildAt(i).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String started(android.app.Activity a) {
        // Consumes the next started intent, so two calls read two different starts. With no start,
        // getComponent is called on null and throws.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startShowsServerVideosAndTabsKeepTheLoginGate() throws Exception {
        HomeActivity a = start(true);
        ListView list = (ListView) a.findViewById(R.id.home_video_list);
        // The server's list gives six videos. Clicking row 1 must start the player with video id
        // 2.
        assertEquals(6, list.getCount());
        assertEquals("芒果财经", title(a));
        shadowOf(list).performItemClick(1);
        assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra(VideoPlayingActivity.VIDEOID));
        // With no saved user, the right title button starts login.
        a.findViewById(R.id.title_but_right).performClick();
        assertEquals(LoginActivity.class.getName(), started(a));
        tab(a, 1);
        assertEquals("幸运乐园", title(a));
        // Switching tabs hides the video list rather than removing it, and tab 1 also hides the
        // left button.
        assertFalse(list.isShown());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.title_but_left).getVisibility());
        tab(a, 2);
        settle();
        // The store tab hides the shared title bar and shows its own goods grid, which fills with
        // three server items after settle.
        assertEquals(View.GONE, a.findViewById(R.id.title_bar).getVisibility());
        assertEquals(3, ((GridView) a.findViewById(R.id.store_goods)).getCount());
        // Tab 4 starts login for a guest, yet the title still switches to that tab.
        tab(a, 4);
        assertEquals(LoginActivity.class.getName(), started(a));
        assertEquals("辣椒宝物", title(a));
        tab(a, 0);
        // Returning to tab 0 shows the same list again. There the left button opens the QR
        // scanner.
        assertTrue(list.isShown());
        a.findViewById(R.id.title_but_left).performClick();
        assertEquals(CaptureActivity.class.getName(), started(a));
    }

    @Test
    public void savedUserOpensMineAndChestAndBroadcastsChangeTabs() throws Exception {
        // Saving before start also fills SinoStore, so the store sees the user.
        login("1");
        assertEquals("1", SinoStore.userId);
        HomeActivity a = start(true);
        // With a saved user, tab 4 shows the logged-in title instead of starting login.
        tab(a, 4);
        assertEquals("我的", title(a));
        // A CHANGE_TAB broadcast with pos 3 switches tabs once it is delivered, hence settle.
        app.sendBroadcast(new Intent(HomeActivity.CHANGE_TAB).putExtra("pos", 3));
        settle();
        assertEquals("活动", title(a));
        // newIntent with pos 0 switches back to the first tab without recreating the activity.
        ctl.newIntent(new Intent().putExtra("pos", 0));
        assertEquals("芒果财经", title(a));
        // With a user saved, the right button opens the treasure chest instead of login.
        a.findViewById(R.id.title_but_right).performClick();
        assertEquals(TreasureChestActivity.class.getName(), started(a));
    }

    @Test
    public void indexExtraTabComesBackWithItsFragmentAfterAReturn() throws Exception {
        com.dorrerex.pridenix.config.SharedPreferenceUtil.saveBoolean(app, "isFirstInGuided", true);
        // The mIndex extra picks the starting tab.
        ctl = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("mIndex", 1)).setup();
        HomeActivity a = ctl.get();
        tab(a, 0);
        // On resume the mIndex extra wins again: tab 0 was chosen, yet tab 1's title and game list
        // return.
        ctl.pause().resume();
        assertEquals("幸运乐园", title(a));
        assertTrue(a.findViewById(R.id.game_list).isShown());
    }

    private View tip(HomeActivity a, int id) {
        // Tips are looked up by fixed numeric ids on the decor view.
        return a.getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void firstRunGuideStepsThroughFourTipsOnce() throws Exception {
        HomeActivity a = start(false);
        // The first tip exists but stays invisible until 800 ms of looper time has passed.
        View first = tip(a, 123);
        assertTrue(first instanceof ShowTipsView);
        assertEquals(View.INVISIBLE, first.getVisibility());
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, first.getVisibility());
        // Clicking a tip removes it from the view tree.
        first.performClick();
        assertNull(tip(a, 123));
        // While the guide runs, back is consumed without the exit toast.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertNull(ShadowToast.getTextOfLatestToast());
        // The remaining tips are clicked in this order. After the last one, Constants.over is set.
        tip(a, 345).performClick();
        tip(a, 321).performClick();
        assertNull(tip(a, 321));
        assertTrue(Constants.over);
        // Once the guide has finished, a new HomeActivity shows no first tip.
        assertNull(tip(Robolectric.buildActivity(HomeActivity.class).setup().get(), 123));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        HomeActivity a = start(true);
        // The first back press only warns with a toast and does not finish.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Replaces the security manager so System.exit throws instead of ending the JVM.
        // checkPermission allows everything else, including resetting the manager in finally.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(java.security.Permission p) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            fail("the app did not leave");
        } catch (SecurityException expected) {
            // The exit status must be 0, carried in the exception message.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // finish ran before the exit call, since that call threw.
        assertTrue(a.isFinishing());
    }

    @Test
    public void versionCheckAsksForNewerAndManualSaysUpToDate() throws Exception {
        HomeActivity a = start(true);
        // Starting home runs a version check whose dialog is already showing.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button opens the download address, which must end in /app.apk.
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("/app.apk"));
        // Raising the installed versionCode to 2 leaves nothing newer. The check with false then
        // shows nothing, and the one with true toasts that the app is current.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        new CheckVersion(a, false).getVersion();
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        new CheckVersion(a, true).getVersion();
        settle();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chestListsPrizesAndDrawsOneForItsPoints() throws Exception {
        login("1");
        TreasureChestActivity c = Robolectric.buildActivity(TreasureChestActivity.class).setup().get();
        settle();
        ListView prizes = (ListView) c.findViewById(R.id.chest_prizes);
        // The first listed prize must be the 5-point entry.
        assertEquals("5积分", prizes.getItemAtPosition(0));
        c.findViewById(R.id.chest_open).performClick();
        settle();
        String won = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prize_name)).getText().toString();
        // The drawn prize must be one of the three server prizes.
        assertTrue(won, won.matches("5积分|财经笔记本|30元话费"));
        // The cost text must state the 20-point price and a remainder of 80 or 85, where 85
        // matches a 5-point win added back. (?s) lets .* cross line breaks.
        assertTrue(((TextView) c.findViewById(R.id.chest_cost)).getText().toString().matches("(?s).*20积分.*剩余8[05]积分"));
        // User 2 lacks 20 points, so clicking the image must toast instead of drawing.
        login("2");
        c.findViewById(R.id.chest_img).performClick();
        settle();
        assertEquals("积分不足，需要20积分", ShadowToast.getTextOfLatestToast());
    }

    private void dumpling(String pwd) throws Exception {
        // Sends a Dumpling_UserInfoVo under the receiver's USER key by its action string. Only the
        // password differs between calls.
        app.sendBroadcast(new Intent("com.pridenix.dumping.reciver.Dumpling_GetMoneyReceiver").putExtra(
                Dumpling_GetMoneyReceiver.USER, new Dumpling_UserInfoVo("1", "13800000001", pwd, "小芒", "1", "")));
        settle();
    }

    @Test
    public void dumplingLoginSavesTheProfile() throws Exception {
        start(true);
        dumpling("bad");
        // A wrong password toasts and leaves userId empty.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPreferenceUtil.getString(app, "userId"));
        dumpling("123456");
        // A good password saves the server's user-center id and the nickname, and sets
        // Constants.userCenterId.
        assertEquals("1001", SharedPreferenceUtil.getString(app, "userCenterId"));
        assertEquals("小芒", SharedPreferenceUtil.getString(app, "nickName"));
        assertEquals("1001", Constants.userCenterId);
    }

    private void frame(CaptureActivity c, Camera cam, String text) throws Exception {
        // Encodes the text as a 200 by 200 QR bit matrix.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        // A 200 by 200 YUV frame needs 1.5 bytes per pixel, 60000 bytes. Only the first 40000, the
        // luminance plane, are filled.
        byte[] yuv = new byte[200 * 300];
        for (int i = 0; i < 200 * 200; i++) {
            // Dark modules become luminance 0 and light ones 255. i % 200 is the column and i /
            // 200 the row.
            yuv[i] = (byte) (m.get(i % 200, i / 200) ? 0 : 255);
        }
        c.onPreviewFrame(yuv, cam);
    }

    @Test
    public void scanOpensUrlsAndShowsOtherText() throws Exception {
        CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        Camera cam = Camera.open();
        Camera.Parameters p = cam.getParameters();
        // The preview size must match the 200 by 200 frames passed below.
        p.setPreviewSize(200, 200);
        cam.setParameters(p);
        // An all-zero frame holds no code, so no dialog appears.
        c.onPreviewFrame(new byte[200 * 300], cam);
        assertNull(ShadowDialog.getLatestDialog());
        // Text that is not a URL shows a dialog and keeps the scanner open.
        frame(c, cam, "芒果财经 hello");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(c.isFinishing());
        // A URL starts an intent with it as data and finishes the scanner.
        frame(c, cam, "http://example.com/a");
        assertEquals("http://example.com/a", shadowOf(c).getNextStartedActivity().getDataString());
        assertTrue(c.isFinishing());
    }
}
