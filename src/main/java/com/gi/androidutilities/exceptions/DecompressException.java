package com.gi.androidutilities.exceptions;

/**
 * A zip could not be extracted.
 */
public class DecompressException extends Exception {

	public DecompressException(String message, Throwable cause) {
		super(message, cause);
	}
}
