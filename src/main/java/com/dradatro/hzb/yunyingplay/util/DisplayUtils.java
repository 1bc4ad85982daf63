package com.dradatro.hzb.yunyingplay.util;

import android.content.Context;

/** Stand-in for the player module's size helper. */
public class DisplayUtils {
	public static int dpToPx(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
