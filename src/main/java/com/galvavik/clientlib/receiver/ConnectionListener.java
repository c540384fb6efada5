package com.galvavik.clientlib.receiver;

/**
 * Told by ConnectionMonitor when connectivity changes. The state is the active network's
 * ConnectivityManager type (TYPE_WIFI, TYPE_MOBILE, ...) or -1 when there is no connection.
 */
public interface ConnectionListener {
	void connectionStateChanged(int state);
}
