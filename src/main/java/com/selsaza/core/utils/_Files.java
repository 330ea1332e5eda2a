package com.selsaza.core.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class _Files {

	/** Writes the bitmap to {@code path}: PNG for a ".png" name, JPEG (quality 100) otherwise. */
	public static boolean saveToFile(Bitmap bitmap, String path) {
		File file = new File(path);
		// Creates missing parent directories; if that fails, opening the stream fails and false is
		// returned.
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		// The extension check ignores case: "A.PNG" is written as PNG.
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG ignores the quality. A false from compress is passed on.
			return bitmap.compress(format, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			close(out);
		}
	}

	/** Copies the asset {@code assetName} to {@code target}. */
	public static boolean copyAssetToFile(Context context, String assetName, File target) {
		InputStream in = null;
		OutputStream out = null;
		try {
			if (target.getParentFile() != null) target.getParentFile().mkdirs();
			in = context.getAssets().open(assetName);
			out = new FileOutputStream(target);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
			return true;
		} catch (IOException e) {
			// Removes a partial copy, so a failed copy leaves no truncated file.
			target.delete();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * Deletes a file; for a directory, deletes everything in it and keeps the (now empty) directory
	 * so it can be written to again.
	 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) return;
		if (file.isDirectory()) {
			// Null when the directory can't be read; it then counts as empty.
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
					// Removes the emptied subdirectory; for a file child this second delete does
					// nothing.
					child.delete();
				}
			}
		} else {
			file.delete();
		}
	}

	/** Size in bytes of a file, or of everything under a directory. */
	public static long getFileSize(File file) {
		if (file == null || !file.exists()) return 0;
		if (!file.isDirectory()) return file.length();
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) size += getFileSize(child);
		}
		return size;
	}

	/** The object serialized at {@code path}, or null when there is none or it can't be read. */
	public static Object readObject(String path) {
		File file = new File(path);
		if (!file.exists()) return null;
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			// Any failure, including an unknown or changed class, reads as no object.
			return in.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			close(in);
		}
	}

	/** Serializes {@code object} to {@code path}; a null object removes the file. */
	public static boolean writeObject(Object object, String path) {
		File file = new File(path);
		if (object == null) {
			// True when no file remains.
			return !file.exists() || file.delete();
		}
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(object);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				// Close errors are ignored, because the result is already decided.
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
