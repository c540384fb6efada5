package com.galvavik.clientlib.prettylog;

/**
 * FULL prints every message, NONE silences Logger.
 */
public enum LogLevel {
	FULL,
	NONE
}
