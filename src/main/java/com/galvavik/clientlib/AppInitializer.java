/*
 * Holds one process-wide set of app services and startup settings, built from the application
 * context of GalvavikApp. init() must run before getConfiguration, getNetworkStatus or
 * getUserInfoPreference return anything useful. It creates the configuration and network status,
 * then resolves the cache directory, then wires the file and emulator logs, then turns off the
 * pretty logger's output. The cache step has to come before logging because initLog reads
 * localCacheDir when an SD card is mounted.
 */
package com.galvavik.clientlib;

import android.content.Context;
import android.os.Build;

import com.galvavik.clientlib.log.AndroidLog;
import com.galvavik.clientlib.log.FileLog;
import com.galvavik.clientlib.log.Log;
import com.galvavik.clientlib.log.MultipleLog;
import com.galvavik.clientlib.prettylog.LogLevel;
import com.galvavik.clientlib.prettylog.Logger;
import com.galvavik.clientlib.sharepreference.GalvavikConfiguration;
import com.galvavik.clientlib.sharepreference.UserInfoPreference;
import com.galvavik.clientlib.util.AndroidUtils;
import com.galvavik.clientlib.util.Const;

import java.io.File;

public class AppInitializer {
	public static final boolean DEBUG = false;
	public static final String environmentOnlineUrl = "http://www.delivery-service.example";
	public static final String environmentTestUrl = "http://21.www.delivery-service.example";
	public static final String environmentDevUrl = "http://22.www.delivery-service.example";

	/**
	 * Defaults to the online server; it is public and mutable, so callers may point it at the test
	 * or dev URL before reading getEnvironmentUrl.
	 */
	public String environmentUrl = environmentOnlineUrl;
	public String localCacheDir = "";

	private static AppInitializer mInstance;
	private Context mContext;

	private NetworkStatus mNetworkStatus;
	private GalvavikConfiguration mGalvavikConfiguration;

	private static final int logLevel = 2;
	private static final boolean lockLogLevel = true;

	private static final String TAG_LOG = "AppInitializer";

	// Disable this constructor
	private AppInitializer(Context context) {
		this.mContext = context;
	}

	/**
	 * Creates the instance lazily on the first call, and is synchronized so concurrent first calls
	 * share one instance; the application context is taken from GalvavikApp's instance at that
	 * moment.
	 */
	public synchronized static AppInitializer getInstance() {
		if (mInstance == null)
			mInstance = new AppInitializer(GalvavikApp.getInstance().getApplicationContext());

		return mInstance;
	}

	/**
	 * Drops the instance so the next getInstance builds a fresh one, and that one needs init()
	 * again.
	 */
	public synchronized static void dispose() {
		mInstance = null;
	}

	public synchronized void init() {
		initObject(mContext);

		initCacheDir();
		initLog(mContext);
		initPrettyLog();
	}

	public String getEnvironmentUrl() {
		return environmentUrl;
	}

	public NetworkStatus getNetworkStatus() {
		return mNetworkStatus;
	}

	public GalvavikConfiguration getConfiguration() {
		return mGalvavikConfiguration;
	}

	/**
	 * Throws NullPointerException if called before initObject has set the configuration.
	 */
	public UserInfoPreference getUserInfoPreference(){
		return mGalvavikConfiguration.getUserInfoPreference();
	}

	public void initObject(Context context) {

		// SharedPreference manager
		mGalvavikConfiguration = GalvavikConfiguration.getInstance(context);

		// Network status
		mNetworkStatus = new NetworkStatus(context);
	}
	
	private void initPrettyLog() {
		Logger.init()
		    .setMethodCount(3);
		Logger.init().setLogLevel(LogLevel.NONE);
	}

	private void initLog(Context context) {
		MultipleLog MulLog = new MultipleLog();

		String fileName = "supaidelog.txt";
		String logDir;
		if (AndroidUtils.isSDCardMounted()) {
			logDir = localCacheDir;
		} else {
			logDir = context.getFilesDir().getAbsolutePath();
		}
		// With a cache dir of /x/cache this gives /x/cache/.log/, so the log file is
		// /x/cache/.log/supaidelog.txt.
		logDir += File.separator + ".log" + File.separator;

		FileLog FileLog = new FileLog(logDir, fileName);
		// The flag is true only when no SD card is mounted, which is the case where logDir sits
		// under the internal files dir.
		FileLog.setLogContentType(!AndroidUtils.isSDCardMounted());
		MulLog.addAppender(FileLog);

		// Logcat output is added only on an emulator; on a device the file appender is the only
		// one.
		if (AndroidUtils.isSimulator(context)) {
			String sTag = "galvavik";
			AndroidLog AndLog = new AndroidLog(sTag);
			MulLog.addAppender(AndLog);
		}

		// Initialises the log with level 3, then locks the level to logLevel, which is 2.
		Log.initLog(MulLog, 3);
		Log.lockLogLevel(logLevel);
		if (Log.isLoggable(1))
			Log.info(TAG_LOG, "Memory card present: " + AndroidUtils.isSDCardMounted());
		if (Log.isLoggable(1))
			Log.info(TAG_LOG, "Log file created into: " + logDir + fileName);
	}

	private void initCacheDir() {
		File cacheDir = null;
		try {
			int level = Build.VERSION.SDK_INT;
			// Above API 7 the system external cache dir is used; otherwise the path is built by
			// hand under Const.SDCARD.
			if (level > 7) {
				cacheDir = mContext.getExternalCacheDir();
			} else {
				String cachePath = Const.SDCARD + "/Android/data/" + mContext.getPackageName() + "/cache";
				cacheDir = new File(cachePath);
			}
			// getExternalCacheDir can return null, for example without external storage; exists()
			// then throws and the catch below falls back to the hand-built path.
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
		} catch (Exception ex) {
			String cachePath = Const.SDCARD + "/Android/data/" + mContext.getPackageName() + "/cache";
			cacheDir = new File(cachePath);
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
		}
		// The path is stored even if mkdirs failed; only this string is used later, by initLog.
		localCacheDir = cacheDir.getAbsolutePath();
	}
}
