/*
 * Runs each queued download through DownloadIntentService and reports its outcome as a system
 * broadcast. The action names for success and failure are read from the start intent in
 * onHandleIntent before the download runs, so the callbacks that follow can use them; when the
 * intent leaves one out, the extra's key itself becomes the action. A success broadcast carries
 * the item id, folder, name, extension and storage location, and a failure broadcast carries only
 * the item id.
 */
package com.gi.downloadlibrary.service;

import android.content.Intent;

import com.gi.androidutilities.utils.log.Logger;

public class BroadcastDownloadService extends DownloadIntentService {

	private String downloadedAction;
	private String notDownloadedAction;
	
	public BroadcastDownloadService () {
		super("BroadcastDownloadService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		
		// Reassigned on every intent, so a missing extra yields null here, which the broadcast
		// methods then replace with the key name.
		downloadedAction = intent.getExtras().getString("Broadcast_Item_Downloaded");
		notDownloadedAction = intent.getExtras().getString("Broadcast_Item_Not_Downloaded");
		
		super.onHandleIntent(intent);
	}
	
	@Override
	public void onDestroy() {
		
		Logger.info("DownloadLibrary", "BroadcastDownloadService", "Servicio de descarga de descarga broadcast destruido");
		
		this.downloadManager.stop();
		
		super.onDestroy();
	}

	@Override
	protected void onDownloadCompleted(int storageLocation) {
	
		this.broadcastItemDownloaded(storageLocation);
	}
	
	@Override
	protected void onDownloadFailed() {
	
		this.broadcastItemFailed();
	}

	private void broadcastItemDownloaded(int storage) {
		
		Logger.info("DownloadLibrary", "BroadcastDownloadService", "Notificando item " + this.itemId + "descargado correctamente");
		
		if (downloadedAction == null) {
			
			downloadedAction = "Broadcast_Item_Downloaded";
		}
		
		Intent broadcastIntent = new Intent(downloadedAction);
		broadcastIntent.putExtra("downloadServiceId", this.itemId);
		broadcastIntent.putExtra("downloadServiceDownloadFolder", this.downloadFolder);
		broadcastIntent.putExtra("downloadServiceName", this.name);
		broadcastIntent.putExtra("downloadServiceExtension", this.extension);
		// 0 means external storage and 1 the app cache, as chosen by DownloadIntentService.
		broadcastIntent.putExtra("downloadServiceLocation", storage);
		this.sendBroadcast(broadcastIntent);
	}
	
	private void broadcastItemFailed() {
		
		Logger.info("DownloadLibrary", "BroadcastDownloadService", "Notificando error al descargar item" + this.itemId);
		
		if (notDownloadedAction == null) {
			
			notDownloadedAction = "Broadcast_Item_Not_Downloaded";	
		}
		
		Intent broadcastIntent = new Intent(notDownloadedAction);
		broadcastIntent.putExtra("downloadServiceId", this.itemId);
		this.sendBroadcast(broadcastIntent);
	}
}
