/*
 * Stand-in for cocos2d-android (the engine and its renderer are not rebuilt here): only the members
 * that the project calls. Nodes keep their state; nothing is drawn.
 */
package org.cocos2d.types;

public class CGRect {
	public CGPoint origin;
	public CGSize size;

	public CGRect(float x, float y, float width, float height) {
		this.origin = CGPoint.make(x, y);
		this.size = CGSize.make(width, height);
	}

	public static CGRect make(float x, float y, float width, float height) {
		return new CGRect(x, y, width, height);
	}

	public static float midX(CGRect rect) {
		return rect.origin.x + rect.size.width / 2;
	}

	public static float midY(CGRect rect) {
		return rect.origin.y + rect.size.height / 2;
	}

	public static boolean containsPoint(CGRect rect, CGPoint point) {
		return point.x >= rect.origin.x && point.y >= rect.origin.y
				&& point.x <= rect.origin.x + rect.size.width && point.y <= rect.origin.y + rect.size.height;
	}
}
