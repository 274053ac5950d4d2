package com.gi.androidutilities.utils.download;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space of the storages, in bytes.
 */
public class StorageUtils {

	public static long getExternalFreeSpace() {
		return freeSpace(Environment.getExternalStorageDirectory().getPath());
	}

	public static long getInternalFreeSpace() {
		return freeSpace(Environment.getDataDirectory().getPath());
	}

	private static long freeSpace(String path) {
		StatFs stat = new StatFs(path);
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	/**
	 * Converts a size in bytes to a unit: 0 gigabytes, 1 megabytes, 2 kilobytes, 3 bytes.
	 */
	public static long convertSize(long bytes, int unit) {
		long size = bytes;
		for (int i = unit; i < 3; i++) {
			size /= 1024;
		}
		return size;
	}
}
