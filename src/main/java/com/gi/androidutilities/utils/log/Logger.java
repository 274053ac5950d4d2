package com.gi.androidutilities.utils.log;

import android.util.Log;

/**
 * Writes informative messages to the Android log, tagged with the library and the class.
 */
public class Logger {

	public static void info(String library, String className, String message) {
		Log.i(library, className + ": " + message);
	}
}
