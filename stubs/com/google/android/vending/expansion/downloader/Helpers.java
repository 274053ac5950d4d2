/*
 * Stand-in for Google's APK expansion downloader library: only the members that the project calls.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Names and places of the app's expansion files: "main.<version>.<package>.obb" or
 * "patch.<version>.<package>.obb" in the app's OBB folder, Android/obb/<package> on external storage.
 */
public class Helpers {

	public static String getExpansionAPKFileName(Context context, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + context.getPackageName() + ".obb";
	}

	public static String generateSaveFileName(Context context, String fileName) {
		File obbFolder = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + context.getPackageName());
		return new File(obbFolder, fileName).getPath();
	}

	/**
	 * True when the file is there with the given size; a file of another size is deleted when
	 * deleteFileOnMismatch is set.
	 */
	public static boolean doesFileExist(Context context, String fileName, long fileSize, boolean deleteFileOnMismatch) {
		File file = new File(generateSaveFileName(context, fileName));
		if (file.exists()) {
			if (file.length() == fileSize) {
				return true;
			}
			if (deleteFileOnMismatch) {
				file.delete();
			}
		}
		return false;
	}
}
