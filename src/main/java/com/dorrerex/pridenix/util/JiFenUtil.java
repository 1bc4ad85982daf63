/*
 * Keeps a running points total as a decimal string in shared preferences under "userIntegral" and
 * copies it to Constants.userIntegral. After each addJifen, both places hold the same value.
 */
package com.dorrerex.pridenix.util;

import android.content.Context;

import com.dorrerex.pridenix.config.Constants;
import com.dorrerex.pridenix.config.SharedPreferenceUtil;

/** Adds earned points to the saved "userIntegral" and to Constants.userIntegral. */
public class JiFenUtil {
	private Context context;

	private JiFenUtil(Context context) {
		this.context = context;
	}

	/**
	 * Each call returns a new instance bound to the given context.
	 */
	public static JiFenUtil getIntance(Context context) {
		return new JiFenUtil(context);
	}

	public void addJifen(String jifen) {
		// Missing or unparsable values count as 0, e.g. saved "30" plus "5" gives "35", and saved
		// "30" plus "abc" stays "30".
		String total = String.valueOf(toInt(SharedPreferenceUtil.getString(context, "userIntegral")) + toInt(jifen));
		SharedPreferenceUtil.saveString(context, "userIntegral", total);
		Constants.userIntegral = total;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}
}
