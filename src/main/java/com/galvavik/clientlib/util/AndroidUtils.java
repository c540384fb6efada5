/*
 * Static device checks: whether external storage is mounted, the storage path, and whether the app
 * runs on an emulator. The emulator check looks at build properties first and only then at the
 * network operator name.
 */
package com.galvavik.clientlib.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

public class AndroidUtils {

	public static boolean isSDCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSdDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * True on an emulator: a generic build, an SDK model, or the "Android" operator name that
	 * emulators report.
	 */
	public static boolean isSimulator(Context context) {
		if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for")
				|| Build.PRODUCT.startsWith("sdk")) {
			return true;
		}
		// This is only reached when no build property matched, and it needs the Context to get the
		// telephony service.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return "Android".equals(tm.getNetworkOperatorName());
	}
}
