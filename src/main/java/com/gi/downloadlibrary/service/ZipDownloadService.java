/*
 * Downloads a zip archive through DownloadIntentService, then verifies and extracts it.
 * onHandleIntent reads the extraction folder and the expected MD5 before the base class downloads.
 * onDownloadCompleted then locates the file by storage location, compares its MD5, checks free
 * space, confirms that both paths stay inside the storage base, unzips into a folder per item and
 * version, and records the result in shared preferences. A checksum mismatch deletes the archive,
 * while lack of space, a path outside the base or a failed download leaves nothing recorded.
 */
package com.gi.downloadlibrary.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.gi.androidutilities.utils.crypto.Md5Utils;
import com.gi.androidutilities.utils.download.DownloadUtils;
import com.gi.androidutilities.utils.download.StorageUtils;
import com.gi.androidutilities.utils.log.Logger;
import com.gi.androidutilities.utils.zip.ZipUtils;
import com.gi.downloadlibrary.storage.DownloadStore;

import java.io.File;
import java.io.IOException;

public class ZipDownloadService extends DownloadIntentService {

	private String unzipFolder;
	private String md5;
	
	@Override
	protected void onHandleIntent(Intent intent) {
		
		this.unzipFolder = intent.getExtras().getString("downloadServiceUnzipFolder");
		this.md5 = intent.getExtras().getString("md5");
		
		super.onHandleIntent(intent);
	}
	
	@Override
	protected void onDownloadCompleted(int storageLocation) {
		
		File zipFile;
		
		// storageLocation 0 is external storage and anything else the app cache, matching the
		// values DownloadIntentService passes.
		if (storageLocation == 0) {
			
			zipFile = DownloadUtils.getExternalFile(downloadFolder, this.name + extension);
		}
		else {
			
			zipFile = DownloadUtils.getCacheFile(this.getApplicationContext(), downloadFolder, this.name + extension);
		}
		
		if (zipFile.exists()) {
			
			try {
				
				String md5 = Md5Utils.getFileMd5(zipFile.getAbsolutePath());
				
				// An exact, case-sensitive comparison with the md5 extra from the intent.
				if (md5.equals(this.md5)) {
					
					// Extraction is assumed to need 15% more than the archive: a 100000-byte zip
					// requires 115000. The cast drops any fraction.
					long requiredSpace = (long) (zipFile.length() * 1.15);
					boolean enoughSpace = false;
					String basicStorageDirectory = "";
					
					// Comprobamos si hay espacio suficiente para descomprimir
					
					if (storageLocation == 0) {
						
						// Free space goes through StorageUtils.convertSize with argument 3 before
						// the comparison; if it falls short, enoughSpace stays false and the
						// method ends without extracting.
						if (StorageUtils.convertSize(StorageUtils.getExternalFreeSpace(), 3) >= requiredSpace) {
							
							enoughSpace = true;
							basicStorageDirectory = Environment.getExternalStorageDirectory().getAbsoluteFile().toString();
						}
					}
					else {
						
						if (StorageUtils.convertSize(StorageUtils.getInternalFreeSpace(), 3) >= requiredSpace) {
							
							enoughSpace = true;
							basicStorageDirectory = this.getApplicationContext().getCacheDir().getAbsolutePath();
						}
					}
					
					if (enoughSpace) {
						
						try {
							
							String zipName = this.name + extension;
							String zipLocation = basicStorageDirectory + this.downloadFolder + File.separator;
							// Gives each item and version its own folder: base /sdcard,
							// unzipFolder /content, item 7 and version 2 become
							// /sdcard/content/7/2, so a new version does not overwrite an older
							// one.
							String unzipLocation = basicStorageDirectory + this.unzipFolder + File.separator + this.itemId + File.separator + this.version;
							
							File storageBase = new File(basicStorageDirectory);
							
							// Both the archive and the extraction folder must resolve inside the
							// storage base; otherwise nothing is extracted or recorded.
							if (!isWithin(storageBase, new File(zipLocation + zipName)) || !isWithin(storageBase, new File(unzipLocation))) {
								
								return;
							}
							
							ZipUtils.unzip(zipName , zipLocation, unzipLocation);
							
							File unzipFolder = new File(unzipLocation);
							
							// The version is recorded, and the locations and last-modified time are
							// stored per item and version, only once unzip returns. A
							// DecompressException skips them all and is logged.
							this.saveVersion();
							SharedPreferences.Editor editor = DownloadStore.getPreferences(this.getApplicationContext(), this.itemId, this.version).edit();
							editor.putString("zip_location", zipLocation + zipName);
							editor.putString("download_location", unzipFolder.getAbsolutePath());							
							editor.putLong("lastMod", unzipFolder.lastModified());
							
							editor.commit();
							
							Logger.info("DownloadLibrary", "ZipDownloadService", "Decomprimido");
						}
						catch (com.gi.androidutilities.exceptions.DecompressException e) {
							
							Log.e("DownloadLibrary", "ZipDownloadService: no se pudo descomprimir", e);
						}
					}
				}
				else {
					
					// On a checksum mismatch the archive is deleted and nothing is extracted.
					zipFile.delete();
				}
			}
			catch (IOException e) {
				
				System.out.println(e);
			}
		}
	}
	
	@Override
	protected void onDownloadFailed() {}

	private static boolean isWithin(File base, File target) {
		
		try {
			
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.startsWith(prefix);
		}
		catch (IOException e) {
			
			return false;
		}
	}

	/**
	 * Records version as the item's current one under version_<id> and appends it to
	 * version_history_<id>, joined by "###": saving versions 1 and then 2 gives "1###2". Saving
	 * the same version twice lists it twice in the history.
	 */
	public void saveVersion() {
		
		SharedPreferences preferences = this.getSharedPreferences("shared_preferences_zip", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		
		editor.putString("version_" + this.itemId, this.version);
		
		String cadHistory = preferences.getString("version_history_" + this.itemId, null);
		
		if (cadHistory != null) {
			
			editor.putString("version_history_" + this.itemId, cadHistory + "###" + this.version);
		}
		else {
			
			editor.putString("version_history_" + this.itemId, this.version);
		}
		
		editor.commit();
	}
}
