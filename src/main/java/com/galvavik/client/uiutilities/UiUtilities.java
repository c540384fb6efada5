/*
 * Static helpers that set an activity's requested orientation, plus a thin wrapper over
 * findViewById; each orientation call replaces whatever orientation the activity requested before.
 */
package com.galvavik.client.uiutilities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

public class UiUtilities {

	public static View getView(View parent, int viewId) {
		return parent.findViewById(viewId);
	}

	/**
	 * Enabled lets the sensor and user settings decide; disabled holds the current orientation.
	 */
	public static void setEnabledScreenRotation(boolean enabled, Activity activity) {
		if (enabled) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * orientationType is one of ActivityInfo.SCREEN_ORIENTATION_*.
	 */
	public static void lockScreenRotation(int orientationType, Activity activity) {
		activity.setRequestedOrientation(orientationType);
	}
}
