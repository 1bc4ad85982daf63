package com.dorrerex.pridenix.mine;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerex.pridenix.activity.MessageActivity;
import com.pridenix.mangguocaijing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends MineBase {
	MessageActivity activity;
	ListView list;

	/** Drags a finger over the pull view, from y to y + dy. */
	private void pull(float y, float dy) {
		View refresh = activity.findViewById(R.id.message_refresh);
		long t = SystemClock.uptimeMillis();
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
	}

	private void pullUpAtEnd() {
		list.setSelection(list.getCount() - 1);
		ShadowLooper.idleMainLooper();
		pull(300, -200);
	}

	private String title(int row) {
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(R.id.tv_message_title)).getText().toString();
	}

	@Test
	public void messagesPageUpToTheLastPageAndReloadOnPullDown() throws Exception {
		activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.lv_message);
		waitUntil(() -> list.getCount() == 5);
		assertEquals("站内信12", title(0));
		pullUpAtEnd();
		waitUntil(() -> list.getCount() == 10);
		assertNull(ShadowToast.getTextOfLatestToast());
		pullUpAtEnd();
		waitUntil(() -> list.getCount() == 12);
		assertEquals("站内信1", title(11));
		waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

		pull(100, 200);
		waitUntil(() -> list.getCount() == 5);
		assertEquals("站内信12", title(0));
		pullUpAtEnd();
		waitUntil(() -> list.getCount() == 10);
	}
}
