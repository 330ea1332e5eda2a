package com.selsaza.core.manager;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.selsaza.core.interfaces.Lib_LifeCycleListener;
import com.selsaza.core.interfaces.Lib_OnCycleListener;
import com.selsaza.core.utils._Networks;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide state of the library: the current network type, the activities alive, and the dispatch
 * of {@link Lib_OnCycleListener}s. {@link #init(Application)} must be called from
 * Application.onCreate.
 */
public class ZsxApplicationManager {

	/** Network the device is on now; kept current by a connectivity receiver. */
	public static _Networks.NetType _Current_NetWork_Status = _Networks.NetType.None;

	/**
	 * Filled and emptied by the callbacks registered in init, so only activities created after
	 * init appear here.
	 */
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void init(Application application) {
		// Set before the receiver is registered, so the value is right from the start.
		_Current_NetWork_Status = _Networks.getNetType(application);
		// Registered on the application, so it lasts for the whole process.
		application.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				_Current_NetWork_Status = _Networks.getNetType(context);
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				// Removed before the listeners run, so getActivities() no longer lists this
				// activity during their onDestroy.
				activities.remove(activity);
				if (activity instanceof Lib_LifeCycleListener) {
					// copy: a listener may remove itself while being called
					for (Lib_OnCycleListener l : new ArrayList<Lib_OnCycleListener>(((Lib_LifeCycleListener) activity).getCycleListeners())) {
						l.onDestroy();
					}
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/** The activities created and not yet destroyed, oldest first. */
	public static List<Activity> getActivities() {
		// A copy, so callers can iterate it while activities are created or destroyed.
		return new ArrayList<Activity>(activities);
	}
}
