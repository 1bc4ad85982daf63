package com.pridenix.dumping;

import android.content.Context;

import com.pridenix.dumping.bean.Dumpling_UserInfoVo;

/**
 * The dumpling (领钱) module's entry point: it keeps the user the module last handed to the app,
 * and forgets it on logout.
 */
public class DumplingInterface {

	public static Dumpling_UserInfoVo user;

	public static void logout(Context context) {
		user = null;
	}
}
