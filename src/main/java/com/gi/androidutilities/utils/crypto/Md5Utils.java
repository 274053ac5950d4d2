/*
 * Streams a file through MessageDigest in 8 KB blocks and returns the digest as lowercase
 * hexadecimal.
 */
package com.gi.androidutilities.utils.crypto;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	/**
	 * @return the MD5 of the file as lowercase hexadecimal
	 */
	public static String getFileMd5(String path) throws IOException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// The missing-algorithm case is wrapped so callers handle one exception type.
			throw new IOException(e);
		}
		InputStream in = new FileInputStream(path);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
		} finally {
			in.close();
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : digest.digest()) {
			// Negative bytes print as unsigned, so -1 gives ff, and %02x pads 0x0a to 0a, so the
			// result is always 32 characters.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
