/*
 * Stand-in for cocos2d-android (the engine and its renderer are not rebuilt here): only the members
 * that the project calls. Nodes keep their state; nothing is drawn.
 */
package org.cocos2d.nodes;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;

/**
 * Sprites that share one texture.
 */
public class CCSpriteSheet extends CCNode {
	protected ArrayList<CCSprite> descendants_ = new ArrayList<CCSprite>();
	private CCTexture2D texture_;

	/** A sheet of an image of the assets. */
	public CCSpriteSheet(String fileImage, int capacity) {
		this(CCTextureCache.sharedTextureCache().addImage(fileImage), capacity);
	}

	public CCSpriteSheet(CCTexture2D texture, int capacity) {
		this.texture_ = texture;
	}

	public CCTexture2D getTexture() {
		return texture_;
	}

	public void addChild(CCSprite child, int z, int tag) {
		super.addChild(child, z, tag);
		descendants_.add(child);
	}
}
