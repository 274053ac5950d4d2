package com.gi.expansionfileslibrary.model;

/**
 * An expansion file that the app declares: main or patch, the version code it belongs to, its
 * size in bytes and its MD5.
 */
public class ExpansionFile {

	public boolean mainFile;
	public int versionCode;
	public long fileSize;
	private String md5;

	public ExpansionFile(boolean mainFile, int versionCode, long fileSize, String md5) {
		this.mainFile = mainFile;
		this.versionCode = versionCode;
		this.fileSize = fileSize;
		this.md5 = md5;
	}

	public String getMd5() {
		return md5;
	}
}
