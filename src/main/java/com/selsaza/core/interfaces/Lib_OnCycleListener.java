package com.selsaza.core.interfaces;

/**
 * Callback tied to the lifecycle of an activity that implements {@link Lib_LifeCycleListener};
 * dispatched by {@link com.selsaza.core.manager.ZsxApplicationManager}.
 */
public interface Lib_OnCycleListener {

	/** The activity is being destroyed. */
	void onDestroy();
}
