/*
 * Shared base for the mine tests. Before each test it starts a new StubServer, points
 * ConnectionUtil at it, logs in the seeded user and copies the login fields into SharedPreferences
 * and Constants; after each test it stops the server. The static helpers read view text, poll with
 * waitUntil, reply to a pending startActivityForResult and build a cropped-image result.
 */
package com.dorrerex.pridenix.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.dorrerex.pridenix.beans.UserVo;
import com.dorrerex.pridenix.config.Constants;
import com.dorrerex.pridenix.dao.api.IRemote;
import com.dorrerex.pridenix.dao.http.ConnectionUtil;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.pridenix.server.StubServer;
import com.pridenix.sinologin.util.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A fresh stand-in server per test; seeded user 13800000001 logged in as the login module leaves it. */
abstract class MineBase {
	StubServer server;
	/**
	 * Singleton client the tests use to seed and read server data directly, alongside the
	 * activities.
	 */
	final IRemote remote = RemoteImpl.getInstance();

	@Before
	public void login() throws Exception {
		server = StubServer.start(0);
		ConnectionUtil.setBaseUrl(server.baseUrl());
		UserVo u = remote.login("13800000001", "123456");
		// Key and value pairs flattened into one array; the loop below steps by 2, so the length
		// must stay even.
		String[] prefs = {"userId", u.getId(), "userName", u.getUser_name(), "userIcon", u.getImg(),
				"userBackgroundImg", u.getBackground(), "QUYU", u.getQuyu()};
		for (int i = 0; i < prefs.length; i += 2) {
			SharedPreferenceUtil.saveString(RuntimeEnvironment.getApplication(), prefs[i], prefs[i + 1]);
		}
		Constants.userId = u.getId();
		Constants.userCenterId = u.getUserid();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	UserVo user() throws Exception {
		return remote.getUserInfo();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void waitUntil(Callable<Boolean> done) throws Exception {
		// Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper so posted
		// callbacks run; the final assert fails the test if the condition never held.
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.call());
	}

	/** Answers the activity's last request as the other app would. */
	static IntentForResult answer(Activity a, Intent data) {
		// Takes the next recorded request and replies RESULT_OK; returning it lets callers check
		// the intent the activity sent.
		IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, data);
		return request;
	}

	static Intent cropped(int w, int h) {
		Bitmap photo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// Every pixel gets one opaque colour, so a transparent pixel found later can only come
		// from the app's own processing.
		photo.eraseColor(0xFF1E78C8);
		return new Intent().putExtra("data", photo);
	}
}
