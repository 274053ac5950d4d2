/*
 * Stand-in for Google's APK expansion downloader library (Google Play can't be had here): only the
 * members that the project calls. No download happens. The service checks the network, then the
 * licence, which always refuses since Google Play licensing can't be had; connected clients are
 * told the service and each state change on the main thread.
 */
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class DownloaderService extends Service implements IDownloaderService {

	private static final List<IDownloaderClient> clients = new ArrayList<IDownloaderClient>();
	private static DownloaderService running;

	private int flags;

	public abstract String getPublicKey();

	static void connect(IDownloaderClient client) {
		if (!clients.contains(client)) clients.add(client);
		if (running != null) {
			tell(client, running, 0);
		}
	}

	static void disconnect(IDownloaderClient client) {
		clients.remove(client);
	}

	private static void tell(final IDownloaderClient client, final IDownloaderService service, final int state) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (state == 0) client.onServiceConnected(service);
				else client.onDownloadStateChanged(state);
			}
		});
	}

	private void setState(int state) {
		for (IDownloaderClient client : new ArrayList<IDownloaderClient>(clients)) {
			tell(client, this, state);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		running = this;
		for (IDownloaderClient client : new ArrayList<IDownloaderClient>(clients)) {
			tell(client, this, 0);
		}
		this.startDownload();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (running == this) running = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void startDownload() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		boolean wifi = network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
		if (!wifi && (this.flags & FLAGS_DOWNLOAD_OVER_CELLULAR) == 0) {
			setState(IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION);
		} else {
			// The licence check: Google Play can't be had here, so it always refuses.
			setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
		}
	}

	public void requestPauseDownload() {
		setState(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
	}

	public void requestContinueDownload() {
		startDownload();
	}

	public void setDownloadFlags(int flags) {
		this.flags = flags;
	}
}
