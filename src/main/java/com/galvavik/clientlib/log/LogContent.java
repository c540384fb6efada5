package com.galvavik.clientlib.log;

/**
 * What ILog.getLogContent hands back: type 1 means content is the log text itself, type 0 means
 * content is the path of the log file.
 */
public class LogContent {
	private final int type;
	private final String content;

	public LogContent(int type, String content) {
		this.type = type;
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}
}
