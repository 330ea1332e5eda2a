package com.selsaza.core.utils;

import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.selsaza.core.manager.ZsxApplicationManager;

import java.util.List;

/**
 * Fragment switching inside a FragmentActivity's container, and leaving the app.
 */
public class _Activitys {

	/** Shows {@code to} in {@code containerId}, hiding {@code from}; {@code to} is added on first use. */
	public static void _addFragment(FragmentActivity activity, int containerId, Fragment from, Fragment to) {
		_addFragment(activity, containerId, from, to, null, false, null);
	}

	/**
	 * As {@link #_addFragment(FragmentActivity, int, Fragment, Fragment)}, with a tag for {@code to},
	 * optionally on the back stack, and with the view of {@code from} tagged {@code shareViewTag}
	 * (if any) as a shared element of the transition.
	 */
	public static void _addFragment(FragmentActivity activity, int containerId, Fragment from, Fragment to,
			String tag, boolean addBackStack, String shareViewTag) {
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		// When from == to, hiding would undo the show, so the hide is skipped.
		if (from != null && from != to) ft.hide(from);
		// Adding an already added fragment throws, so it is only shown then.
		if (to.isAdded()) {
			ft.show(to);
		} else {
			ft.add(containerId, to, tag);
		}
		if (shareViewTag != null && from != null && from.getView() != null) {
			View shared = from.getView().findViewWithTag(shareViewTag);
			// Only when the tagged view exists; otherwise the transition has no shared element.
			if (shared != null) ft.addSharedElement(shared, shareViewTag);
		}
		if (addBackStack) ft.addToBackStack(tag);
		// Allowing state loss lets this run after onSaveInstanceState; such a change may be
		// missing after a restore.
		ft.commitAllowingStateLoss();
	}

	/** Replaces whatever {@code containerId} holds by {@code to}. */
	public static void _replaceFragment(FragmentActivity activity, int containerId, Fragment to) {
		_replaceFragment(activity, containerId, to, null);
	}

	public static void _replaceFragment(FragmentActivity activity, int containerId, Fragment to, String tag) {
		activity.getSupportFragmentManager().beginTransaction()
				.replace(containerId, to, tag)
				.commitAllowingStateLoss();
	}

	/**
	 * Finishes every activity of the app (newest first); with {@code killProcess} the process ends
	 * too.
	 */
	public static void _exitSystem(boolean killProcess) {
		List<android.app.Activity> activities = ZsxApplicationManager.getActivities();
		// Walks a copy newest first, so finishing can't disturb the iteration.
		for (int i = activities.size() - 1; i >= 0; i--) {
			activities.get(i).finish();
		}
		if (killProcess) {
			// finish() only schedules the close, so the process may end before the activities'
			// onDestroy runs.
			Process.killProcess(Process.myPid());
			System.exit(0);
		}
	}
}
