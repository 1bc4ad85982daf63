/*
 * Opens GameActivity from the given activity, passing the game row as an int extra under the key
 * "pos".
 */
package com.dorrerex.pridenix.util;

import android.app.Activity;
import android.content.Intent;

import com.dorrerex.pridenix.activity.GameActivity;

public class IntentUtil {

	/**
	 * GameActivity must read the row with this same key.
	 */
	public static final String GAME_POS = "pos";

	/**
	 * 打开游戏页，pos为游戏列表中的行（Constants.GAME4_XYZP等）
	 */
	public static void intentGame(Activity activity, int pos) {
		Intent intent = new Intent(activity, GameActivity.class);
		intent.putExtra(GAME_POS, pos);
		activity.startActivity(intent);
	}
}
