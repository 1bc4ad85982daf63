package com.dradatro.hzb.yunyingplay.util;

import android.content.Context;

/** Converts the player's sizes from dp to pixels. */
public class DisplayUtils {
	public static int dpToPx(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
