/*
 * Converts dp to whole pixels, rounding to the nearest pixel by adding 0.5 before truncation.
 */
package com.dorrerex.pridenix.util;

import android.content.Context;

public class PxAndDip {

	public static int dip2px(Context context, float dipValue) {
		return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
