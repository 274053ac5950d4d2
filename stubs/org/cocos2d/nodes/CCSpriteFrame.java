/*
 * Stand-in for cocos2d-android (the engine and its renderer are not rebuilt here): only the members
 * that the project calls. Nodes keep their state; nothing is drawn.
 */
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

/**
 * A rectangle of a texture.
 */
public class CCSpriteFrame {
	private CCTexture2D texture;
	private CGRect rect;

	public CCSpriteFrame(CCTexture2D texture, CGRect rect) {
		this.texture = texture;
		this.rect = rect;
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	public CGRect getRect() {
		return rect;
	}
}
