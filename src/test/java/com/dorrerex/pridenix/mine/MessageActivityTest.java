/*
 * Robolectric test of MessageActivity's paged message list against MineBase's StubServer, driven
 * by synthetic drags on the refresh view. pull() scrolls the list to a row and then sends a down
 * and a move event, so an upward drag at the last row loads the next page and a downward drag at
 * the top reloads the first page.
 */
package com.dorrerex.pridenix.mine;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerex.pridenix.activity.MessageActivity;
import com.dorrerex.pridenix.dao.http.ConnectionUtil;
import com.pridenix.mangguocaijing.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends MineBase {
	MessageActivity activity;
	ListView list;

	/** Drags a finger over the pull view, with the list scrolled to row. */
	private void pull(int row, float dy) {
		list.setSelection(row);
		ShadowLooper.idleMainLooper();
		View refresh = activity.findViewById(R.id.message_refresh);
		long t = SystemClock.uptimeMillis();
		// Both events share a down time; the move comes 50 ms later and dy pixels away, negative
		// meaning upward.
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200 + dy, 0));
	}

	private String title(int row) {
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(R.id.tv_message_title)).getText().toString();
	}

	@Test
	public void messagesPageUpToTheLastPageAndReloadOnPullDown() throws Exception {
		activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		list = activity.findViewById(R.id.lv_message);
		waitUntil(() -> list.getCount() == 5);
		assertEquals("站内信12", title(0));
		// A base URL with an extra missing path makes this load-more attempt fail; the real URL is
		// restored before the retry.
		ConnectionUtil.setBaseUrl(server.baseUrl() + "none/");
		pull(4, -150);
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		ConnectionUtil.setBaseUrl(server.baseUrl());
		pull(list.getCount() - 1, -150);
		// Pages of 5 from 12 messages give counts 5, 10, then 12 with the no-more-data toast; the
		// newest message is first.
		waitUntil(() -> list.getCount() == 10);
		assertNull(ShadowToast.getTextOfLatestToast());
		pull(list.getCount() - 1, -150);
		waitUntil(() -> list.getCount() == 12);
		waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

		pull(0, 150);
		// The downward pull at row 0 reloads the first page only, so paging then starts again from
		// 5.
		waitUntil(() -> list.getCount() == 5);
		pull(4, -150);
		waitUntil(() -> list.getCount() == 10);
	}
}
