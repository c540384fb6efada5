package com.galvavik.clientlib.log;

import java.io.IOException;

/**
 * Static front for the app's ILog. Levels: 0 error, 1 info, 2 debug, 3 trace; a message is
 * written when its level is not above the current one. Once lockLogLevel has run, the level no
 * longer changes.
 */
public class Log {
	private static ILog sLog;
	private static int sLevel = 0;
	private static boolean sLocked = false;

	public static synchronized void initLog(ILog log, int level) {
		sLog = log;
		sLog.initLogFile();
		sLog.openLogFile();
		setLevel(level);
	}

	public static synchronized void lockLogLevel(int level) {
		sLocked = false;
		setLevel(level);
		sLocked = true;
	}

	public static synchronized boolean isLoggable(int level) {
		return sLog != null && level <= sLevel;
	}

	public static synchronized void info(String tag, String msg) {
		if (!isLoggable(1)) {
			return;
		}
		try {
			sLog.writeLogMessage("INFO", "[" + tag + "] " + msg);
		} catch (IOException e) {
			// A failed log write is dropped; there is nowhere else to report it.
		}
	}

	private static void setLevel(int level) {
		if (sLocked) {
			return;
		}
		sLevel = level;
		if (sLog != null) {
			sLog.setLogLevel(level);
		}
	}
}
