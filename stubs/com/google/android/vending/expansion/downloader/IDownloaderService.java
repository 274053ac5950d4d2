/*
 * Stand-in for Google's APK expansion downloader library: only the members that the project calls.
 */
package com.google.android.vending.expansion.downloader;

/**
 * What a client may ask of the downloader service: e() pauses, f() continues.
 */
public interface IDownloaderService {
	int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

	void e();

	void f();

	void setDownloadFlags(int flags);
}
