package com.selsaza.core.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a photo for a fragment from the camera or the gallery, optionally cropped to a fixed size.
 * The fragment forwards its onActivityResult to {@link #_onActivityResult}, which hands the photo
 * over as a local file.
 * <p>
 * Files are shared with the camera and crop apps through the FileProvider with authority
 * {@code <applicationId>.lib.provider} (paths: res/xml/lib_provider_paths.xml).
 */
public class Lib_SelectPhotoHelper {

	public interface onDataListener {
		void onPhoto(File file);
	}

	/**
	 * The support Fragment accepts only request codes that fit in 16 bits; these do.
	 */
	private static final int REQUEST_TAKE_PHOTO = 0x5a01;
	private static final int REQUEST_SELECT_PHOTO = 0x5a02;
	private static final int REQUEST_CROP_PHOTO = 0x5a03;

	private final Fragment fragment;
	private final int cropWidth;
	private final int cropHeight;
	/**
	 * These files are not saved with any state. A helper built anew after recreation has none and
	 * ignores the result.
	 */
	private File cameraFile;
	private File cropFile;

	/** Photos are handed over as they are. */
	public Lib_SelectPhotoHelper(Fragment fragment) {
		this(fragment, 0, 0);
	}

	/** Photos are cropped to cropWidth x cropHeight before they are handed over. */
	public Lib_SelectPhotoHelper(Fragment fragment, int cropWidth, int cropHeight) {
		this.fragment = fragment;
		this.cropWidth = cropWidth;
		this.cropHeight = cropHeight;
	}

	public void _startTakePhoto(Fragment fragment) {
		cameraFile = newFile(fragment.getActivity(), "jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri = toUri(fragment.getActivity(), cameraFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// The camera app must be allowed to write the photo to the uri.
		grantWrite(intent, uri);
		fragment.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	public void _startSelectPhoto(Fragment fragment) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		fragment.startActivityForResult(intent, REQUEST_SELECT_PHOTO);
	}

	public void _onActivityResult(int requestCode, int resultCode, Intent data, onDataListener listener) {
		// On cancel or failure the listener is never called.
		if (resultCode != Activity.RESULT_OK) return;
		Context context = fragment.getActivity();
		// The fragment is no longer attached to an activity.
		if (context == null) return;
		switch (requestCode) {
			case REQUEST_TAKE_PHOTO:
				// The photo is read from the EXTRA_OUTPUT file; the returned intent is not used.
				if (cameraFile == null || !cameraFile.exists()) return;
				if (isCrop()) {
					startCrop(toUri(context, cameraFile), listener, cameraFile);
				} else {
					listener.onPhoto(cameraFile);
				}
				break;
			case REQUEST_SELECT_PHOTO:
				if (data == null || data.getData() == null) return;
				// Copied so the listener always gets a local file, whatever uri the picker
				// returned.
				File picked = copyToFile(context, data.getData());
				if (picked == null) return;
				if (isCrop()) {
					startCrop(toUri(context, picked), listener, picked);
				} else {
					listener.onPhoto(picked);
				}
				break;
			case REQUEST_CROP_PHOTO:
				// An empty or missing output counts as no photo, and the listener is not called.
				if (cropFile != null && cropFile.exists() && cropFile.length() > 0) listener.onPhoto(cropFile);
				break;
		}
	}

	private boolean isCrop() {
		// Cropping needs both sizes positive; the one-argument constructor passes 0 and 0.
		return cropWidth > 0 && cropHeight > 0;
	}

	/** Starts the system crop screen; without one, the uncropped {@code source} is handed over. */
	private void startCrop(Uri uri, onDataListener listener, File source) {
		cropFile = newFile(fragment.getActivity(), "jpg");
		Uri out = toUri(fragment.getActivity(), cropFile);
		// This action has no guaranteed handler; its absence is caught below.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The aspect equals the output size, e.g. 300x300 gives a square crop.
		intent.putExtra("aspectX", cropWidth);
		intent.putExtra("aspectY", cropHeight);
		intent.putExtra("outputX", cropWidth);
		intent.putExtra("outputY", cropHeight);
		intent.putExtra("scale", true);
		// The result is written to the output uri rather than returned as a bitmap in the intent.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
		// The crop app must also be able to read the source uri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		grantWrite(intent, out);
		try {
			fragment.startActivityForResult(intent, REQUEST_CROP_PHOTO);
		} catch (ActivityNotFoundException e) {
			listener.onPhoto(source);
		}
	}

	/** Lets the receiving app write {@code uri} (EXTRA_OUTPUT is not granted by itself). */
	private static void grantWrite(Intent intent, Uri uri) {
		// Grant flags reach only the intent's data and ClipData, so the output uri is put into
		// ClipData.
		intent.setClipData(ClipData.newRawUri("output", uri));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
	}

	private static Uri toUri(Context context, File file) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return FileProvider.getUriForFile(context, context.getPackageName() + ".lib.provider", file);
		}
		return Uri.fromFile(file);
	}

	private static File newFile(Context context, String extension) {
		File dir = context.getExternalCacheDir();
		// External cache is null when external storage is unavailable.
		if (dir == null) dir = context.getCacheDir();
		dir = new File(dir, "photo");
		dir.mkdirs();
		// Named by the current time in milliseconds, so two files made in the same millisecond
		// share a name.
		return new File(dir, System.currentTimeMillis() + "." + extension);
	}

	/** Copies a picked image into a local file named after its type (so a GIF stays ".gif"). */
	private static File copyToFile(Context context, Uri uri) {
		String type = context.getContentResolver().getType(uri);
		// e.g. "image/gif" gives "gif". An unknown or missing type falls back to "jpg".
		String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
		File file = newFile(context, extension == null ? "jpg" : extension);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			// A null stream from the resolver yields null, and the listener is not called.
			if (in == null) return null;
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
			return file;
		} catch (IOException e) {
			// A partial copy is removed before returning null.
			file.delete();
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException ignored) {
			}
		}
	}
}
