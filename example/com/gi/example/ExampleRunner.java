package com.gi.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.gi.expansionfileslibrary.R;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the example splash under Robolectric with an expansion file it writes, and prints what the
 * screen shows and the remote info received. Run: mvn -B test -Dtest=ExampleRunner
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		byte[] content = "the book's pages".getBytes("UTF-8");
		File mainFile = new File(Helpers.generateSaveFileName(app, Helpers.getExpansionAPKFileName(app, true, 1)));
		mainFile.getParentFile().mkdirs();
		Files.write(mainFile.toPath(), content);
		BookSplashActivity.mainFileSize = content.length;
		BookSplashActivity.mainFileMd5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
		File info = File.createTempFile("remote-info", ".json");
		Files.write(info.toPath(), "{\"catalogue\":\"spring\"}".getBytes("UTF-8"));
		BookSplashActivity.remoteInfoUrl = info.toURI().toString();

		BookSplashActivity activity = Robolectric.buildActivity(BookSplashActivity.class).setup().get();
		System.out.println("Expansion file: " + mainFile);
		long end = System.currentTimeMillis() + 5000;
		while (BookSplashActivity.remoteInfo == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		boolean panelShown = activity.findViewById(R.id.progress_layout).getVisibility() == View.VISIBLE;
		System.out.println("Screen: the splash, download panel " + (panelShown ? "shown" : "hidden"));
		System.out.println("Remote info received: " + BookSplashActivity.remoteInfo);
	}
}
