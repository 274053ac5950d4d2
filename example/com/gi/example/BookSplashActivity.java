package com.gi.example;

import android.content.Intent;

import com.gi.expansionfileslibrary.DownloaderActivity;
import com.gi.expansionfileslibrary.model.ExpansionFile;

/**
 * An app's splash: it declares its main expansion file and where its remote info lives, and opens
 * the book once the remote info is kept.
 */
public class BookSplashActivity extends DownloaderActivity {

	/** Size and MD5 of the app's main expansion file, as published with it. */
	static long mainFileSize;
	static String mainFileMd5;
	static String remoteInfoUrl;
	static String remoteInfo;

	@Override
	public ExpansionFile[] getExpansionFiles() {
		return new ExpansionFile[] { new ExpansionFile(true, 1, mainFileSize, mainFileMd5) };
	}

	@Override
	public int getCustomLayoutId() {
		return 0;
	}

	@Override
	public int getButtonBackgroundId() {
		return 0;
	}

	@Override
	public long getMinimumDisplayTime() {
		return 500;
	}

	/** An app returns its Google Play licence key here; this example has none. */
	@Override
	public String getPublicKey() {
		return null;
	}

	@Override
	protected String getRemoteInfoUrl() {
		return remoteInfoUrl;
	}

	@Override
	protected void onRemoteInfoLoaded(String info) {
		remoteInfo = info;
		startActivity(new Intent(this, BookActivity.class));
		finish();
	}

	@Override
	public boolean handleDialogMessage(int dialogId) {
		return false;
	}
}
