package com.selsaza.core.helper;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

/**
 * Runs a task on the main thread every {@code period} ms for as long as its fragment is added.
 * With {@code onlyWhenResumed}, ticks that fall while the fragment is not resumed are skipped.
 */
public class Lib_TimerHelper {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable task;
	private final long period;
	private final Fragment fragment;
	private final boolean onlyWhenResumed;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!fragment.isAdded()) return; // fragment gone: the timer stops
			if (!onlyWhenResumed || fragment.isResumed()) task.run();
			// Rescheduled even when the task was skipped, so the timer keeps going while paused
			// and needs no new start() on resume.
			handler.postDelayed(this, period);
		}
	};

	public Lib_TimerHelper(Runnable task, long period, Fragment fragment, boolean onlyWhenResumed) {
		this.task = task;
		this.period = period;
		this.fragment = fragment;
		this.onlyWhenResumed = onlyWhenResumed;
	}

	/** First run after one period. */
	public void start() {
		// Clears a pending tick first, so calling start() twice never runs two chains at once.
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, period);
	}
}
