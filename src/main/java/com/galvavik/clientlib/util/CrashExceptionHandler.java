/*
 * Catches uncaught exceptions from any thread, logs device details with the exception, reports it
 * through MobclickAgent and then kills the process. The single instance is created eagerly. init
 * must be called with a context to save the previous default handler and install this one; until
 * then mContext stays null. handleException returns true for every non-null throwable, so the
 * saved handler runs only for a null one.
 */
package com.galvavik.clientlib.util;

import android.content.Context;
import android.os.Build;

import com.galvavik.clientlib.AppInitializer;
import com.galvavik.clientlib.DeviceInfo;
import com.galvavik.clientlib.GalvavikApp;
import com.galvavik.clientlib.prettylog.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * 自定义全局异常捕获处理工具类，此类是单例模式。 <BR>
 * 注意：主线程和子线程异常都能捕获，哪怕是其他线程也能捕获到！！
 */
public class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "CrashExceptionHandler";

	// 局部引用，防止外部其他类修改
	// 系统默认的异常处理(默认情况下，系统会终止当前的异常程序)
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	// CrashExceptionHandler实例
	private static CrashExceptionHandler singletonInstance = new CrashExceptionHandler();

	private Context mContext;

	private CrashExceptionHandler() {
	}

	public static CrashExceptionHandler getInstance() {
		return singletonInstance;
	}

	/**
	 * 初始化工作
	 */
	public void init(Context ctx) {
		this.mContext = ctx;

		// Saved before the replacement so that uncaughtException can still delegate to it.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

		// 设置当前对象为默认的异常处理工具类
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		boolean handleReslut = handleException(ex);
		if (!handleReslut && null != mDefaultHandler) {
			// 如果自定义异常处理未处理，则调用默认的处理方式
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			// 我们自定义的异常处理方案。。。如暴力杀死进程并退出
			try {
				// Gives other threads up to 3000 ms before the process is killed; an interrupt
				// only cuts the wait short and is logged.
				Thread.sleep(3000); // 如果处理了，在这里休眠3秒
			} catch (InterruptedException e) {
				Logger.e(TAG, e);
			}

			// 退出程序
			android.os.Process.killProcess(android.os.Process.myPid()); // 杀死该应用进程
			// Reached only if killProcess returns; exit status 10 then ends the VM.
			System.exit(10);// 退出
		}
	}

	private boolean handleException(final Throwable ex) {
		boolean handleReslt = false;

		if (ex != null) {
			final String crashRecord = collectCrashDeviceInfo()
					+ ex.toString(); // 收集错误信息

			Logger.e(TAG, crashRecord);
			MobclickAgent.reportError(mContext, ex);
			handleReslt = true;
		}

		return handleReslt;

	}

	/**
	 * 收集程序崩溃的设备信息
	 * */
	public String collectCrashDeviceInfo() {
		StringBuilder log = new StringBuilder();

		DeviceInfo info = AppInitializer.getInstance().getConfiguration()
				.getDeviceInfo();
		log.append("VERSION=")
				.append(Common.getSoftwareVersionName(GalvavikApp
						.getInstance().getApplicationContext())).append('\n');

		// info is used outside the try block, so a null DeviceInfo or a failing version lookup
		// propagates to the caller; only the Build fields below are guarded, and a failure there
		// keeps the lines already appended.
		String SerialNumber = info.getDeviceId();

		if (SerialNumber != null)
			log.append("IMEI=").append(SerialNumber).append('\n');
		try {
			log.append("SDK=").append(info.getOSVersion()).append('\n');
			log.append("MODEL=").append(info.getDeviceModel()).append('\n');
			log.append("RELEASE=").append(Build.VERSION.RELEASE).append('\n');
			log.append("DISPLAY=").append(Build.DISPLAY).append('\n');
			log.append("FINGERPRINT=").append(Build.FINGERPRINT).append('\n');
			log.append("MANUFACTURER=").append(Build.MANUFACTURER)
					.append('\n');
			log.append("TYPE=").append(Build.TYPE).append('\n');
		} catch (Exception e) {
			Logger.e(TAG, e);
		}

		return log.toString();
	}
}
