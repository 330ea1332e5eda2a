package com.ta.utdid2.a.a;

/** String helpers of the UTDID code. */
public class f {

	public static boolean isEmpty(String s) {
		// Null and "" count as empty; a string of spaces does not.
		return s == null || s.length() == 0;
	}
}
