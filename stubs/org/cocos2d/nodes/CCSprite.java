/*
 * Stand-in for cocos2d-android (the engine and its renderer are not rebuilt here): only the members
 * that the project calls. Nodes keep their state; nothing is drawn.
 */
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccBlendFunc;

/**
 * A node showing a texture, or a part of it.
 */
public class CCSprite extends CCNode {
	private CCTexture2D texture_;

	public CCSprite() {
		this.anchorPoint_ = CGPoint.make(0.5f, 0.5f);
	}

	public CCSprite(CCTexture2D texture) {
		this();
		setTexture(texture);
	}

	/** A sprite of an image of the assets. */
	public CCSprite(String filepath) {
		this(CCTextureCache.sharedTextureCache().addImage(filepath));
	}

	public CCTexture2D getTexture() {
		return texture_;
	}

	public void setTexture(CCTexture2D texture) {
		this.texture_ = texture;
		setContentSize(texture == null ? CGSize.make(0, 0) : texture.getContentSize());
	}

	public void setTextureRect(float x, float y, float width, float height, boolean rotated) {
		setContentSize(CGSize.make(width, height));
	}

	/** Blending only matters when drawing, which the stand-in does not do. */
	public void setBlendFunc(ccBlendFunc blendFunc) {
	}
}
