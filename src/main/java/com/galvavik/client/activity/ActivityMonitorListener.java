package com.galvavik.client.activity;

/**
 * Listener registered at {@link ActivityMonitor}, so that all registered
 * activities can be finished at the same time.
 */
public interface ActivityMonitorListener {
	/**
	 * Called by ActivityMonitor.finishActivity; implementations finish their own activity.
	 */
	public void finishActivity();
}
