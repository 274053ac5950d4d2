/*
 * Stand-in for Google's APK expansion downloader library (Google Play can't be had here): only the
 * members that the project calls. See DownloaderService for what it does.
 */
package com.google.android.vending.expansion.downloader;

/**
 * An activity that shows the download: it is told the service and each state change.
 */
public interface IDownloaderClient {
	int STATE_DOWNLOADING = 4;
	int STATE_COMPLETED = 5;
	int STATE_PAUSED_BY_REQUEST = 7;
	int STATE_PAUSED_NEED_CELLULAR_PERMISSION = 9;
	int STATE_FAILED_UNLICENSED = 15;
	int STATE_FAILED = 19;

	void onServiceConnected(IDownloaderService service);

	void onDownloadStateChanged(int newState);
}
