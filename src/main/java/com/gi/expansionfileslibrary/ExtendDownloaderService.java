package com.gi.expansionfileslibrary;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * The downloader service of the splash activity; its key is the one the activity cached.
 */
public class ExtendDownloaderService extends DownloaderService {

	@Override
	public String getPublicKey() {
		return DownloaderActivity.getCachedPublicKey();
	}
}
