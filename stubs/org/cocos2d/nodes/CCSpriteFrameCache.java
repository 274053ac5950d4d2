/*
 * Stand-in for cocos2d-android (the engine and its renderer are not rebuilt here): only the members
 * that the project calls. Nodes keep their state; nothing is drawn.
 */
package org.cocos2d.nodes;

import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.utils.PlistParser;

/**
 * The frames of the sprite sheets, by name, read from their plists ("frames": name to a dictionary
 * whose "frame" is "{{x,y},{w,h}}").
 */
public class CCSpriteFrameCache {
	private static CCSpriteFrameCache shared;
	private Map<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		if (shared == null) shared = new CCSpriteFrameCache();
		return shared;
	}

	/**
	 * Frames of a plist of the assets, on the texture its metadata names beside it, or else the image
	 * of the same name.
	 */
	@SuppressWarnings("unchecked")
	public void addSpriteFrames(String plist) {
		HashMap<String, Object> dictionary = PlistParser.parse(plist);
		HashMap<String, Object> metadata = (HashMap<String, Object>) dictionary.get("metadata");
		String texturePath = plist.substring(0, plist.lastIndexOf('.')) + ".png";
		if (metadata != null && metadata.get("textureFileName") != null) {
			texturePath = plist.substring(0, plist.lastIndexOf('/') + 1) + metadata.get("textureFileName");
		}
		addSpriteFrames(dictionary, CCTextureCache.sharedTextureCache().addImage(texturePath));
	}

	@SuppressWarnings("unchecked")
	public void addSpriteFrames(HashMap<String, Object> dictionary, CCTexture2D texture) {
		HashMap<String, Object> frameDictionaries = (HashMap<String, Object>) dictionary.get("frames");
		for (Map.Entry<String, Object> entry : frameDictionaries.entrySet()) {
			String frame = (String) ((HashMap<String, Object>) entry.getValue()).get("frame");
			String[] numbers = frame.replaceAll("[{} ]", "").split(",");
			CGRect rect = CGRect.make(Float.parseFloat(numbers[0]), Float.parseFloat(numbers[1]), Float.parseFloat(numbers[2]), Float.parseFloat(numbers[3]));
			frames.put(entry.getKey(), new CCSpriteFrame(texture, rect));
		}
	}

	public CCSpriteFrame spriteFrameByName(String name) {
		return frames.get(name);
	}
}
