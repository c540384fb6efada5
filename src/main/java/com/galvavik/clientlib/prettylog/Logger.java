/*
 * Prints each message to the Android log as a block: borders, the thread name, a short call path,
 * a divider, then the message line by line, all with one priority and tag. Every public method
 * ends in log, whose lock keeps one block's lines together against other callers of this class.
 * The shared Settings from init() decide whether anything prints and how many stack frames appear.
 */
package com.galvavik.clientlib.prettylog;

import android.util.Log;

/**
 * Android log wrapper that frames each message with the calling thread and the last few methods
 * on the stack. Settings are shared by all callers and changed through init().
 */
public final class Logger {

	private static final String TOP_BORDER = "╔════════════════════════════════════════════════════════════";
	private static final String MIDDLE_BORDER = "╟────────────────────────────────────────────────────────────";
	private static final String BOTTOM_BORDER = "╚════════════════════════════════════════════════════════════";
	private static final String HORIZONTAL = "║ ";

	private static final Settings settings = new Settings();

	private Logger() {
	}

	public static Settings init() {
		return settings;
	}

	public static void d(String tag, String message) {
		log(Log.DEBUG, tag, message, null);
	}

	public static void i(String message) {
		log(Log.INFO, null, message, null);
	}

	public static void i(String tag, String message) {
		log(Log.INFO, tag, message, null);
	}

	public static void e(String tag, String message) {
		log(Log.ERROR, tag, message, null);
	}

	public static void e(String tag, Throwable throwable) {
		log(Log.ERROR, tag, null, throwable);
	}

	public static void e(String tag, String message, Throwable throwable) {
		log(Log.ERROR, tag, message, throwable);
	}

	private static synchronized void log(int priority, String tag, String message, Throwable throwable) {
		if (settings.logLevel == LogLevel.NONE) {
			return;
		}
		// Calls without a tag, such as i(message), fall back to this fixed tag.
		if (tag == null) {
			tag = "PRETTYLOGGER";
		}
		if (throwable != null) {
			String trace = Log.getStackTraceString(throwable);
			// With both a message and a throwable, the stack trace follows the message after " :
			// "; with only a throwable, the trace is the whole message.
			message = message == null ? trace : message + " : " + trace;
		}
		if (message == null) {
			message = "null";
		}

		Log.println(priority, tag, TOP_BORDER);
		Log.println(priority, tag, HORIZONTAL + "Thread: " + Thread.currentThread().getName());
		logMethods(priority, tag);
		Log.println(priority, tag, MIDDLE_BORDER);
		// Each line gets its own println, so a multi-line trace keeps the side border on every
		// line.
		for (String line : message.split("\n")) {
			Log.println(priority, tag, HORIZONTAL + line);
		}
		Log.println(priority, tag, BOTTOM_BORDER);
	}

	/**
	 * Prints the methodCount frames above the first frame outside this class, outermost first.
	 */
	private static void logMethods(int priority, String tag) {
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		int first = -1;
		// The loop runs to the end, so first lands just after the last Logger frame, e.g. Logger
		// frames at 3, 4 and 5 give first = 6.
		for (int i = 0; i < trace.length; i++) {
			if (trace[i].getClassName().equals(Logger.class.getName())) {
				first = i + 1;
			}
		}
		if (first < 0 || settings.methodCount <= 0) {
			return;
		}
		// With methodCount 2 and first 6 in a 20-frame trace, last = min(8, 20) - 1 = 7, so frames
		// 7 then 6 print; a short trace clips last to its final frame.
		int last = Math.min(first + settings.methodCount, trace.length) - 1;
		if (last < first) {
			return;
		}
		Log.println(priority, tag, MIDDLE_BORDER);
		StringBuilder indent = new StringBuilder();
		for (int i = last; i >= first; i--) {
			StackTraceElement element = trace[i];
			String className = element.getClassName();
			// Only the simple class name is kept: the text after the last dot, or the whole name
			// when there is no dot.
			Log.println(priority, tag, HORIZONTAL + indent
					+ className.substring(className.lastIndexOf('.') + 1) + "."
					+ element.getMethodName() + " (" + element.getFileName() + ":"
					+ element.getLineNumber() + ")");
			indent.append("   ");
		}
	}

	public static final class Settings {
		private int methodCount = 2;
		private LogLevel logLevel = LogLevel.FULL;

		public Settings setMethodCount(int methodCount) {
			this.methodCount = methodCount;
			return this;
		}

		public Settings setLogLevel(LogLevel logLevel) {
			this.logLevel = logLevel;
			return this;
		}
	}
}
