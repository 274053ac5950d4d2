/*
 * Base for background services that download one file per intent and hand the result to a subclass
 * through onDownloadCompleted or onDownloadFailed. onStartCommand builds and starts a shared
 * DownloadManager once before the IntentService queues the intent, using default settings if none
 * were assigned. onHandleIntent then runs on the worker thread: it copies the item fields from the
 * extras into protected fields that the subclass callbacks read, picks external storage or the
 * cache, checks that the target path stays inside that base, and downloads. onDestroy stops the
 * manager.
 */
package com.gi.downloadlibrary.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import com.gi.androidutilities.utils.download.DownloadManager;
import com.gi.androidutilities.utils.download.DownloadUtils;
import com.gi.androidutilities.utils.log.Logger;
import com.gi.downloadlibrary.settings.DownloadSettings;

import java.io.File;
import java.io.IOException;

public abstract class DownloadIntentService extends IntentService {

	protected DownloadSettings settings;
	protected DownloadManager downloadManager;
	
	protected long itemId;
	protected String downloadFolder;
	protected String name;
	protected String version;
	protected String extension;
	
	public DownloadIntentService () {
		super("DownloadService");
	}
	
	public DownloadIntentService (String serviceName) {
		super(serviceName);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		Logger.info("DownloadLibrary", "DownloadService", "Servicio de descarga con broadcasts inicializado");
		
		if (this.downloadManager == null) {
			
			if (this.settings == null) {
				
				this.settings = new DownloadSettings();
			}
			
			this.downloadManager = new DownloadManager(this, this.settings);
			this.downloadManager.start();
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		
		Logger.info("DownloadLibrary", "DownloadService", "Servicio de descarga - Nuevo intent recibido");
		
		//Extraemos los parámetros del intent
		this.itemId = intent.getExtras().getLong("downloadServiceId");
		this.downloadFolder = intent.getExtras().getString("downloadServiceDownloadFolder");
		this.name = intent.getExtras().getString("downloadServiceName");
		this.version = intent.getExtras().getString("downloadServiceVersion");
		this.extension = intent.getExtras().getString("downloadServiceExtension");
		
		String urlName = intent.getExtras().getString("downloadServiceUrl");
		urlName = urlName.substring(0, urlName.lastIndexOf('.')) + this.extension;
		// 0 marks external storage and 1 the app cache; subclasses use it to find the file again.
		Integer storageLocation = 0;
		
		File downloadedFile;
		
		// External storage is used only when both sdcard and cache are allowed; every other
		// combination, including the all-false default, falls back to getCacheDir.
		File storageBase = (this.settings.getSdcardAllowed() && this.settings.getCacheAllowed())
				? Environment.getExternalStorageDirectory().getAbsoluteFile()
				: this.getCacheDir();
		
		// downloadFolder must begin with a separator, because it is appended straight to the base
		// path. A folder or name that resolves outside the base fails here, before any download
		// starts.
		if (!isWithin(storageBase, new File(storageBase.getAbsolutePath() + this.downloadFolder + File.separator + this.name + this.extension))) {
			
			this.onDownloadFailed();
			return;
		}
		
		if (this.settings.getSdcardAllowed() && this.settings.getCacheAllowed()) {
			
			Logger.info("DownloadLibrary", "DownloadService", "Descargando el item " + this.itemId + " a la sdcard");
			
			downloadedFile = DownloadUtils.downloadToExternalStorage(urlName, downloadFolder, this.name + extension);
		}
		else {
			
			Logger.info("DownloadLibrary", "DownloadService", "Descargando el item " + this.itemId + " a la cache");
			
			storageLocation = 1;
			downloadedFile = DownloadUtils.downloadToCache(this, urlName, downloadFolder, this.name + extension);
		}
		
		if (downloadedFile == null || !downloadedFile.exists()) {
			
			this.onDownloadFailed();
		}
		else {
			
			this.onDownloadCompleted(storageLocation);
		}
	}

	private static boolean isWithin(File base, File target) {
		
		try {
			
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			// Appending the separator stops a sibling such as /data/cache2 from matching the base
			// /data/cache. The base itself also fails, since it lacks the trailing separator.
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.startsWith(prefix);
		}
		catch (IOException e) {
			
			// A path that cannot be resolved counts as outside the base.
			return false;
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		
		this.downloadManager.stop();
	}
	
	/**
	 * <p>Método abstracto que será llamado cuando se complete la descarga del archivo</p>
	 *
	 */
	protected abstract void onDownloadCompleted(int storageLocation);
	
	/**
	 * <p>Método abstracto que será llamado en caso de fallo en la descarga del archivo</p>
	 *
	 */
	protected abstract void onDownloadFailed();
}
