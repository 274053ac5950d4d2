/*
 * Stand-in for cocos2d-android (the engine and its renderer are not rebuilt here): only the members
 * that the project calls. Nodes keep their state; nothing is drawn.
 */
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;

/**
 * Textures by key, sized from their real images. An image that can't be read gives null.
 */
public class CCTextureCache {
	private static CCTextureCache shared;
	private Map<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		if (shared == null) shared = new CCTextureCache();
		return shared;
	}

	/** An image of the assets of the director's activity. */
	public CCTexture2D addImage(String path) {
		try {
			return add(path, CCDirector.sharedDirector().getActivity().getAssets().open(path));
		} catch (IOException e) {
			return null;
		}
	}

	/** An image file. */
	public CCTexture2D addImageExternal(String path) {
		try {
			return add(path, new FileInputStream(path));
		} catch (IOException e) {
			return null;
		}
	}

	public CCTexture2D addImage(Bitmap bitmap, String key) {
		CCTexture2D texture = new CCTexture2D(bitmap.getWidth(), bitmap.getHeight());
		textures.put(key, texture);
		return texture;
	}

	private CCTexture2D add(String key, InputStream in) throws IOException {
		CCTexture2D texture = textures.get(key);
		if (texture == null) {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, bounds);
			if (bounds.outWidth <= 0) {
				in.close();
				return null;
			}
			texture = new CCTexture2D(bounds.outWidth, bounds.outHeight);
			textures.put(key, texture);
		}
		in.close();
		return texture;
	}
}
