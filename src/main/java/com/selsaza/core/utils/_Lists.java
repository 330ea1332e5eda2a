/*
 * Treats a null list as empty when checking emptiness and size.
 */
package com.selsaza.core.utils;

import java.util.List;

/** Null-safe list checks. */
public class _Lists {

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static int size(List<?> list) {
		return list == null ? 0 : list.size();
	}
}
