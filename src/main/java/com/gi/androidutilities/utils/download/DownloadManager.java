package com.gi.androidutilities.utils.download;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the device awake while a download service lives: start() takes a partial wake lock and
 * stop() lets it go. stop() may be called more than once. The storage settings stay the
 * service's: the manager leaves them as they are.
 */
public class DownloadManager {

	private PowerManager.WakeLock wakeLock;

	public DownloadManager(Context context, StorageSettings settings) {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DownloadLibrary:DownloadManager");
		this.wakeLock.setReferenceCounted(false);
	}

	public void start() {
		this.wakeLock.acquire();
	}

	public void stop() {
		if (this.wakeLock.isHeld()) {
			this.wakeLock.release();
		}
	}
}
