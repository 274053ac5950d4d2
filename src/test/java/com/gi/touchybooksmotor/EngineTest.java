package com.gi.touchybooksmotor;

import android.app.Activity;
import android.os.Environment;

import com.gi.touchybooksmotor.core.AppController;
import com.gi.touchybooksmotor.facade.FacadeTypes.StorageLocation;
import com.gi.touchybooksmotor.facade.TBMFacade;
import com.gi.touchybooksmotor.resources.ResourceLocator;
import com.gi.touchybooksmotor.views.GameView;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The engine set up as an app does it: a game view in an activity, the book in the assets. */
@RunWith(RobolectricTestRunner.class)
public abstract class EngineTest {
	protected Activity activity;

	@Before
	public void setUpEngine() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppController.getInstance().setGameView(new GameView(activity));
		AppController.getInstance().setStorageLocation(StorageLocation.In_assets);
		TBMFacade.getInstance().setNameConversionEnabled(false);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ResourceLocator.reset();
	}

	/** Copies an asset of the book to a file on external storage. */
	protected File copyToStorage(String asset, String path) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		Files.copy(activity.getAssets().open(asset), file.toPath());
		return file;
	}

	/** Writes the app's main expansion file with the given assets as its entries. */
	protected void expansionFile(String... assets) throws Exception {
		File file = new File(Helpers.generateSaveFileName(activity, Helpers.getExpansionAPKFileName(activity, true, 1)));
		file.getParentFile().mkdirs();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		for (String asset : assets) {
			zip.putNextEntry(new ZipEntry(asset));
			zip.write(activity.getAssets().open(asset).readAllBytes());
		}
		zip.close();
	}
}
