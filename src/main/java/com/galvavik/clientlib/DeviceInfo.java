package com.galvavik.clientlib;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device facts read once at construction. The device id (IMEI) is null when the app may not
 * read it.
 */
public class DeviceInfo {
	private String mDeviceId;

	public DeviceInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			mDeviceId = tm.getDeviceId();
		} catch (SecurityException e) {
			// Since Android 10 only privileged apps may read the IMEI.
			mDeviceId = null;
		}
	}

	public String getDeviceId() {
		return mDeviceId;
	}

	public int getOSVersion() {
		return Build.VERSION.SDK_INT;
	}

	public String getDeviceModel() {
		return Build.MODEL;
	}
}
