/*
 * Hashes text with a message digest and writes the hash bytes out as hexadecimal.
 */
package com.selsaza.core.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class _Encryptions {

	public enum Digest {
		/**
		 * MD5 is the only algorithm offered; its name is passed to MessageDigest.
		 */
		MD5("MD5");

		final String algorithm;

		Digest(String algorithm) {
			this.algorithm = algorithm;
		}
	}

	/** Digest of the UTF-8 bytes of {@code content}, as lower-case hex. */
	public static String encodeHex(Digest digest, String content) {
		try {
			byte[] hash = MessageDigest.getInstance(digest.algorithm).digest(content.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// Each byte gives two digits, high nibble first; masking with 0xF drops the sign
				// extension, so byte -1 gives "ff".
				sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
