/*
 * Keeps one activity's network flag and its lifecycle registrations. activityOnCreate reads the
 * current network state and registers with ActivityMonitor and ConnectionMonitor, and
 * activityOnDestroy unregisters from both. Connection changes update the flag and then go on to
 * NetworkChanged, while ActivityMonitor calls finishActivity to finish the activity.
 */
package com.galvavik.client.activity;

import android.app.Activity;

import com.galvavik.client.uiutilities.UiUtilities;
import com.galvavik.clientlib.receiver.ConnectionListener;
import com.galvavik.clientlib.receiver.ConnectionMonitor;
import com.galvavik.clientlib.util.Common;

public class ActivityBaseController implements ConnectionListener, ActivityMonitorListener {
	private Activity mActivity;
	/**
	 * Stays false until activityOnCreate reads the network state.
	 */
	private boolean mNetworkConnection;
	private NetworkChanged mNetworkChanged;

	public ActivityBaseController(Activity activity, NetworkChanged networkChanged) {
		mActivity = activity;
		mNetworkChanged = networkChanged;
	}

	public boolean getNetworkConnection() {
		return mNetworkConnection;
	}
	
	public void setEnabledScreenRotation(boolean enabled){
		UiUtilities.setEnabledScreenRotation(enabled, mActivity);
	}
	
	public void lockScreenRotation(int orientationType){
		UiUtilities.lockScreenRotation(orientationType, mActivity);
	}
	
	public void activityOnCreate() {
		mNetworkConnection = Common.checkNetWorkState();
		// ActivityMonitor keeps this controller, and through it the activity, in its map until
		// activityOnDestroy removes it.
		ActivityMonitor.getInstance().registerActivityMonitor(this);
		ConnectionMonitor.registerConnectionMonitor(this);
	}
	public void activityOnPostCreate() {
		
	}
	
	public void activityOnResume() {
		
	}
	
	public void activityOnPostResume() {
		
	}
	
	public void activityOnStart() {
		
	}
	
	public void activityOnRestart() {
		
	}
	
	public void activityOnPause() {
		
	}
	
	public void activityOnStop() {
		
	}
	
	public void activityOnDestroy() {
		ActivityMonitor.getInstance().unregisterActivityMonitor(this);
		ConnectionMonitor.unregisterConnectionMonitor(this);
	}

	@Override
	public void finishActivity() {
		mActivity.finish();
	}

	@Override
	public void connectionStateChanged(int state) {
		// -1 means no network connection
		mNetworkConnection = state != -1;
		// The flag is updated before the callback, so getNetworkConnection already returns the new
		// value inside it.
		if (mNetworkChanged != null) {
			mNetworkChanged.connectionStateChanged(state);
		}
	}

	public interface NetworkChanged {
		void connectionStateChanged(int state);
	}
}
