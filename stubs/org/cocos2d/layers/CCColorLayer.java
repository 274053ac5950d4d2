/*
 * Stand-in for cocos2d-android (the engine and its renderer are not rebuilt here): only the members
 * that the project calls. Nodes keep their state; nothing is drawn.
 */
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

/**
 * A layer of one colour that takes touches.
 */
public class CCColorLayer extends CCNode {
	/** The colour only matters when drawing, which the stand-in does not do. */
	public CCColorLayer(ccColor4B color) {
	}

	public CCColorLayer(ccColor4B color, float width, float height) {
		this(color);
		setContentSize(CGSize.make(width, height));
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		return false;
	}
}
