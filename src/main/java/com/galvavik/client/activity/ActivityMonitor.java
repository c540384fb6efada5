/*
 * Process-wide registry of ActivityMonitorListener objects, created on the first getInstance call.
 * finishActivity calls finishActivity on each registered listener, closing all registered
 * activities at once. Listeners are the map's keys, so registering one twice stores it once.
 */
package com.galvavik.client.activity;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityMonitor {
	private static final String TAG = "ActivityMonitor";
	private ConcurrentHashMap<ActivityMonitorListener, Object> hashmap;
	private Set<ActivityMonitorListener> mListener;
	private static ActivityMonitor mInstance;

	private ActivityMonitor() {
		hashmap = new ConcurrentHashMap<ActivityMonitorListener, Object>();
		// The key set is a live view, so listeners registered later appear in mListener.
		mListener = hashmap.keySet();
	}

	public static ActivityMonitor getInstance() {
		if (mInstance == null) {
			mInstance = new ActivityMonitor();
		}
		return mInstance;
	}

	public void registerActivityMonitor(ActivityMonitorListener listener) {
		hashmap.put(listener, this);
	}

	public void unregisterActivityMonitor(ActivityMonitorListener listener) {
		hashmap.remove(listener);
	}

	public void finishActivity() {
		// The key view is weakly consistent, so listeners that unregister during this loop cause
		// no ConcurrentModificationException.
		for (ActivityMonitorListener listener : mListener)
			listener.finishActivity();
	}
}
