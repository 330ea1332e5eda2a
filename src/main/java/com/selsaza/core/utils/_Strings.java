/*
 * Validates mobile phone numbers and formats byte counts in binary units with two decimals.
 */
package com.selsaza.core.utils;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class _Strings {

	/** Mainland China mobile number: 11 digits starting with 13-19. */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isMobilePhone(String phone) {
		// Whitespace around the number is ignored; null never matches.
		return phone != null && MOBILE.matcher(phone.trim()).matches();
	}

	/** Byte count as text, e.g. 512 -> "512 B", 3072 -> "3.00 KB", 5242880 -> "5.00 MB". */
	public static String toFileSize(long bytes) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Each unit is 1024 of the one below, so 1536 bytes give "1.50 KB".
		if (bytes < 1024) return bytes + " B";
		if (bytes < 1024L * 1024) return df.format(bytes / 1024d) + " KB";
		if (bytes < 1024L * 1024 * 1024) return df.format(bytes / (1024d * 1024)) + " MB";
		return df.format(bytes / (1024d * 1024 * 1024)) + " GB";
	}
}
