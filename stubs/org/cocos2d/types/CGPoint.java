/*
 * Stand-in for cocos2d-android (the engine and its renderer are not rebuilt here): only the members
 * that the project calls. Nodes keep their state; nothing is drawn.
 */
package org.cocos2d.types;

public class CGPoint {
	public float x;
	public float y;

	public CGPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static CGPoint make(float x, float y) {
		return new CGPoint(x, y);
	}

	public static CGPoint ccp(float x, float y) {
		return new CGPoint(x, y);
	}

	public static CGPoint zero() {
		return new CGPoint(0, 0);
	}

	public static CGPoint ccpSub(CGPoint a, CGPoint b) {
		return new CGPoint(a.x - b.x, a.y - b.y);
	}

	public static boolean equalToPoint(CGPoint a, CGPoint b) {
		return a.x == b.x && a.y == b.y;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
