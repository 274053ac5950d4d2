/*
 * Loads images as GISprite objects or CCTexture2D textures from one of four places: APK assets,
 * external storage, expansion files or drawable resources. createSprite takes the configured
 * location from AppController, tries it first and then each other location in a fixed order. It
 * hands the first existing file to a per-location helper. Expansion and resource images are
 * decoded to a Bitmap, copied and registered in the shared CCTextureCache by createTexture, while
 * external images go straight to the cache. getImageSize reads only an image's dimensions, and
 * resolveResourceName adds an "_hd" suffix on iPad-class machines.
 */
package com.gi.touchybooksmotor.sprites;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.gi.expansionfileslibrary.provider.ExpansionFileProvider;
import com.gi.touchybooksmotor.core.AppController;
import com.gi.touchybooksmotor.core.ResourceEnums;
import com.gi.touchybooksmotor.factories.GameScene;
import com.gi.touchybooksmotor.views.GameView;
import com.gi.touchybooksmotor.nodes.cc2d.GISprite;
import com.gi.touchybooksmotor.resources.ResourceLocator;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class SpriteLoader {

	/**
	 * Looks for the image in the configured storage location first, then falls back
	 * to the other locations. Returns an empty sprite when nothing is found.
	 */
	public static GISprite createSprite(String name) {

		ResourceLocator rl = ResourceLocator.getInstance();
		// Each case below overwrites this path, so this value only reaches the log if the switch
		// throws before any case assigns it.
		String path = rl.resolveResource(rl.withExtension(name, "png"), ResourceEnums.ResourceType.TBMFacadeResourceTypeImage);

		GISprite sprite = null;
		try {

			switch(AppController.getInstance().getStorageLocation()){

				// A break inside an if leaves the whole switch, so the first location whose file
				// exists wins and later ones are not tried. For example, with In_assets configured
				// and "page" present both in assets and on external storage, the asset copy is
				// loaded.
				case In_assets:

					path = rl.resolveResourceInLocation(rl.withExtension(name, "png"), ResourceEnums.ResourceType.TBMFacadeResourceTypeImage, ResourceEnums.StorageLocation.In_assets);
					if(rl.fileExists(path, ResourceEnums.StorageLocation.In_assets)) {
						sprite = createAssetSprite(path);
						break;
					}
					path = rl.resolveResourceInLocation(rl.withExtension(name, "png"), ResourceEnums.ResourceType.TBMFacadeResourceTypeImage, ResourceEnums.StorageLocation.In_external_storage);
					if(rl.fileExists(path, ResourceEnums.StorageLocation.In_external_storage)) {
						sprite = createExternalSprite(path);
						break;
					}
					path = rl.resolveResourceInLocation(rl.withExtension(name, "png"), ResourceEnums.ResourceType.TBMFacadeResourceTypeImage, ResourceEnums.StorageLocation.In_expansion_files);
					if(rl.fileExists(path, ResourceEnums.StorageLocation.In_expansion_files)) {
						sprite = createExpansionSprite(path);
						break;
					}
					// For drawable resources, existence is checked with the bare name rather than
					// the resolved path, and the sprite is loaded from resolveResourceName(name).
					// The path computed here is only used in the not-found log.
					path = rl.resolveResourceInLocation(rl.withExtension(name, "png"), ResourceEnums.ResourceType.TBMFacadeResourceTypeImage, ResourceEnums.StorageLocation.In_resources);
					if(rl.fileExists(name, ResourceEnums.StorageLocation.In_resources)) {
						sprite = createResourceSprite(resolveResourceName(name));
						break;
					}
					// Reaching this break means no location had the file, so sprite stays null.
					break;

				// Same search as the assets case, but external storage is tried first, then
				// assets, expansion files and resources.
				case In_external_storage:

					path = rl.resolveResourceInLocation(rl.withExtension(name, "png"), ResourceEnums.ResourceType.TBMFacadeResourceTypeImage, ResourceEnums.StorageLocation.In_external_storage);
					if(rl.fileExists(path, ResourceEnums.StorageLocation.In_external_storage)) {
						sprite = createExternalSprite(path);
						break;
					}
					path = rl.resolveResourceInLocation(rl.withExtension(name, "png"), ResourceEnums.ResourceType.TBMFacadeResourceTypeImage, ResourceEnums.StorageLocation.In_assets);
					if(rl.fileExists(path, ResourceEnums.StorageLocation.In_assets)) {
						sprite = createAssetSprite(path);
						break;
					}
					path = rl.resolveResourceInLocation(rl.withExtension(name, "png"), ResourceEnums.ResourceType.TBMFacadeResourceTypeImage, ResourceEnums.StorageLocation.In_expansion_files);
					if(rl.fileExists(path, ResourceEnums.StorageLocation.In_expansion_files)) {
						sprite = createExpansionSprite(path);
						break;
					}
					path = rl.resolveResourceInLocation(rl.withExtension(name, "png"), ResourceEnums.ResourceType.TBMFacadeResourceTypeImage, ResourceEnums.StorageLocation.In_resources);
					if(rl.fileExists(name, ResourceEnums.StorageLocation.In_resources)) {
						sprite = createResourceSprite(resolveResourceName(name));
						break;
					}
					break;

				// Expansion files are tried first, then assets, external storage and resources.
				case In_expansion_files:

					path = rl.resolveResourceInLocation(rl.withExtension(name, "png"), ResourceEnums.ResourceType.TBMFacadeResourceTypeImage, ResourceEnums.StorageLocation.In_expansion_files);
					if(rl.fileExists(path, ResourceEnums.StorageLocation.In_expansion_files)) {
						sprite = createExpansionSprite(path);
						break;
					}
					path = rl.resolveResourceInLocation(rl.withExtension(name, "png"), ResourceEnums.ResourceType.TBMFacadeResourceTypeImage, ResourceEnums.StorageLocation.In_assets);
					if(rl.fileExists(path, ResourceEnums.StorageLocation.In_assets)) {
						sprite = createAssetSprite(path);
						break;
					}
					path = rl.resolveResourceInLocation(rl.withExtension(name, "png"), ResourceEnums.ResourceType.TBMFacadeResourceTypeImage, ResourceEnums.StorageLocation.In_external_storage);
					if(rl.fileExists(path, ResourceEnums.StorageLocation.In_external_storage)) {
						sprite = createExternalSprite(path);
						break;
					}
					path = rl.resolveResourceInLocation(rl.withExtension(name, "png"), ResourceEnums.ResourceType.TBMFacadeResourceTypeImage, ResourceEnums.StorageLocation.In_resources);
					if(rl.fileExists(name, ResourceEnums.StorageLocation.In_resources)) {
						sprite = createResourceSprite(resolveResourceName(name));
						break;
					}
					break;

				// Resources are tried first, then assets, external storage and expansion files;
				// the drawable check again uses the bare name.
				case In_resources:

					path = rl.resolveResourceInLocation(rl.withExtension(name, "png"), ResourceEnums.ResourceType.TBMFacadeResourceTypeImage, ResourceEnums.StorageLocation.In_resources);
					if(rl.fileExists(name, ResourceEnums.StorageLocation.In_resources)) {
						sprite = createResourceSprite(resolveResourceName(name));
						break;
					}
					path = rl.resolveResourceInLocation(rl.withExtension(name, "png"), ResourceEnums.ResourceType.TBMFacadeResourceTypeImage, ResourceEnums.StorageLocation.In_assets);
					if(rl.fileExists(path, ResourceEnums.StorageLocation.In_assets)) {
						sprite = createAssetSprite(path);
						break;
					}
					path = rl.resolveResourceInLocation(rl.withExtension(name, "png"), ResourceEnums.ResourceType.TBMFacadeResourceTypeImage, ResourceEnums.StorageLocation.In_external_storage);
					if(rl.fileExists(path, ResourceEnums.StorageLocation.In_external_storage)) {
						sprite = createExternalSprite(path);
						break;
					}
					path = rl.resolveResourceInLocation(rl.withExtension(name, "png"), ResourceEnums.ResourceType.TBMFacadeResourceTypeImage, ResourceEnums.StorageLocation.In_expansion_files);
					if(rl.fileExists(path, ResourceEnums.StorageLocation.In_expansion_files)) {
						sprite = createExpansionSprite(path);
						break;
					}
					break;
			}

		} catch (Exception e) {
			// Any failure from a loader is logged and treated as not found, so the empty-sprite
			// fallback below still runs.
			e.printStackTrace();
			sprite = null;
		}

		// Callers always receive a sprite: an empty GISprite is returned when nothing loaded, and
		// the log shows the last path tried.
		if (sprite == null) {
			sprite = new GISprite();
			Log.e(GameScene.class.getSimpleName(), "Texture " + path +  " not found in this scene");
		}

		return sprite;
	}
	
	/**
	 * Returns the pixel width and height of the image at filePath, or null when no stream could be
	 * opened or reading failed.
	 */
	public static CGSize getImageSize(String filePath) {
		CGSize result = null;

		InputStream is = null;

		try {

			// Assets are opened through the AssetManager, expansion files through their provider and
			// resources as the drawable that createSprite loads; external storage treats filePath as
			// a filesystem path.
			if(AppController.getInstance().getStorageLocation() == ResourceEnums.StorageLocation.In_assets) {
				is = AppController.getInstance().getGameView().getContext().getAssets().open(filePath);
			}
			else if(AppController.getInstance().getStorageLocation() == ResourceEnums.StorageLocation.In_expansion_files) {
				is = ExpansionFileProvider.INSTANCE.getInputStream(AppController.getInstance().getContext(), filePath);
			}
			else if(AppController.getInstance().getStorageLocation() == ResourceEnums.StorageLocation.In_resources) {
				Context context = AppController.getInstance().getContext();
				// The drawable is looked up by its resolved name without the extension, so
				// "page.png" on an iPad-class machine becomes the identifier "page_hd". An id of 0
				// means no such drawable exists and leaves is null.
				int resourceId = context.getResources().getIdentifier(resolveResourceName(filePath).split("\\.")[0], "drawable", context.getPackageName());
				if (resourceId != 0) is = context.getResources().openRawResource(resourceId);
			}
			else {
				is = new FileInputStream(filePath);
			}
			
			
			if (is != null) {
				BitmapFactory.Options bfo = new BitmapFactory.Options();
				// only read the dimensions, do not decode the pixels
				bfo.inJustDecodeBounds = true;		
				BitmapFactory.decodeStream(is, null, bfo);
				// The stream is closed before the size is built; outWidth and outHeight were
				// already filled by the bounds-only decode.
				is.close();
				result = CGSize.make(bfo.outWidth, bfo.outHeight);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * External images are cached under their filesystem path through addImageExternal.
	 */
	private static GISprite createExternalSprite(String path) throws Exception {
		return new GISprite(SpriteLoader.loadExternalTexture(path));
	}

	private static GISprite createExpansionSprite(String path) throws Exception {
		return new GISprite(SpriteLoader.loadExpansionTexture(path));
	}

	private static GISprite createAssetSprite(String path) throws Exception {
		return new GISprite(path);
	}

	/**
	 * Returns null when there is no game view yet or no drawable matches, and createSprite then
	 * uses its empty fallback. path is expected to have passed through resolveResourceName
	 * already; its part before the first dot is the drawable name.
	 */
	private static GISprite createResourceSprite(String path) throws Exception {
		GISprite sprite = null;
		GameView gv = AppController.getInstance().getGameView();
		if (gv != null) {
			Context context = gv.getContext().getApplicationContext();
			int resourceId = context.getResources().getIdentifier(path.split("\\.")[0], "drawable", context.getPackageName());
			if (resourceId != 0) {
				sprite = new GISprite(loadResourceTexture(context, resourceId, path));
			}
		}
		return sprite;
	}

	/** Appends "_hd" to the base name on iPad-class devices, keeping the extension. */
	public static String resolveResourceName(String name){
		String path = null;
		if(name != null){
			String machineName = AppController.getInstance().getMachineName();
			// Only the first two dot-separated parts are kept. "page.png" becomes "page_hd.png" on
			// an iPad-class machine and stays "page.png" elsewhere, and a name without a dot gets
			// no extension. A null name returns null.
			String[] nameParts = name.split("\\.");
			path = nameParts[0];
			if(machineName.equalsIgnoreCase("iPad"))
				path += "_hd";
			if(nameParts.length > 1)
				path += "."+nameParts[1];
		}
		return path;
	}

	public static CCTexture2D loadExternalTexture(String path) {
		return CCTextureCache.sharedTextureCache().addImageExternal(path);
	}


	/**
	 * Returns an empty CCTexture2D when the provider gives no stream or decoding fails, so callers
	 * never get null from here.
	 */
	public static CCTexture2D loadExpansionTexture(String path) {
		CCTexture2D retTexture = new CCTexture2D();
		try {
			Context context = AppController.getInstance().getContext();
			InputStream stream = ExpansionFileProvider.INSTANCE.getInputStream(context, path);
			Bitmap bm;
			if (stream != null) {

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDensity = context.getResources().getDisplayMetrics().densityDpi;
				bm = BitmapFactory.decodeStream(stream, null, options);
				stream.close();
				retTexture = createTexture(bm, path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retTexture;
	}

	/**
	 * Decodes the drawable with the same density option as loadExpansionTexture and returns an
	 * empty texture on any exception.
	 */
	private static CCTexture2D loadResourceTexture(Context context, int resourceId, String path) {
		CCTexture2D retTexture = new CCTexture2D();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDensity = context.getResources().getDisplayMetrics().densityDpi;
			Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
			retTexture = createTexture(bm, path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retTexture;
	}

	private static CCTexture2D createTexture(final Bitmap bm, String path) {
		CCTexture2D retTexture = new CCTexture2D();
		
		// A bitmap that reports no config is copied as ARGB_8888; the copy is made mutable either
		// way.
		Bitmap.Config bmpConfig = bm.getConfig();
		if (bmpConfig == null) {
			bmpConfig = Bitmap.Config.ARGB_8888;
		}
		
		final Bitmap customBm = bm.copy(bmpConfig, true);
		
		if (customBm != null) {
			final CCTextureCache textureCache = CCTextureCache
					.sharedTextureCache();
			// The texture is cached under path plus "_new", so these entries use a different key
			// from textures the cache loads by plain path.
			retTexture = textureCache.addImage(customBm, path + "_new");
			
			/*
			 * clean up the copied bitmap
			 */
			if (customBm != null && !customBm.isRecycled()) {
				customBm.recycle();
			}
		}
		
		return retTexture;
	}

}
