package com.gi.androidutilities.utils.names;

import java.util.Locale;

/**
 * Converts names to names fit for Android resources.
 */
public class NameConverter {

	/**
	 * Lowercase, with every character other than a-z, 0-9 and '_' turned into '_'. For example,
	 * "Back Card-1" gives "back_card_1".
	 */
	public static String convert(String name) {
		return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
	}
}
