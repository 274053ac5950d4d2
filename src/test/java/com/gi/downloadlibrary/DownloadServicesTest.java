/*
 * Runs the download services under Robolectric against a local HTTP server that serves a one-entry
 * zip, then checks where the file lands, which broadcast reports the result, and what the zip
 * service stores. serve builds the archive and the server before each test, and item packs a
 * request into the intent extras the services read. run drives an IntentService through create,
 * start and destroy, and idles its worker looper in between so the download finishes
 * synchronously. lastBroadcast reads the outcome. The zip tests also check the md5 check, the
 * unzip folder and the recorded versions.
 */
package com.gi.downloadlibrary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.gi.downloadlibrary.service.BroadcastDownloadService;
import com.gi.downloadlibrary.service.ZipDownloadService;
import com.gi.downloadlibrary.settings.DownloadSettings;
import com.gi.downloadlibrary.storage.DownloadStore;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DownloadServicesTest {

	/** An app's service that keeps its downloads on external storage. */
	public static class ExternalDownloadService extends BroadcastDownloadService {
		@Override
		public void onCreate() {
			// The settings are replaced only after the base onCreate has run; with both storage
			// options on, the test below expects the file on external storage and location 0 in
			// the broadcast.
			super.onCreate();
			this.settings = new DownloadSettings();
			this.settings.setStorageOptions(true, true);
		}
	}

	private HttpServer server;
	/**
	 * The exact bytes served for /files/ paths; tests compare downloads with it and hash it to
	 * build a matching md5.
	 */
	private byte[] zip;
	private Application app = RuntimeEnvironment.getApplication();

	@Before
	public void serve() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		out.putNextEntry(new ZipEntry("pages/page1.txt"));
		out.write("page one".getBytes("UTF-8"));
		out.close();
		zip = bytes.toByteArray();
		// Port 0 lets the system pick a free port; item reads the chosen one back through
		// getAddress().getPort().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Paths under /broken/ get only the first 40 bytes of the archive, and /files/ paths
			// get all of it, both with status 200; any other path gets 404, and length -1 sends no
			// body.
			boolean broken = exchange.getRequestURI().getPath().startsWith("/broken/");
			boolean found = broken || exchange.getRequestURI().getPath().startsWith("/files/");
			byte[] sent = broken ? Arrays.copyOf(zip, 40) : zip;
			exchange.sendResponseHeaders(found ? 200 : 404, found ? sent.length : -1);
			if (found) {
				OutputStream body = exchange.getResponseBody();
				body.write(sent);
				body.close();
			}
			// Closes each exchange, including the 404 case where no body stream was opened.
			exchange.close();
		});
		server.start();
		// Registers 1 << 20 = 1,048,576 as the total, free and available block counts, so StatFs
		// on the data directory reports room rather than an empty filesystem.
		long big = 1L << 20;
		ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) big, (int) big, (int) big);
	}

	@After
	public void stop() {
		// A delay of 0 stops the server without waiting for open exchanges.
		server.stop(0);
	}

	/**
	 * Name "book" plus extension ".zip" gives the file name book.zip inside the folder, and
	 * version "3" becomes the last level of the unzip path, as in unzipped/5/3.
	 */
	private Intent item(long id, String path, String folder) {
		return new Intent().putExtra("downloadServiceId", id)
				.putExtra("downloadServiceUrl", "http://127.0.0.1:" + server.getAddress().getPort() + path)
				.putExtra("downloadServiceDownloadFolder", folder).putExtra("downloadServiceName", "book")
				.putExtra("downloadServiceVersion", "3").putExtra("downloadServiceExtension", ".zip");
	}

	/** Starts the service as Android does and waits for its worker to handle the intent. */
	private <T extends IntentService> T run(Class<T> service, Intent intent) {
		// startCommand(0, 1) passes flags 0 and start id 1, which queues the intent for the
		// IntentService worker.
		ServiceController<T> controller = Robolectric.buildService(service, intent).create().startCommand(0, 1);
		// The worker looper is read from the private field mServiceLooper; idling it runs the
		// queued intent before destroy quits that looper.
		Looper worker = ReflectionHelpers.getField(controller.get(), "mServiceLooper");
		shadowOf(worker).idle();
		controller.destroy();
		return controller.get();
	}

	/**
	 * Fails with an IndexOutOfBoundsException when nothing was broadcast, because get(-1) is
	 * called on the empty list.
	 */
	private Intent lastBroadcast() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	@Test
	public void broadcastServiceDownloadsToTheCache() throws Exception {
		// Folder "/books" with the default service resolves under the cache directory, so the file
		// is cacheDir/books/book.zip, and the broadcast reports location 1.
		run(BroadcastDownloadService.class, item(7, "/files/book.bin", "/books"));
		File file = new File(app.getCacheDir(), "books/book.zip");
		assertArrayEquals(zip, Files.readAllBytes(file.toPath()));
		Intent done = lastBroadcast();
		assertEquals("Broadcast_Item_Downloaded", done.getAction());
		assertEquals(7, done.getLongExtra("downloadServiceId", 0));
		assertEquals("/books", done.getStringExtra("downloadServiceDownloadFolder"));
		assertEquals("book", done.getStringExtra("downloadServiceName"));
		assertEquals(".zip", done.getStringExtra("downloadServiceExtension"));
		assertEquals(1, done.getIntExtra("downloadServiceLocation", -1));
	}

	@Test
	public void bothStorageOptionsDownloadToExternalStorage() throws Exception {
		// An extra keyed by the default action name replaces that action, so the success broadcast
		// goes out as "app.DONE".
		run(ExternalDownloadService.class, item(8, "/files/book.bin", "/books").putExtra("Broadcast_Item_Downloaded", "app.DONE"));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "books/book.zip").exists());
		assertEquals("app.DONE", lastBroadcast().getAction());
		assertEquals(0, lastBroadcast().getIntExtra("downloadServiceLocation", -1));
	}

	@Test
	public void escapingFolderAndMissingUrlFail() {
		// A folder climbing out of the cache with ".." ends in the not-downloaded broadcast, and
		// no file is written at the escaped path.
		run(BroadcastDownloadService.class, item(9, "/files/book.bin", "/../../escape"));
		assertEquals("Broadcast_Item_Not_Downloaded", lastBroadcast().getAction());
		assertEquals(9, lastBroadcast().getLongExtra("downloadServiceId", 0));
		assertFalse(new File(app.getCacheDir(), "../../escape/book.zip").exists());

		// The server answers /missing/ with 404; the extra keyed by
		// "Broadcast_Item_Not_Downloaded" renames the failure action to "app.FAILED".
		run(BroadcastDownloadService.class, item(10, "/missing/book.bin", "/books").putExtra("Broadcast_Item_Not_Downloaded", "app.FAILED"));
		assertEquals("app.FAILED", lastBroadcast().getAction());
		assertEquals(10, lastBroadcast().getLongExtra("downloadServiceId", 0));
	}

	@Test
	public void zipServiceChecksAndUnzipsEachVersion() throws Exception {
		// BigInteger(1, digest) keeps the hash positive, and %032x writes it as 32 lowercase hex
		// digits with leading zeros kept.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
		Intent intent = item(5, "/files/book.bin", "/zips").putExtra("downloadServiceUnzipFolder", "/unzipped").putExtra("md5", md5);
		// The same intent runs twice, so the version history holds one "3" per run, joined by
		// "###".
		run(ZipDownloadService.class, intent);
		run(ZipDownloadService.class, intent);

		// The unzip location is the cache directory, the unzip folder, the id and the version:
		// unzipped/5/3.
		File unzipped = new File(app.getCacheDir(), "unzipped/5/3");
		assertEquals("page one", new String(Files.readAllBytes(new File(unzipped, "pages/page1.txt").toPath()), "UTF-8"));
		SharedPreferences item = DownloadStore.getPreferences(app, 5, "3");
		assertEquals(new File(app.getCacheDir(), "zips/book.zip").getAbsolutePath(), item.getString("zip_location", null));
		assertEquals(unzipped.getAbsolutePath(), item.getString("download_location", null));
		assertEquals(unzipped.lastModified(), item.getLong("lastMod", 0));
		SharedPreferences versions = app.getSharedPreferences("shared_preferences_zip", Context.MODE_PRIVATE);
		assertEquals("3", versions.getString("version_5", null));
		assertEquals("3###3", versions.getString("version_history_5", null));
	}

	@Test
	public void zipWithWrongMd5OrThatFailsToUnzipRecordsNoVersion() throws Exception {
		// The md5 "0" cannot match the archive, so the downloaded zip is removed and no unzip
		// folder or version is left.
		run(ZipDownloadService.class, item(6, "/files/book.bin", "/zips").putExtra("downloadServiceUnzipFolder", "/unzipped").putExtra("md5", "0"));
		assertFalse(new File(app.getCacheDir(), "zips/book.zip").exists());
		assertFalse(new File(app.getCacheDir(), "unzipped/6").exists());
		assertNull(app.getSharedPreferences("shared_preferences_zip", Context.MODE_PRIVATE).getString("version_6", null));

		// This hash is taken over the same 40 truncated bytes the /broken/ path sends, so the md5
		// check passes and the failed unzip is what stops the version being recorded.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Arrays.copyOf(zip, 40))));
		run(ZipDownloadService.class, item(4, "/broken/book.bin", "/zips").putExtra("downloadServiceUnzipFolder", "/unzipped").putExtra("md5", md5));
		assertNull(app.getSharedPreferences("shared_preferences_zip", Context.MODE_PRIVATE).getString("version_4", null));
		assertNull(DownloadStore.getPreferences(app, 4, "3").getString("download_location", null));
		assertTrue(ShadowLog.getLogsForTag("DownloadLibrary").stream().anyMatch(log -> log.type == Log.ERROR));
	}
}
