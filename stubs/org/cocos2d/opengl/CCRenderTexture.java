/*
 * Stand-in for cocos2d-android (the engine and its renderer are not rebuilt here): only the members
 * that the project calls. Nodes keep their state; nothing is drawn.
 */
package org.cocos2d.opengl;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * A texture that nodes are drawn into between begin() and end(), shown by its sprite, a child at
 * its origin. Nothing is drawn.
 */
public class CCRenderTexture extends CCNode {
	private CCTexture2D texture_;
	private CCSprite sprite_;

	public CCRenderTexture(int width, int height) {
		this.contentSize_ = CGSize.make(width, height);
		this.texture_ = new CCTexture2D(width, height);
		this.sprite_ = new CCSprite(texture_);
		this.sprite_.setAnchorPoint(CGPoint.zero());
		super.addChild(sprite_, 0, 0);
	}

	public CCTexture2D getTexture() {
		return texture_;
	}

	public CCSprite getSprite() {
		return sprite_;
	}

	public void begin() {
	}

	public void end() {
	}

	public void clear(float r, float g, float b, float a) {
	}

	public void reset(GL10 gl) {
	}
}
