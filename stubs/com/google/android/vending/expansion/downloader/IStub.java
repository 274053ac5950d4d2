/*
 * Stand-in for Google's APK expansion downloader library: only the members that the project calls.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;

/**
 * A client's link to the service: connect(context) connects it, disconnect(context) disconnects it.
 */
public interface IStub {
	void connect(Context context);

	void disconnect(Context context);
}
