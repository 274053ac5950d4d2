/*
 * Holds two storage flags that DownloadIntentService reads to choose between external storage and
 * the app cache; both start false until setStorageOptions sets them.
 */
package com.gi.downloadlibrary.settings;

import com.gi.androidutilities.utils.download.StorageSettings;

public class DownloadSettings extends StorageSettings {

	private boolean sdcardAllowed;
	private boolean cacheAllowed;
	
	public DownloadSettings() {
		super();
	}
	
	@Override
	public void setStorageOptions(boolean sdcardAllowed, boolean cacheAllowed) {
		
		this.sdcardAllowed = sdcardAllowed;
		this.cacheAllowed = cacheAllowed;
	}
	
	public boolean getSdcardAllowed() {
		
		return this.sdcardAllowed;
	}
	
	public boolean getCacheAllowed() {
		
		return this.cacheAllowed;
	}	
}
