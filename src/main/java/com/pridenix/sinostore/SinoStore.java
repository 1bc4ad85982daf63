package com.pridenix.sinostore;

import android.content.Context;

/**
 * The store module's entry point: it keeps the app context and the user the store acts for.
 */
public class SinoStore {

	public static Context context;
	public static String userId, userCenterId, userName, nickname, integral;

	public static void init(Context ctx, String userId, String userCenterId, String userName,
			String nickname, String integral) {
		context = ctx;
		initData(userId, userCenterId, userName, nickname, integral);
	}

	public static void initData(String userId, String userCenterId, String userName,
			String nickname, String integral) {
		SinoStore.userId = userId;
		SinoStore.userCenterId = userCenterId;
		SinoStore.userName = userName;
		SinoStore.nickname = nickname;
		SinoStore.integral = integral;
	}
}
