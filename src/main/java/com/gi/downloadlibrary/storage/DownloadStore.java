/*
 * Gives each item id and version its own private SharedPreferences file; item 7, version "2.0"
 * uses download_store_7_2.0.
 */
package com.gi.downloadlibrary.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of each downloaded item and version.
 */
public class DownloadStore {

	public static SharedPreferences getPreferences(Context context, long itemId, String version) {
		return context.getSharedPreferences("download_store_" + itemId + "_" + version, Context.MODE_PRIVATE);
	}
}
