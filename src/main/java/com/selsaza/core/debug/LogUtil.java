package com.selsaza.core.debug;

import android.util.Log;

/**
 * android.util.Log wrapper: logs at error level while {@link #DEBUG} is on. The tag is the simple
 * name of the caller (an object or a class).
 */
public class LogUtil {

	/**
	 * Public and mutable: set it to false to silence all of these calls.
	 */
	public static boolean DEBUG = true;

	private static final String TAG = "selsaza";

	public static void e(String msg) {
		// A null message is logged as "null".
		if (DEBUG) Log.e(TAG, String.valueOf(msg));
	}

	public static void e(Object caller, String msg) {
		if (DEBUG) Log.e(tagOf(caller), String.valueOf(msg));
	}

	public static void e(Throwable t) {
		// t must not be null; a null getMessage() is logged as "null".
		if (DEBUG) Log.e(TAG, String.valueOf(t.getMessage()), t);
	}

	private static String tagOf(Object caller) {
		if (caller == null) return TAG;
		// A Class can be passed directly, so static code can use Foo.class as its tag.
		Class<?> cls = caller instanceof Class ? (Class<?>) caller : caller.getClass();
		String name = cls.getSimpleName();
		// anonymous classes have no simple name
		return name.isEmpty() ? cls.getName() : name;
	}
}
