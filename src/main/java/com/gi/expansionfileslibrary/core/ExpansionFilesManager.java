package com.gi.expansionfileslibrary.core;

import android.content.Context;

import com.gi.expansionfileslibrary.provider.ExpansionFileProvider;

import java.io.IOException;
import java.io.InputStream;

/**
 * Finds entries of the app's main expansion file through ExpansionFileProvider.
 */
public enum ExpansionFilesManager {
	INSTANCE;

	/**
	 * @param context the app's context, which names its expansion file
	 * @return the entry's content, or null when it is absent
	 */
	public InputStream findFile(Context context, String path) throws IOException {
		return ExpansionFileProvider.INSTANCE.getInputStream(context, path);
	}
}
