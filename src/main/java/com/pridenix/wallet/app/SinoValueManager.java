/*
 * An eagerly created singleton that keeps three strings in its own private preference file,
 * separate from the login module's file. Setting writes all three in one commit. Clearing wipes
 * the whole file, and reading returns the three as an array with an empty string for any missing
 * key.
 */
package com.pridenix.wallet.app;

import android.content.Context;
import android.content.SharedPreferences;

/** 钱包模块: 保存当前钱包账户 (用户中心 id, 手机号, 产品标识) */
public class SinoValueManager {
	private static final String FILE = "sino_wallet";
	private static SinoValueManager instance = new SinoValueManager();

	public static SinoValueManager getInstance() {
		return instance;
	}

	public void setIdProductPhone(Context context, String userId, String phone, String productId) {
		// The parameter order is userId, phone, productId, which is not the order of the array
		// returned by getIdProductPhone.
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString("userId", userId)
				.putString("phone", phone).putString("productId", productId).commit();
	}

	public void clearIdProductPhone(Context context) {
		// clear removes every key in this file, not only the three written above.
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().clear().commit();
	}

	/** 0 用户 id, 1 手机号, 2 产品标识; 未登录时为空串 */
	public String[] getIdProductPhone(Context context) {
		// The file is reopened on each call, so the values always reflect the last commit.
		SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
		return new String[] {sp.getString("userId", ""), sp.getString("phone", ""), sp.getString("productId", "")};
	}
}
