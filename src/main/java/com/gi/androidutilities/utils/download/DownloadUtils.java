package com.gi.androidutilities.utils.download;

import android.content.Context;
import android.os.Environment;

import com.gi.androidutilities.utils.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into <base><folder>/<fileName>, the base being the app's cache or the external
 * storage directory. The folder is appended as given, so it starts with a separator.
 */
public class DownloadUtils {

	public static File getCacheFile(Context context, String folder, String fileName) {
		return new File(context.getCacheDir().getAbsolutePath() + folder + File.separator + fileName);
	}

	public static File getExternalFile(String folder, String fileName) {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + folder + File.separator + fileName);
	}

	/**
	 * @return the downloaded file, or null when the download fails
	 */
	public static File downloadToCache(Context context, String url, String folder, String fileName) {
		return download(url, getCacheFile(context, folder, fileName));
	}

	/**
	 * @return the downloaded file, or null when the download fails
	 */
	public static File downloadToExternalStorage(String url, String folder, String fileName) {
		return download(url, getExternalFile(folder, fileName));
	}

	private static File download(String url, File file) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.info("AndroidUtilities", "DownloadUtils", "Respuesta " + connection.getResponseCode() + " de " + url);
				return null;
			}
			file.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
				in.close();
			}
			return file;
		} catch (IOException e) {
			Logger.info("AndroidUtilities", "DownloadUtils", "Error al descargar " + url + ": " + e);
			file.delete();
			return null;
		} finally {
			if (connection != null) connection.disconnect();
		}
	}
}
