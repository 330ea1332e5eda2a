/*
 * Runs downloads on a shared thread pool and reports each one's start, progress, completion or
 * failure to all listeners registered on the class. Every report is posted to the main thread, so
 * listeners run there in the order posted. Listeners, the thread pool and the HTTP client are
 * static and shared by all instances; only the notification context belongs to an instance. A
 * download streams into a ".part" file, which is renamed to the target path once the whole body
 * has been written.
 */
package com.selsaza.core.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL to a file on a background thread. Progress is reported on the main thread to every
 * registered {@link OnDownloadListener}, each download being told apart by its tag; after
 * {@link #_openNotification(Context)} the downloads of this helper also show in the status bar.
 */
public class Lib_DownloadHelper {

	public interface OnDownloadListener {

		void onStart(String tag);

		/** {@code progress} is 0-100, or -1 while the size is unknown. */
		void onProgress(String tag, int progress);

		void onComplete(String tag, String path);

		void onError(String tag, String message);
	}

	private static final String CHANNEL_ID = "lib_download";

	/**
	 * Static and shared by every helper; the copy-on-write set lets a listener unregister itself
	 * during a callback without breaking the loop that is calling it.
	 */
	private static final Set<OnDownloadListener> listeners = new CopyOnWriteArraySet<OnDownloadListener>();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * A cached pool starts more threads as needed, so several downloads can run at once.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static OkHttpClient client;

	/**
	 * Null until _openNotification is called; while it is null, the notify methods do nothing.
	 */
	private Context notifyContext;

	public static void _registerDownloadListener(OnDownloadListener listener) {
		listeners.add(listener);
	}

	public static void _unregisterDownloadListener(OnDownloadListener listener) {
		listeners.remove(listener);
	}

	/** Shows the progress of this helper's downloads as a status-bar notification. */
	public void _openNotification(Context context) {
		notifyContext = context.getApplicationContext();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager nm = (NotificationManager) notifyContext.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
		}
	}

	/** Downloads {@code url} to {@code path}; the file appears there only once complete. */
	public void download(final String tag, final String url, final String path) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				runDownload(tag, url, path);
			}
		});
	}

	private void runDownload(final String tag, String url, final String path) {
		post(new Runnable() {
			@Override
			public void run() {
				notifyProgress(tag, 0);
				for (OnDownloadListener l : listeners) l.onStart(tag);
			}
		});
		File target = new File(path);
		File part = new File(path + ".part");
		Response response = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			if (target.getParentFile() != null) target.getParentFile().mkdirs();
			response = client().newCall(new Request.Builder().url(url).build()).execute();
			if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
			ResponseBody body = response.body();
			long total = body.contentLength();
			in = body.byteStream();
			out = new FileOutputStream(part);
			byte[] buf = new byte[8192];
			long done = 0;
			// Starting from -1 when the size is unknown means every computed -1 equals it, so no
			// progress reports are posted at all in that case.
			int lastProgress = total > 0 ? 0 : -1;
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				done += n;
				// Reports only when the whole percentage changes: with a total of 100000, the
				// first 8192 bytes give 8, and later reads within the same percent post nothing.
				int progress = total > 0 ? (int) (done * 100 / total) : -1;
				if (progress != lastProgress) {
					lastProgress = progress;
					final int p = progress;
					post(new Runnable() {
						@Override
						public void run() {
							notifyProgress(tag, p);
							for (OnDownloadListener l : listeners) l.onProgress(tag, p);
						}
					});
				}
			}
			// Closed and cleared before the rename so all bytes are written out first and finally
			// does not close the stream again.
			out.close();
			out = null;
			// Any old file at the path is removed first so the rename can put the new one in its
			// place.
			if (target.exists()) target.delete();
			if (!part.renameTo(target)) throw new IOException("cannot write " + path);
			post(new Runnable() {
				@Override
				public void run() {
					notifyDone(tag, "下载完成");
					for (OnDownloadListener l : listeners) l.onComplete(tag, path);
				}
			});
		} catch (final Exception e) {
			// A partial file is never left behind. The message goes through String.valueOf, so a
			// null message reaches listeners as "null".
			part.delete();
			post(new Runnable() {
				@Override
				public void run() {
					notifyDone(tag, "下载失败");
					for (OnDownloadListener l : listeners) l.onError(tag, String.valueOf(e.getMessage()));
				}
			});
		} finally {
			closeQuietly(in);
			closeQuietly(out);
			if (response != null) response.close();
		}
	}

	private void notifyProgress(String tag, int progress) {
		if (notifyContext == null) return;
		// A negative progress shows an indeterminate bar at 0.
		NotificationCompat.Builder b = new NotificationCompat.Builder(notifyContext, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(tag)
				.setContentText(progress < 0 ? "正在下载" : "正在下载 " + progress + "%")
				.setProgress(100, Math.max(progress, 0), progress < 0)
				.setOngoing(true);
		// The id is the tag's hash, so the finished notification replaces the progress
		// notification of the same download.
		notificationManager().notify(tag.hashCode(), b.build());
	}

	private void notifyDone(String tag, String text) {
		if (notifyContext == null) return;
		NotificationCompat.Builder b = new NotificationCompat.Builder(notifyContext, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setContentTitle(tag)
				.setContentText(text)
				.setAutoCancel(true);
		notificationManager().notify(tag.hashCode(), b.build());
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) notifyContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static synchronized OkHttpClient client() {
		// Created once on first use; synchronized so parallel downloads share one client.
		if (client == null) client = new OkHttpClient();
		return client;
	}

	private static void post(Runnable r) {
		mainHandler.post(r);
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
