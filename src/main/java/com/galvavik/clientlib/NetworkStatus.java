/*
 * Reports connectivity from the ConnectivityManager fetched once in the constructor. Each method
 * asks for the active network again, so results follow changes without re-creating the object.
 */
package com.galvavik.clientlib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers from the ConnectivityManager at the time of each call.
 */
public class NetworkStatus {
	private ConnectivityManager mConnectivityManager;

	public NetworkStatus(Context context) {
		mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public boolean isConnected() {
		// A null NetworkInfo means no active network, and both methods then answer false.
		NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isWiFiConnected() {
		NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
