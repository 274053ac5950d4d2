/*
 * Stand-in for Google's APK expansion downloader library: only the members that the project calls.
 */
package com.google.android.vending.expansion.downloader;

/**
 * What a client may ask of the downloader service: to pause, to continue, and over which networks.
 */
public interface IDownloaderService {
	int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

	void requestPauseDownload();

	void requestContinueDownload();

	void setDownloadFlags(int flags);
}
