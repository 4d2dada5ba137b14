/*
 * Classifies the active connection as none, Wi-Fi, plain mobile, or mobile through an access point
 * whose name ends in "wap", which RequestClient sends through its HTTP proxy.
 */
package com.seldador.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of the active network. A carrier WAP access point needs the HTTP proxy.
 */
public final class NetworkType {

	public static final int NO_NETWORK = 0;
	public static final int WIFI_NETWORK = 1;
	public static final int MOBILE_NETWORK = 2;
	public static final int PROXY_NETWORK = 3;

	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null) {
			return NO_NETWORK;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return WIFI_NETWORK;
		}
		String apn = info.getExtraInfo();
		// The suffix test ignores case, so "ABCWAP" and "abcwap" both count; a null access point
		// name counts as plain mobile.
		return apn != null && apn.toLowerCase().endsWith("wap") ? PROXY_NETWORK : MOBILE_NETWORK;
	}
}
