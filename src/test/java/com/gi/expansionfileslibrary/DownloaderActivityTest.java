/*
 * Drives a DownloaderActivity subclass under Robolectric, through the validation, download and
 * remote info screens. SplashActivity takes its files, timing and finishing choice from static
 * fields, which setUp resets and each test sets before building the activity. onRemoteInfoLoaded
 * raises a flag that await polls while idling the main looper, for up to five seconds. The
 * expansionFile helpers write one content at the expansion file path and declare the size and md5
 * of another, so a test can produce a matching, corrupt, missing or resized file. The last test
 * reads zip entries from the main expansion file through the provider.
 */
package com.gi.expansionfileslibrary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.gi.expansionfileslibrary.model.ExpansionFile;
import com.gi.expansionfileslibrary.provider.ExpansionFileProvider;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DownloaderActivityTest {

	/** The app's splash, as an app subclasses it. */
	public static class SplashActivity extends DownloaderActivity {
		/**
		 * Static because Robolectric constructs the activity itself; tests set these before
		 * buildActivity.
		 */
		static ExpansionFile[] files;
		static boolean finishAfterValidation;
		static long minimumDisplayTime;
		static String remoteInfoUrl;
		/**
		 * Volatile because await reads it on the test thread while onRemoteInfoLoaded may set it
		 * from another thread.
		 */
		volatile boolean loaded;
		String remoteInfo;

		public ExpansionFile[] getExpansionFiles() { return files; }
		public int getCustomLayoutId() { return 0; }
		public int getButtonBackgroundId() { return 0; }
		public long getMinimumDisplayTime() { return minimumDisplayTime; }
		public String getPublicKey() { return null; }
		public boolean handleDialogMessage(int dialogId) { return false; }
		protected boolean isFinishAfterValidation() { return finishAfterValidation; }
		protected String getRemoteInfoUrl() { return remoteInfoUrl; }
		protected void onRemoteInfoLoaded(String remoteInfo) {
			this.remoteInfo = remoteInfo;
			this.loaded = true;
		}
	}

	private Application app = RuntimeEnvironment.getApplication();
	private File mainFile;

	@Before
	public void setUp() throws Exception {
		// Path of main expansion file version 1; its parent folders are created so later writes
		// there do not fail.
		mainFile = new File(Helpers.generateSaveFileName(app, Helpers.getExpansionAPKFileName(app, true, 1)));
		mainFile.getParentFile().mkdirs();
		// The remote info comes from a temporary file's file: URI, so loading it needs no network
		// and must yield exactly {"news":1}.
		File info = File.createTempFile("remote", ".json");
		Files.write(info.toPath(), "{\"news\":1}".getBytes("UTF-8"));
		SplashActivity.remoteInfoUrl = info.toURI().toString();
		// Statics survive between tests, so both are reset here.
		SplashActivity.finishAfterValidation = false;
		SplashActivity.minimumDisplayTime = 0;
	}

	/** Declares the main expansion file alone. */
	private void expansionFile(String declared, String written) throws Exception {
		SplashActivity.files = new ExpansionFile[] { expansionFile(true, declared, written) };
	}

	/** An expansion file declared as holding `declared`, with `written` in its place. */
	private ExpansionFile expansionFile(boolean main, String declared, String written) throws Exception {
		// Size and md5 come from declared, and the file gets written instead. For example,
		// declared "book" gives size 4, while written "a longer book" puts 13 bytes on disk. A
		// null written leaves the file unwritten.
		byte[] bytes = declared.getBytes("UTF-8");
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
		File file = new File(Helpers.generateSaveFileName(app, Helpers.getExpansionAPKFileName(app, main, 1)));
		if (written != null) Files.write(file.toPath(), written.getBytes("UTF-8"));
		return new ExpansionFile(main, 1, bytes.length, md5);
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		// The deadline is five seconds; each pass idles the main looper to run posted UI work,
		// then sleeps 10 ms so background threads can progress.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// The condition is checked once more, so the test fails if it still does not hold at the
		// deadline.
		assertTrue(condition.call());
	}

	private static String text(SplashActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void validFilesLoadTheRemoteInfo() throws Exception {
		expansionFile("book", "book");
		final SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		await(() -> activity.loaded);
		assertEquals("{\"news\":1}", activity.remoteInfo);
	}

	@Test
	public void completedScreenLoadsOnOk() throws Exception {
		expansionFile("book", "book");
		// With finishing after validation, the activity stops on the completed message and loads
		// the remote info only after OK is pressed.
		SplashActivity.finishAfterValidation = true;
		final SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		await(() -> text(activity, R.id.message_text).equals(activity.getString(R.string.validation_completed)));
		assertFalse(activity.loaded);
		assertEquals("OK", text(activity, R.id.primary_button));
		activity.findViewById(R.id.primary_button).performClick();
		await(() -> activity.loaded);
	}

	@Test
	public void wrongMd5FailsWithRetryAndCancel() throws Exception {
		// The patch file is declared as "ptch" but written as "bad!", both 4 bytes, so only the
		// md5 differs.
		SplashActivity.files = new ExpansionFile[] { expansionFile(true, "book", "book"), expansionFile(false, "ptch", "bad!") };
		final SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		await(() -> text(activity, R.id.message_text).equals(activity.getString(R.string.validation_failed)));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel_button).getVisibility());
		assertEquals("Retry", text(activity, R.id.primary_button));

		// The patch is rewritten with the declared content before Retry, so the second validation
		// passes and the remote info loads.
		expansionFile(false, "ptch", "ptch");
		activity.findViewById(R.id.primary_button).performClick();
		await(() -> activity.loaded);

		// Cancel stays usable after the retry and finishes the activity.
		activity.findViewById(R.id.cancel_button).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void missingFilesShowTheDownloadAndTheRefusedLicence() throws Exception {
		// The main file is declared but never written, while a connected mobile network is active,
		// so the activity turns to downloading.
		expansionFile("book", null);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		final SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_layout).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.download_panel).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.secondary_panel).getVisibility());

		// The host starts the service that the activity asked for.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ExtendDownloaderService.class.getName(), started.getComponent().getClassName());
		// Once the requested service has started and the main looper has run, the secondary panel
		// becomes visible.
		Robolectric.buildService(ExtendDownloaderService.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.secondary_panel).getVisibility());

		// The primary button toggles the download, and its label switches between Resume and
		// Pause.
		activity.findViewById(R.id.primary_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Resume", text(activity, R.id.primary_button));
		activity.findViewById(R.id.primary_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Pause", text(activity, R.id.primary_button));

		activity.findViewById(R.id.wifi_settings_button).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// The mobile data button hides the secondary panel; after the looper runs, the screen
		// shows the validation failure with Cancel visible.
		activity.findViewById(R.id.mobile_data_button).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.secondary_panel).getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.validation_failed), text(activity, R.id.message_text));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel_button).getVisibility());
	}

	@Test
	public void fileOfAnotherSizeFoundByTheLibraryLoadsAfterTheMinimumTime() throws Exception {
		// A file present with a size other than the declared 4 bytes still leads to no progress
		// layout and no started service.
		expansionFile("book", "a longer book");
		// Remote info must not load before 300 ms have passed since the activity was built.
		SplashActivity.minimumDisplayTime = 300;
		long start = System.currentTimeMillis();
		final SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.progress_layout).getVisibility());
		await(() -> activity.loaded);
		assertTrue(System.currentTimeMillis() - start >= 300);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void entriesAreReadFromTheMainExpansionFile() throws Exception {
		// Before the main expansion file exists, any entry lookup returns null.
		assertNull(ExpansionFileProvider.INSTANCE.getInputStream(app, "images/page.png"));
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(mainFile));
		zip.putNextEntry(new ZipEntry("images/page.png"));
		zip.write(new byte[] { 1, 2, 3 });
		zip.close();
		// The 4-byte buffer is one larger than the entry, so read returns 3 and the last byte
		// stays 0.
		byte[] read = new byte[4];
		assertEquals(3, ExpansionFileProvider.INSTANCE.getInputStream(app, "images/page.png").read(read));
		assertArrayEquals(new byte[] { 1, 2, 3, 0 }, read);
		assertNull(ExpansionFileProvider.INSTANCE.getInputStream(app, "images/absent.png"));
	}
}
