package com.selsaza.core.helper;

import android.support.v4.app.Fragment;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Runs a piece of work on a background thread and hands its result (or error) to the main thread,
 * as long as the fragment that asked is still added.
 */
public class Lib_Subscribes {

	public static abstract class Subscriber<T> {

		/** Runs on a background thread. */
		public abstract T doInBackground() throws Exception;

		/** Main thread. */
		public abstract void onComplete(T result);

		/** Main thread. */
		public abstract void onError(Throwable t);
	}

	/**
	 * Work runs on the io scheduler and results come back on the main thread. Unsubscribing the
	 * returned Subscription stops delivery altogether.
	 */
	public static <T> Subscription subscribe(final Subscriber<T> subscriber, final Fragment fragment) {
		return Observable.fromCallable(new Callable<T>() {
			@Override
			public T call() throws Exception {
				return subscriber.doInBackground();
			}
		})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<T>() {
					@Override
					public void call(T result) {
						// Checked when the result arrives: a result or error after the fragment
						// was removed is dropped silently.
						if (fragment.isAdded()) subscriber.onComplete(result);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable t) {
						if (fragment.isAdded()) subscriber.onError(t);
					}
				});
	}
}
