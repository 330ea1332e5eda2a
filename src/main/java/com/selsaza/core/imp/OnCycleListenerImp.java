package com.selsaza.core.imp;

import com.selsaza.core.interfaces.Lib_OnCycleListener;

/**
 * Empty {@link Lib_OnCycleListener}: override the callbacks needed.
 */
public class OnCycleListenerImp implements Lib_OnCycleListener {

	/**
	 * Does nothing by default; override when there is something to release.
	 */
	@Override
	public void onDestroy() {
	}
}
