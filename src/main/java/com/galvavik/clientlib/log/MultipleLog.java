/*
 * Lets one ILog, such as the one handed to Log.initLog, feed several destinations at once. With no
 * appenders added, every call does nothing and getLogContent gives null.
 */
package com.galvavik.clientlib.log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Passes every call on to each appender in the order they were added. getLogContent answers
 * with the first appender's content.
 */
public class MultipleLog implements ILog {
	private final List<ILog> mAppenders = new ArrayList<ILog>();

	public void addAppender(ILog log) {
		// An appender added twice is called twice for every message.
		mAppenders.add(log);
	}

	@Override
	public void initLogFile() {
		for (ILog log : mAppenders) {
			log.initLogFile();
		}
	}

	@Override
	public void setLogLevel(int logLevel) {
		for (ILog log : mAppenders) {
			log.setLogLevel(logLevel);
		}
	}

	@Override
	public void openLogFile() {
		for (ILog log : mAppenders) {
			log.openLogFile();
		}
	}

	@Override
	public void closeLogFile() {
		for (ILog log : mAppenders) {
			log.closeLogFile();
		}
	}

	@Override
	public void deleteLogFile() {
		for (ILog log : mAppenders) {
			log.deleteLogFile();
		}
	}

	@Override
	public void writeLogMessage(String level, String msg) throws IOException {
		for (ILog log : mAppenders) {
			// An IOException from one appender ends the loop, so the appenders after it miss that
			// line.
			log.writeLogMessage(level, msg);
		}
	}

	@Override
	public LogContent getLogContent() throws IOException {
		if (mAppenders.isEmpty()) {
			return null;
		}
		return mAppenders.get(0).getLogContent();
	}
}
