package com.gi.androidutilities.utils.download;

/**
 * Where downloads may be stored. Subclasses keep the options that the app sets.
 */
public abstract class StorageSettings {

	public abstract void setStorageOptions(boolean sdcardAllowed, boolean cacheAllowed);
}
