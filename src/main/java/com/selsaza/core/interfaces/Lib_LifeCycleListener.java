package com.selsaza.core.interfaces;

import java.util.Set;

/**
 * An activity that other objects can attach {@link Lib_OnCycleListener}s to, so they can release
 * what they hold when it goes away.
 */
public interface Lib_LifeCycleListener {

	void _addOnCycleListener(Lib_OnCycleListener listener);

	void _removeOnCycleListener(Lib_OnCycleListener listener);

	/**
	 * Copied before dispatch, so listeners may remove themselves during onDestroy.
	 */
	Set<Lib_OnCycleListener> getCycleListeners();
}
