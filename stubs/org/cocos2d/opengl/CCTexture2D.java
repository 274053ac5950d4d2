/*
 * Stand-in for cocos2d-android (the engine and its renderer are not rebuilt here): only the members
 * that the project calls. Nodes keep their state; nothing is drawn.
 */
package org.cocos2d.opengl;

import org.cocos2d.types.CGSize;

/**
 * A texture: only its size is kept.
 */
public class CCTexture2D {
	private CGSize contentSize;

	public CCTexture2D() {
		this(0, 0);
	}

	public CCTexture2D(float width, float height) {
		this.contentSize = CGSize.make(width, height);
	}

	public CGSize getContentSize() {
		return contentSize;
	}
}
