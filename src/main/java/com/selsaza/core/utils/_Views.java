package com.selsaza.core.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class _Views {

	/** Screen width in pixels. */
	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Measures a view that has not been laid out yet, from its layout params, so that
	 * getMeasuredWidth/Height are usable.
	 */
	public static void measureView(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Parent spec 0 is UNSPECIFIED. An exact width stays exact; match or wrap measures
		// unconstrained.
		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		// Only a positive fixed height is exact. Wrap or match measures to the content.
		int heightSpec = lp.height > 0
				? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
	}
}
