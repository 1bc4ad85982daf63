package com.dradatro.activitymodule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrerex.pridenix.activity.HomeActivity;
import com.dorrerex.pridenix.config.Constants;
import com.dorrerex.pridenix.dao.http.ConnectionUtil;
import com.dorrerex.pridenix.fragment.EventListFragment;
import com.dradatro.activitymodule.activity.EventDetailActivity1;
import com.dradatro.activitymodule.activity.EventListActivity;
import com.dradatro.activitymodule.activity.EventOffLineActivity;
import com.dradatro.activitymodule.activity.MyApplyActivity;
import com.dradatro.activitymodule.activity.MyEventActivity;
import com.pridenix.mangguocaijing.R;
import com.pridenix.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        ConnectionUtil.setBaseUrl(server.baseUrl());
        Constants.userCenterId = "1001";
    }

    // runs the main looper until no request or image load is left
    private static void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0, idle = 0; i < 250 && idle < 3; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? idle + 1 : 0;
        }
    }

    private static ListAdapter rows(View list) {
        return ((HeaderViewListAdapter) ((ListView) list).getAdapter()).getWrappedAdapter();
    }

    private static View row(View list, int i) {
        return rows(list).getView(i, null, (ListView) list);
    }

    private static View footer(View list) {
        ListAdapter all = ((ListView) list).getAdapter();
        return ((ViewGroup) all.getView(all.getCount() - 1, null, (ListView) list)).getChildAt(0);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static void pullDown(View list) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 300, 0));
    }

    @Test
    public void eventListPagesRefreshesAndOpensDetailOrOfflineNotice() throws Exception {
        EventListActivity a = buildActivity(EventListActivity.class).setup().get();
        settle();
        View list = a.findViewById(R.id.xlv_event);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("活动列表", text(a, R.id.tv_title));
        assertEquals(10, rows(list).getCount());
        footer(list).performClick();
        settle();
        assertEquals(12, rows(list).getCount());
        footer(list).performClick();
        settle();
        assertEquals(12, rows(list).getCount());
        assertEquals(View.GONE, footer(list).getVisibility());
        pullDown(list);
        settle();
        assertEquals(10, rows(list).getCount());

        View first = row(list, 0);
        ImageView pic = (ImageView) first.findViewById(R.id.iv_event_pic);
        assertEquals(R.drawable.no_pic_bg, shadowOf(pic.getDrawable()).getCreatedFromResId());
        settle();
        assertEquals(160, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());
        first.performClick();
        Intent it = started(a);
        assertEquals(EventDetailActivity1.class.getName(), it.getComponent().getClassName());
        assertEquals(server.baseUrl() + "activity/page?id=1", it.getStringExtra(EventDetailActivity1.URL));
        assertEquals(1, it.getIntExtra(EventDetailActivity1.ACTIVITYID, -1));
        View offline = row(list, 3);
        assertEquals("该活动已下线", text(offline, R.id.tv_event_status));
        offline.performClick();
        it = started(a);
        assertEquals(EventOffLineActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("活动4：财经讲座", it.getStringExtra(EventOffLineActivity.TITLE));
    }

    @Test
    public void eventListToastsTheServerMessageOfAFailedCode() throws Exception {
        ConnectionUtil.setBaseUrl(server.baseUrl() + "none/");
        EventListActivity a = buildActivity(EventListActivity.class).setup().get();
        settle();
        assertEquals("未知接口", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.xlv_event).getVisibility());
    }

    @Test
    public void homeTabFragmentShowsTheEventList() throws Exception {
        FragmentActivity host = buildActivity(FragmentActivity.class).setup().get();
        EventListFragment f = new EventListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        settle();
        assertEquals(10, rows(((ViewGroup) f.getView()).getChildAt(0)).getCount());
    }

    @Test
    public void myApplyShowsStatusesKeepsRowsOnEmptyPageAndEmptyFirstPageOffersHome() throws Exception {
        MyApplyActivity a = buildActivity(MyApplyActivity.class).setup().get();
        settle();
        View list = a.findViewById(R.id.xlv_myapply);
        assertEquals(3, rows(list).getCount());
        assertEquals("报名成功", text(row(list, 0), R.id.tv_event_status));
        assertEquals("审核中", text(row(list, 1), R.id.tv_event_status));
        footer(list).performClick();
        settle();
        assertEquals(View.GONE, footer(list).getVisibility());
        assertEquals(3, rows(list).getCount());
        pullDown(list);
        settle();
        assertEquals(3, rows(list).getCount());
        assertEquals(View.GONE, a.findViewById(R.id.rlayout_no_data).getVisibility());

        Constants.userCenterId = "1002";
        MyApplyActivity empty = buildActivity(MyApplyActivity.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rlayout_no_data).getVisibility());
        empty.findViewById(R.id.btn_no_data).performClick();
        Intent it = started(empty);
        assertEquals(HomeActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(3, it.getIntExtra("pos", 0));
    }

    @Test
    public void myEventCountsMyAppliesAndOpensThem() throws Exception {
        MyEventActivity a = buildActivity(MyEventActivity.class).setup().get();
        settle();
        assertEquals("我报名的（3）", text(a, R.id.tv_my_apply));
        a.findViewById(R.id.tv_my_apply).performClick();
        assertEquals(MyApplyActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void eventDetailBackReloadsStartUntilSameQueryLinkAndShareIsReported() throws Exception {
        String url = server.baseUrl() + "activity/page?id=1";
        Intent in = new Intent().putExtra(EventDetailActivity1.URL, url).putExtra(EventDetailActivity1.TITLE, "活动1")
                .putExtra(EventDetailActivity1.TYPE, "2").putExtra(EventDetailActivity1.ACTIVITYID, 1);
        EventDetailActivity1 a = buildActivity(EventDetailActivity1.class, in).setup().get();
        WebView web = (WebView) a.findViewById(R.id.wv_event_detail);
        ShadowWebView sw = shadowOf(web);
        assertEquals("活动1", text(a, R.id.tv_title));
        sw.getWebViewClient().shouldOverrideUrlLoading(web, url + "&step=apply");
        sw.getWebChromeClient().onReceivedTitle(web, "活动报名");
        assertEquals("报名", text(a, R.id.tv_title));
        assertEquals(View.GONE, a.findViewById(R.id.imgbtn_share).getVisibility());
        a.findViewById(R.id.imgbtn_back).performClick();
        assertEquals(url, sw.getLastLoadedUrl());
        assertFalse(a.isFinishing());

        sw.getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "other?id=1");
        sw.getWebChromeClient().onReceivedTitle(web, "活动1：理财沙龙");
        assertEquals("活动1", text(a, R.id.tv_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgbtn_share).getVisibility());
        Field db = StubServer.class.getDeclaredField("db");
        db.setAccessible(true);
        JSONObject event = ((JSONObject) db.get(server)).getJSONArray("events").getJSONObject(0);
        int shares = event.getIntValue("share");
        a.findViewById(R.id.imgbtn_share).performClick();
        settle();
        assertEquals(Intent.ACTION_CHOOSER, started(a).getAction());
        assertEquals(shares + 1, event.getIntValue("share"));
        a.findViewById(R.id.imgbtn_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineNoticeShowsTitleAndCloses() {
        Intent in = new Intent().putExtra(EventOffLineActivity.TITLE, "活动4");
        EventOffLineActivity a = buildActivity(EventOffLineActivity.class, in).setup().get();
        assertEquals("活动4", text(a, R.id.tv_title));
        assertEquals("该活动已下线", text(a, R.id.tv_no_data));
        a.findViewById(R.id.btn_no_data).performClick();
        assertTrue(a.isFinishing());
    }
}
