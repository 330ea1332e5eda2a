/*
 * Classifies the device's active network as none, Wi-Fi or mobile.
 */
package com.selsaza.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class _Networks {

	public enum NetType {
		None, Wifi, Mobile
	}

	/** The type of the active network, {@link NetType#None} when offline. */
	public static NetType getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No connectivity service, no active network, or a network not yet connected all count as
		// offline.
		if (info == null || !info.isConnected()) return NetType.None;
		// Any connected type other than Wi-Fi is reported as Mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.Wifi : NetType.Mobile;
	}
}
