/*
 * Reads and writes strings in the preference file named by the app's own SharedPreferenceUtil, so
 * both modules see the same entries. getString returns an empty string for a missing key.
 * removeUserData deletes a fixed list of profile keys in one commit and leaves every other entry
 * in the file.
 */
package com.pridenix.sinologin.util;

import android.content.Context;
import android.content.SharedPreferences;

/** 登录模块的用户资料存储, 与应用共用 "itktnew" 文件 */
public class SharedPreferenceUtil {
	/**
	 * These are the only keys removeUserData deletes. A profile key stored elsewhere but not
	 * listed here survives the call.
	 */
	private static final String[] USER_KEYS = {"nickName", "userName", "userIcon", "userId", "userSex",
			"userIntegral", "REMARK", "TAG", "userCenterId", "EMAIL", "QUYU", "CHANNEL", "COIN", "SHENGRI",
			"userBackgroundImg", "userPhone"};

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(
				com.dorrerex.pridenix.config.SharedPreferenceUtil.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * commit writes synchronously before returning, and its boolean result is not checked.
	 */
	public static void saveString(Context context, String name, String value) {
		get(context).edit().putString(name, value).commit();
	}

	public static String getString(Context context, String name) {
		return get(context).getString(name, "");
	}

	public static void saveSex(Context context, String sex) {
		saveString(context, "userSex", sex);
	}

	public static void removeUserData(Context context) {
		SharedPreferences.Editor editor = get(context).edit();
		for (String key : USER_KEYS) {
			editor.remove(key);
		}
		editor.commit();
	}
}
