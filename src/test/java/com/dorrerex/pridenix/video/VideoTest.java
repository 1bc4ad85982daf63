/*
 * Robolectric tests of VideoPlayingActivity and VideoRuleActivity against a StubServer, with user
 * 1 given 100 points in preferences and Constants by up(). open() starts the player for a video id
 * and settle() gives background requests about half a second to deliver. Results are checked on
 * screen, through RemoteImpl calls to the same server, and by reflection in the activity's
 * inherited PlaySetting2 playDataBeanList. Tests edit the server's own data through serverData
 * before opening screens to reach fallback and error paths.
 */
package com.dorrerex.pridenix.video;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrerex.pridenix.activity.video.VideoPlayingActivity;
import com.dorrerex.pridenix.activity.video.VideoRuleActivity;
import com.dorrerex.pridenix.adapter.VideoIntro2RecAdapter;
import com.dorrerex.pridenix.beans.VideoDetailVo;
import com.dorrerex.pridenix.config.Constants;
import com.dorrerex.pridenix.config.SharedPreferenceUtil;
import com.dorrerex.pridenix.dao.http.ConnectionUtil;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.dradatro.hzb.yunyingplay.PlaySetting2;
import com.dradatro.hzb.yunyingplay.model.PlayDataBean;
import com.pridenix.mangguocaijing.R;
import com.pridenix.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private StubServer server;
    private Application app;

    @Before
    public void up() throws Exception {
        // A new server per test keeps data edited through serverData from reaching other tests.
        server = StubServer.start(0);
        ConnectionUtil.setBaseUrl(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.saveString(app, SharedPreferenceUtil.USERID, "1");
        SharedPreferenceUtil.saveString(app, "userIntegral", "100");
        Constants.userId = "1";
        Constants.userCenterId = "1001";
    }

    @After
    public void down() {
        server.stop();
    }

    private static void settle() throws Exception {
        // Twenty rounds of a 25 ms sleep plus a looper idle, about 500 ms, with no condition, so
        // unlike waitUntil it never fails by itself.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    private VideoPlayingActivity open(String id) throws Exception {
        Intent i = new Intent(app, VideoPlayingActivity.class).putExtra(VideoPlayingActivity.VIDEOID, id);
        VideoPlayingActivity a = Robolectric.buildActivity(VideoPlayingActivity.class, i).setup().get();
        settle();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int icon(Activity a, int id) {
        // Resource id the drawable came from, so icons can be compared with R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static ShadowVideoView player(Activity a) {
        return shadowOf((VideoView) a.findViewById(R.id.yy_video));
    }

    private static VideoDetailVo detail(String id) throws Exception {
        return RemoteImpl.getInstance().getVideoDetail(id);
    }

    private Object serverData(String name) throws Exception {
        // Reads a private field of the running server by name; tests cast it to fastjson types and
        // change it in place, which later responses reflect.
        Field f = StubServer.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(server);
    }

    @SuppressWarnings("unchecked")
    private static String playList(Activity a) throws Exception {
        // The field is declared on PlaySetting2, so it is looked up there and read from the
        // activity instance.
        Field f = PlaySetting2.class.getDeclaredField("playDataBeanList");
        f.setAccessible(true);
        StringBuilder s = new StringBuilder();
        for (PlayDataBean b : (List<PlayDataBean>) f.get(a)) {
            // Each entry prints as id, type, url without the local base URL, and showSeconds,
            // ended by a semicolon, matching the strings asserted below.
            s.append(b.id).append(' ').append(b.type).append(' ').append(b.url.replace(ConnectionUtil.localUrl, "")).append(' ').append(b.showSeconds).append(';');
        }
        return s.toString();
    }

    @Test
    public void likeUnlikeFavouritePlayToEndAndRules() throws Exception {
        VideoPlayingActivity a = open("1");
        // Video 1 starts with 3 likes, and the first-view dialog is shown on this first open.
        assertEquals("3", text(a, R.id.txt_zan));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.frame_first_video));
        // The first click likes: count 4, selected icon, server zan 1 and video_zan 4; the second
        // click unlikes back to 3 with zan 2.
        a.findViewById(R.id.lin_zan).performClick();
        settle();
        assertEquals("4", text(a, R.id.txt_zan));
        assertEquals(R.drawable.video_details_approval_selected, icon(a, R.id.img_zan));
        assertEquals("1", detail("1").getZan());
        assertEquals("4", detail("1").getVideo_zan());
        a.findViewById(R.id.lin_zan).performClick();
        settle();
        assertEquals("3", text(a, R.id.txt_zan));
        assertEquals(R.drawable.video_details_approval_default, icon(a, R.id.img_zan));
        assertEquals("2", detail("1").getZan());
        a.findViewById(R.id.img_collect).performClick();
        settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.video_details_like_selected, icon(a, R.id.img_collect));
        assertEquals("1", detail("1").getCollect());

        // image ad for its 3 seconds, then the video; its end earns the points
        assertEquals(View.VISIBLE, a.findViewById(R.id.yy_image).getVisibility());
        assertNull(player(a).getVideoURIString());
        // Advancing the looper 3 seconds ends the image ad, whose showSeconds is 3, and the video
        // URI is set only then.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(server.baseUrl() + "video/1.mp4", player(a).getVideoURIString());
        // Completion is fired by hand; for a first watch it adds 5 points, so 100 becomes 105 in
        // preferences, Constants and on the server, and the view is recorded.
        player(a).getOnCompletionListener().onCompletion(null);
        settle();
        assertEquals("观看视频获得5积分", ShadowToast.getTextOfLatestToast());
        assertEquals("105", SharedPreferenceUtil.getString(app, "userIntegral"));
        assertEquals("105", Constants.userIntegral);
        assertEquals("105", RemoteImpl.getInstance().getUserInfo().getJifen());
        assertEquals("1", detail("1").getRecord());

        VideoRuleActivity r = Robolectric.buildActivity(VideoRuleActivity.class).setup().get();
        settle();
        assertEquals("积分规则", text(r, R.id.tv_title));
        assertTrue(shadowOf((WebView) r.findViewById(R.id.txt_rule)).getLastLoadDataWithBaseURL().data.startsWith("<h3>积分规则</h3>"));
    }

    @Test
    public void seenVideoGivesNoPointsAndFirstLookShowsOnce() throws Exception {
        // Video 3 earns 15 points (100 to 115); the toast reset lets the second open prove no
        // toast is shown.
        VideoPlayingActivity a = open("3");
        player(a).getOnCompletionListener().onCompletion(null);
        settle();
        assertEquals("115", SharedPreferenceUtil.getString(app, "userIntegral"));
        ShadowToast.reset();
        // The second open shows no first-view dialog, and completion changes neither the toast nor
        // the points.
        a = open("3");
        assertNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.frame_first_video));
        player(a).getOnCompletionListener().onCompletion(null);
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("115", SharedPreferenceUtil.getString(app, "userIntegral"));
    }

    @Test
    public void playListOrderAndIdsAndLikeCountFallback() throws Exception {
        // Video 1 is preceded by a 3 s image ad, video 2 by a video ad, video 3 by nothing; the ad
        // takes id 1 and the content id 2.
        assertEquals("1 ImageAdvertisement img/ad.png 3;2 Video video/1.mp4 0;", playList(open("1")));
        VideoPlayingActivity a = open("2");
        assertEquals("1 VideoAdvertisement video/ad.mp4 0;2 Video video/2.mp4 0;", playList(a));
        assertEquals(server.baseUrl() + "video/ad.mp4", player(a).getVideoURIString());
        // Completing the video ad moves straight on to the content video.
        player(a).getOnCompletionListener().onCompletion(null);
        assertEquals(server.baseUrl() + "video/2.mp4", player(a).getVideoURIString());
        ((JSONObject) ((JSONArray) serverData("videos")).get(2)).put("zan", "很多");
        a = open("3");
        assertEquals("1 Video video/3.mp4 0;", playList(a));
        assertEquals("0", text(a, R.id.txt_zan));
    }

    @Test
    public void pagesFollowRadioButtonsAndOpenRulesAndRecommendations() throws Exception {
        VideoPlayingActivity a = open("1");
        ViewPager pager = (ViewPager) a.findViewById(R.id.bottom_viewpager);
        // A one-second idle plus settle gives the pager time to build its pages before the radio
        // group is used.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settle();
        ((RadioGroup) a.findViewById(R.id.radioGroup)).check(R.id.programRecommend);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(R.id.programIntro, ((RadioGroup) a.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());

        VideoIntro2RecAdapter adapter = (VideoIntro2RecAdapter) pager.getAdapter();
        View intro = adapter.getItem(0).getView();
        assertEquals("股市早知道", ((TextView) intro.findViewById(R.id.intro_name)).getText().toString());
        intro.findViewById(R.id.intro_points).performClick();
        assertEquals(VideoRuleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Page 1's root holds the recommendation list as its first child; it has 5 rows and row 0
        // opens video 2.
        ListView rec = (ListView) ((ViewGroup) adapter.getItem(1).getView()).getChildAt(0);
        assertEquals(5, rec.getAdapter().getCount());
        shadowOf(rec).performItemClick(0);
        assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra(VideoPlayingActivity.VIDEOID));
    }

    @Test
    public void shareAndFullScreenBack() throws Exception {
        VideoPlayingActivity a = open("1");
        a.findViewById(R.id.img_share).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        // Sharing goes through a chooser wrapping the real intent, whose text names the programme
        // in 《》.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("《股市早知道》"));

        // Full screen hides ll_bottom; with landscape qualifiers, back leaves full screen and asks
        // for portrait without finishing, while in portrait back finishes.
        a.findViewById(R.id.yy_full).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom).getVisibility());
        RuntimeEnvironment.setQualifiers("+land");
        a.findViewById(R.id.video_back).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertFalse(a.isFinishing());
        RuntimeEnvironment.setQualifiers("+port");
        a.findViewById(R.id.video_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void ruleErrorShowsServerMessage() throws Exception {
        ((JSONObject) serverData("db")).getJSONObject("rules").remove("1");
        Robolectric.buildActivity(VideoRuleActivity.class).setup();
        settle();
        assertEquals("暂无规则", ShadowToast.getTextOfLatestToast());
    }
}
