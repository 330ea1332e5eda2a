/*
 * A countdown label that ticks once a second by posting itself as a Runnable. It shows days,
 * hours, minutes and seconds, or an end message, and calls TimeOverListener when time runs out.
 * The remaining time is held in four fields that setTimes fills. beginRun starts the ticking.
 * timerPause and timerResume stop it and later restart it, subtracting the seconds that passed in
 * between.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimerTextView extends TextView implements Runnable {

	private long pauseTime;

	/**
	 * Takes days, hours, minutes and seconds in that order, from indexes 0 to 3.
	 */
	public void setTimes(long[] times) {
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];
	}

	/**
	 * Splits a number of seconds into fields. For example, 3725 gives 1 hour, 2 minutes and 5
	 * seconds, and 90000 gives 25 hours, which becomes 1 day and 1 hour.
	 */
	public void setTimes(long mSecond) {
		long hour = 0;
		long min = 0;
		long second = 0;
		long day = 0;
		long temp = mSecond % 3600;
        if (mSecond > 3600) {
			hour = mSecond / 3600;
			if (temp != 0) {
				if (temp > 60) {
					min = temp / 60;
					if (temp % 60 != 0) {
						second = temp % 60;
					}
				} else {
					second = temp;
				}
			}

			if (hour > 24) {
				day = hour / 24;
				hour = hour % 24;
			}
		} else {
			min = mSecond / 60;
			if (mSecond % 60 != 0) {
				second = mSecond % 60;
			}
		}
		mday = day;
		mhour = hour;
		mmin = min;
		msecond = second;
	}

	/**
	 * Counts down one second and borrows from the larger fields. For example, 1h 0m 0s becomes 0h
	 * 59m 59s. Only the day field can go negative, and run treats that as the end.
	 */
	private void ComputeTime() {
		msecond--;
		if (msecond < 0) {
			mmin--;
			msecond = 59;
			if (mmin < 0) {
				mmin = 59;
				mhour--;
				if (mhour < 0) {
					mhour = 23;
					mday--;
				}
			}
		}
	}

	/**
	 * The tick loop checks this flag: posted callbacks keep running only while it is true.
	 */
	private boolean run = false;
	private long mday;
	private long mhour;
	private long mmin;
	private long msecond;
	private StringBuilder stringBuilder;

	public boolean isRun() {
		return run;
	}

	public void beginRun() {
		run = true;
		pauseTime = 0;
		// The first tick runs at once and counts down straight away, so the value shown first is
		// one second less than the value that was set.
		run();
	}

	public void stopRun() {
		run = false;
	}

	public void timerPause() {
		pauseTime = System.currentTimeMillis();
		run = false;
		// Removing the pending callback stops the loop at once instead of waiting for the next
		// tick.
		removeCallbacks(this);
	}

	public void timerResume() {
		// pauseTime is non-zero only after timerPause, because beginRun clears it. A resume
		// without a pause therefore does nothing.
		if (pauseTime != 0) {
			long diff = (System.currentTimeMillis() - pauseTime) / 1000;
			long restart = getStartSecond(diff);
			setTimes(restart);
			beginRun();
		}
	}

	public long getStartSecond(long diff) {
		// For example, 1 minute 30 seconds left with 20 seconds paused gives 90 - 20 = 70. Any
		// result below zero is clamped to 0.
		long current = mday * 3600 * 24 + mhour * 3600 + mmin * 60 + msecond;
		long temp = current - diff;
		return temp <= 0 ? 0 : temp;
	}

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void run() {
		if (run) {
			ComputeTime();
			stringBuilder = new StringBuilder();
			if (mday < 0 || mhour < 0 || mmin < 0 || msecond < 0) {
				stringBuilder.append("抢购已结束");
				if (timeOverListener != null)
					timeOverListener.timeOver();
				// After stopRun, this tick still sets the end text and posts once more. The next
				// tick sees run is false and removes the callback.
				stopRun();
			} else {
				if (mday > 0) {
					stringBuilder.append(mday).append("天").append(mhour).append("小时").append(mmin).append("分").append(msecond)
							.append("秒");
				} else {
					if (mhour > 0) {
						stringBuilder.append(mhour).append("小时").append(mmin).append("分").append(msecond).append("秒");
					} else {
						if (mmin > 0) {
							stringBuilder.append(mmin).append("分").append(msecond).append("秒");
						} else {
							if (msecond > 0) {
								stringBuilder.append(msecond).append("秒");
							} else {
								stringBuilder.append("抢购已结束");
								if (timeOverListener != null)
									timeOverListener.timeOver();
								stopRun();
							}
						}
					}
				}
			}

			setText(stringBuilder.toString());
			// The tick repeats every 1000 ms for as long as run stays true.
			postDelayed(this, 1000);
		} else
			removeCallbacks(this);
	}

	public TimeOverListener timeOverListener;

	public interface TimeOverListener {
		void timeOver();
	}

	public void setTimeOverListener(TimeOverListener timeOverListener) {
		this.timeOverListener = timeOverListener;
	}
}
