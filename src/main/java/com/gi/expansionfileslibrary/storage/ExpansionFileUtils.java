package com.gi.expansionfileslibrary.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.gi.expansionfileslibrary.model.ExpansionFile;

/**
 * Keeps the declared expansion files in the preferences, so that the validation reads back the
 * expected MD5 of each one.
 */
public class ExpansionFileUtils {

	private static final String PREFERENCES = "expansion_files";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static String getFileKey(ExpansionFile expansionFile) {
		return (expansionFile.mainFile ? "main_" : "patch_") + expansionFile.versionCode;
	}

	public static void storeExpansionFiles(Context context, ExpansionFile[] expansionFiles) {
		if (expansionFiles == null) return;
		SharedPreferences.Editor editor = preferences(context).edit();
		for (ExpansionFile expansionFile : expansionFiles) {
			String key = getFileKey(expansionFile);
			editor.putBoolean(key + "_main", expansionFile.mainFile);
			editor.putInt(key + "_version", expansionFile.versionCode);
			editor.putLong(key + "_size", expansionFile.fileSize);
			editor.putString(key + "_md5", expansionFile.getMd5());
		}
		editor.commit();
	}

	/**
	 * @return the stored file, or null when none is stored under the key
	 */
	public static ExpansionFile getExpansionFile(Context context, String key) {
		SharedPreferences preferences = preferences(context);
		if (!preferences.contains(key + "_version")) return null;
		return new ExpansionFile(preferences.getBoolean(key + "_main", true), preferences.getInt(key + "_version", 0),
				preferences.getLong(key + "_size", 0), preferences.getString(key + "_md5", null));
	}
}
