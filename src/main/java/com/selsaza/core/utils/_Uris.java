package com.selsaza.core.utils;

import android.content.Context;
import android.net.Uri;

public class _Uris {

	/** Fresco uri of a drawable of this app: {@code res://<package>/<resId>}. */
	public static Uri fromResource(Context context, int resId) {
		// The resource id goes in the path as decimal text.
		return new Uri.Builder().scheme("res").authority(context.getPackageName())
				.path(String.valueOf(resId)).build();
	}
}
