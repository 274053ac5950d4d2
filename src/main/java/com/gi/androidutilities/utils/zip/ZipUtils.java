/*
 * Extracts every entry of a zip, read in order with ZipInputStream, into a destination folder,
 * creating folders as entries need them. Any IOException from opening, reading or writing becomes
 * a DecompressException that carries the zip's path.
 */
package com.gi.androidutilities.utils.zip;

import com.gi.androidutilities.exceptions.DecompressException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

	/**
	 * Extracts zipFolder + zipName into destFolder, keeping the entries' folders.
	 */
	public static void unzip(String zipName, String zipFolder, String destFolder) throws DecompressException {
		try {
			// Folder and name are joined with no separator, so the folder ends with one: "/data/"
			// + "book.zip".
			ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFolder + zipName));
			try {
				ZipEntry entry;
				byte[] buffer = new byte[8192];
				while ((entry = zip.getNextEntry()) != null) {
					File file = new File(destFolder, entry.getName());
					if (entry.isDirectory()) {
						file.mkdirs();
						continue;
					}
					// A file's entry may come before its folder's entry, so parents are made here
					// too.
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					try {
						int read;
						// read returns -1 at the end of the current entry, so each file gets only
						// its own bytes.
						while ((read = zip.read(buffer)) != -1) {
							out.write(buffer, 0, read);
						}
					} finally {
						out.close();
					}
				}
			} finally {
				zip.close();
			}
		} catch (IOException e) {
			throw new DecompressException("No se pudo descomprimir " + zipFolder + zipName, e);
		}
	}
}
