/*
 * Robolectric tests drive the event list, my-applications, my-events and event-detail screens
 * against one StubServer, which is started for the whole class on a free port. Before each test,
 * logIn() points ConnectionUtil at that server and sets the user-centre id. It also moves
 * AsyncTask bodies onto real threads counted by busy, so settle() can wait for background loads
 * and then deliver their results on the main looper. Helpers read the list's data rows, its
 * refresh header and its "more" footer, simulate a pull-down, and point requests at a closed port.
 * Every action that starts a load is followed by settle() before anything is asserted.
 */
package com.dradatro.activitymodule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import static com.dradatro.activitymodule.activity.EventDetailActivity1.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * Shared by every test in the class and stopped only in stop(), so server-side changes one
     * test makes, such as a raised share count, stay visible to tests that run later.
     */
    private static StubServer server;
    /**
     * Number of AsyncTask bodies handed to the executor in logIn() that have not yet returned;
     * settle() polls it.
     */
    private static final AtomicInteger busy = new AtomicInteger();

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the server pick any free port; baseUrl() then yields the address that
        // logIn() gives ConnectionUtil.
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void logIn() {
        // Reset before each test because some tests repoint the base URL at a "none/" path or at a
        // closed port.
        ConnectionUtil.setBaseUrl(server.baseUrl());
        Constants.userCenterId = "1001";
        // Each task body runs on a new real thread. The counter is raised before that thread
        // starts, so settle() cannot see zero in the gap between submission and start. The task's
        // result still reaches the UI only when the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(final Runnable r) {
                busy.incrementAndGet();
                new Thread(new Runnable() {
                    public void run() {
                        r.run();
                        busy.decrementAndGet();
                    }
                }).start();
            }
        });
    }

    // until no AsyncTask is left
    private static void settle() throws Exception {
        // Up to 250 rounds of 20 ms, about 5 s; on timeout it returns without failing, so a load
        // that never ends shows up as a failed assertion afterwards.
        for (int i = 0; i < 250; i++) {
            if (busy.get() == 0) {
                // Idling delivers finished tasks' results, and those handlers may start new tasks
                // (for example image loads once rows are bound), so busy is checked again before
                // returning.
                ShadowLooper.idleMainLooper();
                if (busy.get() == 0) {
                    return;
                }
            }
            Thread.sleep(20);
        }
    }

    private static ListAdapter rows(View list) {
        // The ListView's adapter is a HeaderViewListAdapter; unwrapping it gives the data adapter,
        // whose count excludes the refresh header and the footer.
        return ((HeaderViewListAdapter) ((ListView) list).getAdapter()).getWrappedAdapter();
    }

    private static View row(View list, int i) {
        // Builds a fresh row view with no convertView, so clicks and images on it reflect the data
        // currently held at position i.
        return rows(list).getView(i, null, (ListView) list);
    }

    private static View footer(View v) {
        ListView l = (ListView) v;
        // The outer adapter's last position is the footer; its first child is the view whose text
        // and visibility the tests check and whose click loads the next page.
        return ((ViewGroup) l.getAdapter().getView(l.getCount() - 1, null, l)).getChildAt(0);
    }

    private static void pullDown(View list) {
        // A press at y=10 and a release at y=300, 50 ms later, make a 290-pixel downward drag; the
        // tests expect it to reload page 1.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 300, 0));
    }

    private static void offline() throws Exception {
        // Binding port 0 and closing the socket leaves a local port with nothing listening, so
        // requests fail to connect instead of getting an error code back.
        ServerSocket s = new ServerSocket(0);
        s.close();
        ConnectionUtil.setBaseUrl("http://127.0.0.1:" + s.getLocalPort() + "/");
    }

    // the refresh header is hidden and the footer no longer says it is loading
    private static void assertIdle(View list) {
        ListView l = (ListView) list;
        // The outer adapter's position 0 is the refresh header; its first child must be GONE once
        // refreshing has stopped.
        assertEquals(View.GONE, ((ViewGroup) l.getAdapter().getView(0, null, l)).getChildAt(0).getVisibility());
        assertEquals("查看更多", ((TextView) footer(list)).getText().toString());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static Intent opened(Activity a, Class<?> c) {
        Intent it = shadowOf(a).getNextStartedActivity();
        // The shadow hands out each started intent once, so successive calls see successive
        // launches; the call fails if the launch targets a different class.
        assertEquals(c.getName(), it.getComponent().getClassName());
        return it;
    }

    @Test
    public void eventListPagesRefreshesAndOpensDetailOrOfflineNotice() throws Exception {
        // setup() runs the activity through resume, which starts the first page load.
        EventListActivity a = buildActivity(EventListActivity.class).setup().get();
        settle();
        View list = a.findViewById(R.id.xlv_event);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Page 1 holds 10 rows and the footer appends page 2, giving 12. A third page adds nothing
        // and hides the footer. Pull-down then replaces the rows with page 1 instead of appending,
        // which brings the count back to 10.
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
        // The placeholder resource is shown first; only after another settle() does the downloaded
        // 160-pixel-wide bitmap replace it.
        assertEquals(R.drawable.no_pic_bg, shadowOf(pic.getDrawable()).getCreatedFromResId());
        settle();
        assertEquals(160, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());
        first.performClick();
        Intent it = opened(a, EventDetailActivity1.class);
        // The detail URL is the base URL plus the event's page path and id; the -1 default below
        // makes a missing id extra fail.
        assertEquals(server.baseUrl() + "activity/page?id=1", it.getStringExtra(URL));
        assertEquals(1, it.getIntExtra(ACTIVITYID, -1));
        // Row 3 opens EventOffLineActivity instead of the detail page; that screen shows the event
        // title and an offline notice, and its button finishes it.
        row(list, 3).performClick();
        EventOffLineActivity o = buildActivity(EventOffLineActivity.class, opened(a, EventOffLineActivity.class)).setup().get();
        assertEquals("活动4：财经讲座", text(o, R.id.tv_title));
        assertEquals("该活动已下线", text(o, R.id.tv_no_data));
        o.findViewById(R.id.btn_no_data).performClick();
        assertTrue(o.isFinishing());
    }

    @Test
    public void eventListToastsTheMessageOfAFailedCode() throws Exception {
        // Under "none/" the server answers with a failed code and message, and the list shows that
        // message as a toast.
        ConnectionUtil.setBaseUrl(server.baseUrl() + "none/");
        buildActivity(EventListActivity.class).setup();
        settle();
        assertEquals("未知接口", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventListStopsItsIndicatorsWhenALoadFails() throws Exception {
        EventListActivity a = buildActivity(EventListActivity.class).setup().get();
        settle();
        View list = a.findViewById(R.id.xlv_event);
        // After a good first load, each kind of failure must leave the header hidden and the
        // footer text reset: failed codes via pull-down and footer, then a connection failure via
        // the footer.
        ConnectionUtil.setBaseUrl(server.baseUrl() + "none/");
        pullDown(list);
        settle();
        assertIdle(list);
        footer(list).performClick();
        settle();
        assertIdle(list);
        offline();
        footer(list).performClick();
        settle();
        assertIdle(list);
    }

    @Test
    public void homeTabFragmentShowsTheEventList() throws Exception {
        FragmentActivity host = buildActivity(FragmentActivity.class).setup().get();
        EventListFragment f = new EventListFragment();
        // executePendingTransactions() applies the commit at once, so the fragment's view exists
        // before settle() waits for its load.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        settle();
        // The fragment's root view holds the ListView as its first child.
        assertEquals(10, rows(((ViewGroup) f.getView()).getChildAt(0)).getCount());
    }

    @Test
    public void myApplyPagesAndEmptyFirstPageOffersHomeTab() throws Exception {
        MyApplyActivity a = buildActivity(MyApplyActivity.class).setup().get();
        settle();
        View list = a.findViewById(R.id.xlv_myapply);
        // Three applications on one page; each row's status label follows that row's application
        // state.
        assertEquals(3, rows(list).getCount());
        assertEquals("报名成功", text(row(list, 0), R.id.tv_event_status));
        assertEquals("审核中", text(row(list, 1), R.id.tv_event_status));
        footer(list).performClick();
        settle();
        // The empty second page hides the footer and leaves the three rows as they were.
        assertEquals(View.GONE, footer(list).getVisibility());
        assertEquals(3, rows(list).getCount());
        pullDown(list);
        settle();
        assertEquals(3, rows(list).getCount());

        // User-centre 1002 has no applications, so the first page is empty and the no-data layout
        // appears; its button opens HomeActivity at tab position 3.
        Constants.userCenterId = "1002";
        a = buildActivity(MyApplyActivity.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlayout_no_data).getVisibility());
        a.findViewById(R.id.btn_no_data).performClick();
        assertEquals(3, opened(a, HomeActivity.class).getIntExtra("pos", 0));
    }

    @Test
    public void myApplyToastsAFailedCodeOrNetworkAndStopsItsIndicators() throws Exception {
        MyApplyActivity a = buildActivity(MyApplyActivity.class).setup().get();
        settle();
        View list = a.findViewById(R.id.xlv_myapply);
        // A failed code toasts the server's message, and after offline() a connection failure
        // toasts a fixed server-error text; both leave the indicators idle.
        ConnectionUtil.setBaseUrl(server.baseUrl() + "none/");
        footer(list).performClick();
        settle();
        assertIdle(list);
        assertEquals("未知接口", ShadowToast.getTextOfLatestToast());
        offline();
        pullDown(list);
        settle();
        assertIdle(list);
        footer(list).performClick();
        settle();
        assertIdle(list);
        assertEquals("服务器异常，请稍后再试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myEventCountsMyAppliesAndOpensThem() throws Exception {
        MyEventActivity a = buildActivity(MyEventActivity.class).setup().get();
        settle();
        // The count in the "my applications" entry comes from the server and matches the three
        // applications listed above.
        assertEquals("我报名的（3）", text(a, R.id.tv_my_apply));
        a.findViewById(R.id.tv_my_apply).performClick();
        opened(a, MyApplyActivity.class);
    }

    @Test
    public void eventDetailBackAndShareFollowTheLinkQuery() throws Exception {
        String url = server.baseUrl() + "activity/page?id=1";
        // The extra keys are the statically imported constants from EventDetailActivity1.
        Intent in = new Intent().putExtra(URL, url).putExtra(TITLE, "活动1").putExtra(TYPE, "2").putExtra(ACTIVITYID, 1);
        EventDetailActivity1 a = buildActivity(EventDetailActivity1.class, in).setup().get();
        WebView web = (WebView) a.findViewById(R.id.wv_event_detail);
        ShadowWebView sw = shadowOf(web);
        View share = a.findViewById(R.id.imgbtn_share), back = a.findViewById(R.id.imgbtn_back);
        assertEquals("活动1", text(a, R.id.tv_title));
        // Loading the page URL with step=apply switches the screen to the apply step: the web
        // title is replaced by a fixed label, share is hidden, and back reloads the original URL
        // instead of finishing.
        sw.getWebViewClient().shouldOverrideUrlLoading(web, url + "&step=apply");
        sw.getWebChromeClient().onReceivedTitle(web, "活动报名");
        assertEquals("报名", text(a, R.id.tv_title));
        assertEquals(View.GONE, share.getVisibility());
        back.performClick();
        assertEquals(url, sw.getLastLoadedUrl());
        assertFalse(a.isFinishing());

        // A URL without the apply step restores the intent's title and the share button, and back
        // then finishes the activity.
        sw.getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "other?id=1");
        sw.getWebChromeClient().onReceivedTitle(web, "活动1：理财沙龙");
        assertEquals("活动1", text(a, R.id.tv_title));
        assertEquals(View.VISIBLE, share.getVisibility());
        // Reads StubServer's private db field by reflection to get the first event's share count,
        // so the test can show that pressing share posts to the server, raising that count by one,
        // before a chooser opens.
        Field db = StubServer.class.getDeclaredField("db");
        db.setAccessible(true);
        JSONObject event = ((JSONObject) db.get(server)).getJSONArray("events").getJSONObject(0);
        int shares = event.getIntValue("share");
        share.performClick();
        settle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        assertEquals(shares + 1, event.getIntValue("share"));
        back.performClick();
        assertTrue(a.isFinishing());
    }
}
