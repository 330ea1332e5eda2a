package com.selsaza.core.utils;

public class _Doubles {

	/** Parses a number; null, empty or malformed text gives 0. */
	public static double toDouble(String value) {
		if (value == null) return 0;
		try {
			// Trimmed first, so " 12 " parses as 12.
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
