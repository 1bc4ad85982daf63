/*
 * A static list that login screens add themselves to. finishActivityAll finishes each one in order
 * and then empties the list.
 */
package com.pridenix.sinologin.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** 记录登录流程打开的页面, 登录完成后一起关闭 */
public class IntentUtil {
	public static List<Activity> ALL_ACTIVITY = new ArrayList<Activity>();

	public static void finishActivityAll() {
		for (Activity activity : ALL_ACTIVITY) {
			activity.finish();
		}
		// Clearing drops the references, so the same Activities are not finished again on the next
		// call.
		ALL_ACTIVITY.clear();
	}
}
