package com.solvotra.pl.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves bitmaps as JPEG files.
 */
public class NativeUtil {

	/**
	 * Writes {@code bitmap} to {@code path} as a JPEG of the given quality (0-100).
	 * {@code optimize} asked the native encoder for optimized Huffman tables; the platform encoder
	 * used here has no such switch, so it does not change the output.
	 */
	public static boolean saveBitmap(Bitmap bitmap, int quality, String path, boolean optimize) {
		File file = new File(path);
		// Missing folders are created here; if that fails, opening the file below fails instead.
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// This is false also when the encoder fails, not only on IO errors. A quality outside
			// 0-100 throws rather than returning false.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
