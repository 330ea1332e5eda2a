/*
 * Converts dp to pixels by the screen's density.
 */
package com.selsaza.core.utils;

import android.content.Context;

public class _Densitys {

	/** dp to pixels, rounded. */
	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds positive values to the nearest pixel.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
