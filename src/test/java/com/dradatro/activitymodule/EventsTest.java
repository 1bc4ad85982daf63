package com.dradatro.activitymodule;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

    /** Runs the main looper until no background task (requests, images) is left. */
    private static void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0, idle = 0; i < 250 && idle < 3; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? idle + 1 : 0;
        }
    }

    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static View footer(ListView list) {
        return ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void pullDown(ListView list) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 300, 0));
    }

    @Test
    public void eventListPagesRefreshesAndOpensDetailOrOfflineNotice() throws Exception {
        EventListActivity a = Robolectric.buildActivity(EventListActivity.class).setup().get();
        settle();
        ListView list = (ListView) a.findViewById(R.id.xlv_event);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("活动列表", text(a.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(10, rows(list).getCount());
        footer(list).performClick();
        settle();
        assertEquals(12, rows(list).getCount());
        footer(list).performClick();
        settle();
        assertEquals(12, rows(list).getCount());
        assertEquals(View.GONE, footer(list).getVisibility());
        System.out.println("DBG up=" + list.canScrollVertically(-1) + " top=" + list.getChildAt(0).getTop() + " sel=" + list.getSelectedItemPosition() + " first=" + list.getFirstVisiblePosition() + " last=" + list.getLastVisiblePosition() + " h=" + list.getHeight());
        pullDown(list);
        settle();
        assertEquals(10, rows(list).getCount());

        rows(list).getView(0, null, list).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(EventDetailActivity1.class.getName(), it.getComponent().getClassName());
        assertEquals(server.baseUrl() + "activity/page?id=1", it.getStringExtra(EventDetailActivity1.URL));
        assertEquals(1, it.getIntExtra(EventDetailActivity1.ACTIVITYID, -1));
        View offline = rows(list).getView(3, null, list);
        assertEquals("该活动已下线", text(offline, R.id.tv_event_status));
        offline.performClick();
        it = shadowOf(a).getNextStartedActivity();
        assertEquals(EventOffLineActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("活动4：财经讲座", it.getStringExtra(EventOffLineActivity.TITLE));
    }

    @Test
    public void eventListToastsTheServerMessageOfAFailedCode() throws Exception {
        ConnectionUtil.setBaseUrl(server.baseUrl() + "none/");
        EventListActivity a = Robolectric.buildActivity(EventListActivity.class).setup().get();
        settle();
        assertEquals("未知接口", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.xlv_event).getVisibility());
    }

    @Test
    public void homeTabFragmentShowsTheEventList() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EventListFragment f = new EventListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        settle();
        assertEquals(10, rows((ListView) ((ViewGroup) f.getView()).getChildAt(0)).getCount());
    }

    @Test
    public void myApplyShowsStatusesKeepsRowsOnEmptyPageAndEmptyFirstPageOffersHome() throws Exception {
        MyApplyActivity a = Robolectric.buildActivity(MyApplyActivity.class).setup().get();
        settle();
        ListView list = (ListView) a.findViewById(R.id.xlv_myapply);
        assertEquals(3, rows(list).getCount());
        assertEquals("报名成功", text(rows(list).getView(0, null, list), R.id.tv_event_status));
        assertEquals("审核中", text(rows(list).getView(1, null, list), R.id.tv_event_status));
        footer(list).performClick();
        settle();
        assertEquals(View.GONE, footer(list).getVisibility());
        pullDown(list);
        settle();
        assertEquals(3, rows(list).getCount());
        assertEquals(View.GONE, a.findViewById(R.id.rlayout_no_data).getVisibility());

        Constants.userCenterId = "1002";
        MyApplyActivity empty = Robolectric.buildActivity(MyApplyActivity.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rlayout_no_data).getVisibility());
        empty.findViewById(R.id.btn_no_data).performClick();
        Intent it = shadowOf(empty).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(3, it.getIntExtra("pos", 0));
    }

    @Test
    public void myEventCountsMyAppliesAndOpensThem() throws Exception {
        MyEventActivity a = Robolectric.buildActivity(MyEventActivity.class).setup().get();
        settle();
        View row = a.findViewById(R.id.tv_my_apply);
        assertEquals("我报名的（3）", ((TextView) row).getText().toString());
        row.performClick();
        assertEquals(MyApplyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eventDetailBackReloadsStartUntilSameQueryLinkAndShareIsReported() throws Exception {
        String url = server.baseUrl() + "activity/page?id=1";
        Intent in = new Intent().putExtra(EventDetailActivity1.URL, url).putExtra(EventDetailActivity1.TITLE, "活动1")
                .putExtra(EventDetailActivity1.TYPE, "2").putExtra(EventDetailActivity1.ACTIVITYID, 1);
        EventDetailActivity1 a = Robolectric.buildActivity(EventDetailActivity1.class, in).setup().get();
        View root = a.getWindow().getDecorView();
        WebView web = (WebView) a.findViewById(R.id.wv_event_detail);
        ShadowWebView sw = shadowOf(web);
        assertEquals("活动1", text(root, R.id.tv_title));
        sw.getWebViewClient().shouldOverrideUrlLoading(web, url + "&step=apply");
        sw.getWebChromeClient().onReceivedTitle(web, "活动报名");
        assertEquals("报名", text(root, R.id.tv_title));
        assertEquals(View.GONE, a.findViewById(R.id.imgbtn_share).getVisibility());
        a.findViewById(R.id.imgbtn_back).performClick();
        assertEquals(url, sw.getLastLoadedUrl());
        assertFalse(a.isFinishing());

        sw.getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "other?id=1");
        sw.getWebChromeClient().onReceivedTitle(web, "活动1：理财沙龙");
        assertEquals("活动1", text(root, R.id.tv_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgbtn_share).getVisibility());
        Field db = StubServer.class.getDeclaredField("db");
        db.setAccessible(true);
        JSONObject event = ((JSONObject) db.get(server)).getJSONArray("events").getJSONObject(0);
        String before = event.getString("share");
        a.findViewById(R.id.imgbtn_share).performClick();
        settle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(event.getString("share")));
        a.findViewById(R.id.imgbtn_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineNoticeShowsTitleAndCloses() {
        Intent in = new Intent().putExtra(EventOffLineActivity.TITLE, "活动4");
        EventOffLineActivity a = Robolectric.buildActivity(EventOffLineActivity.class, in).setup().get();
        View root = a.getWindow().getDecorView();
        assertEquals("活动4", text(root, R.id.tv_title));
        assertEquals("该活动已下线", text(root, R.id.tv_no_data));
        a.findViewById(R.id.btn_no_data).performClick();
        assertTrue(a.isFinishing());
    }
}
