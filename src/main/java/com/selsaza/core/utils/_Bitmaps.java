package com.selsaza.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class _Bitmaps {

	/**
	 * Decodes the image at {@code path} scaled down to fit within maxWidth x maxHeight (keeping its
	 * aspect ratio, never enlarged), JPEG-compressed at {@code quality} (0-100). Null when the file
	 * is not an image.
	 */
	public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight, int quality) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int w = opts.outWidth, h = opts.outHeight;
		if (w <= 0 || h <= 0) return null;

		// Largest power of two that keeps both sides at or above the maximum. For example,
		// 4000x3000 into 1000x1000 gives 2 (2000x1500), because 4 would give 750 high.
		int sample = 1;
		while (w / (sample * 2) >= maxWidth && h / (sample * 2) >= maxHeight) sample *= 2;
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) return null;

		// Exact fit after sampling: 2000x1500 times 0.5 gives 1000x750.
		float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
		if (scale < 1f) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			if (scaled != bitmap) bitmap.recycle();
			bitmap = scaled;
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		byte[] bytes = out.toByteArray();
		// The JPEG round trip makes the returned bitmap carry the quality loss. If decoding fails,
		// the uncompressed bitmap is returned.
		Bitmap compressed = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if (compressed == null) return bitmap;
		bitmap.recycle();
		return compressed;
	}
}
