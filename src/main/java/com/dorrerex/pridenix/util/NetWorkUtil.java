/*
 * Reports whether the device has an active network that is connected; it returns false when no
 * active network exists.
 */
package com.dorrerex.pridenix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state helper. */
public class NetWorkUtil {
	public static boolean isNetAwailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
