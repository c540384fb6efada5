package com.baoyz.uimodule.nineoldandroids.util;

/**
 * <p>A <code>NoSuchPropertyException</code> is thrown when trying to access a property
 * that does not exist in a class.</p>
 *
 */
public class NoSuchPropertyException extends RuntimeException {
	
	/**
	 * <p>Constructs a <code>NoSuchPropertyException</code>.</p>
	 * 
	 * @param message the detail message of the exception 
	 */
	public NoSuchPropertyException(String message) {
		// Unchecked, so callers need not declare or catch it; the message is passed on unchanged.
		super(message);
	}

}
