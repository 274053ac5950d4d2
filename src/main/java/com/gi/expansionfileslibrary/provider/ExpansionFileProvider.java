package com.gi.expansionfileslibrary.provider;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads entries of the app's main expansion file, a zip named by Helpers for the app's own version
 * code.
 */
public enum ExpansionFileProvider {
	INSTANCE;

	/**
	 * @return the entry's bytes, or null when the expansion file or the entry is absent
	 */
	public InputStream getInputStream(Context context, String path) throws IOException {
		ZipFile zip = this.openMainFile(context);
		if (zip == null) return null;
		try {
			ZipEntry entry = zip.getEntry(path);
			if (entry == null) return null;
			InputStream in = zip.getInputStream(entry);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
			in.close();
			return new ByteArrayInputStream(bytes.toByteArray());
		} finally {
			zip.close();
		}
	}

	private ZipFile openMainFile(Context context) throws IOException {
		int versionCode;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IOException(e);
		}
		File file = new File(Helpers.generateSaveFileName(context, Helpers.getExpansionAPKFileName(context, true, versionCode)));
		return file.exists() ? new ZipFile(file) : null;
	}
}
