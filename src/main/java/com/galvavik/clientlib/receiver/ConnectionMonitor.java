package com.galvavik.clientlib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receiver for CONNECTIVITY_ACTION. On each broadcast it reads the active network and tells every
 * registered listener its type, or -1 when nothing is connected. Listeners may unregister while
 * being told.
 */
public class ConnectionMonitor extends BroadcastReceiver {
	private static final int NO_CONNECTION = -1;

	private static final CopyOnWriteArrayList<ConnectionListener> sListeners = new CopyOnWriteArrayList<ConnectionListener>();

	public static void registerConnectionMonitor(ConnectionListener listener) {
		sListeners.addIfAbsent(listener);
	}

	public static void unregisterConnectionMonitor(ConnectionListener listener) {
		sListeners.remove(listener);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		int state = (info != null && info.isConnected()) ? info.getType() : NO_CONNECTION;
		for (ConnectionListener listener : sListeners) {
			listener.connectionStateChanged(state);
		}
	}
}
