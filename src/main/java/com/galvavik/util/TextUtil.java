package com.galvavik.util;

public class TextUtil {

	/**
	 * True for null or "". Callers trim input first when whitespace should count as empty.
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
