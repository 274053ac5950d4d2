/*
 * Stand-in for cocos2d-android (the engine and its renderer are not rebuilt here): only the members
 * that the project calls. Nodes keep their state; nothing is drawn.
 */
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * A node of the scene graph: position, anchor point, size, scale and children.
 */
public class CCNode {
	protected CGPoint position_ = CGPoint.zero();
	protected CGPoint anchorPoint_ = CGPoint.zero();
	protected CGPoint anchorPointInPixels_ = CGPoint.zero();
	protected CGSize contentSize_ = CGSize.make(0, 0);
	protected float scaleX_ = 1;
	protected float scaleY_ = 1;
	protected CCNode parent_;
	protected List<CCNode> children_ = new ArrayList<CCNode>();
	protected boolean isRunning_;

	public void setPosition(CGPoint position) {
		this.position_ = CGPoint.make(position.x, position.y);
	}

	public void setPosition(float x, float y) {
		this.position_ = CGPoint.make(x, y);
	}

	public CGPoint getPosition() {
		return position_;
	}

	public void setAnchorPoint(CGPoint anchorPoint) {
		setAnchorPoint(anchorPoint.x, anchorPoint.y);
	}

	public void setAnchorPoint(float x, float y) {
		this.anchorPoint_ = CGPoint.make(x, y);
		this.anchorPointInPixels_ = getAnchorPointInPixels();
	}

	public CGPoint getAnchorPoint() {
		return anchorPoint_;
	}

	public CGPoint getAnchorPointInPixels() {
		CGSize size = getContentSize();
		return CGPoint.make(anchorPoint_.x * size.width, anchorPoint_.y * size.height);
	}

	public CGSize getContentSize() {
		return contentSize_;
	}

	public void setContentSize(CGSize size) {
		this.contentSize_ = CGSize.make(size.width, size.height);
		this.anchorPointInPixels_ = getAnchorPointInPixels();
	}

	public void setScale(float scale) {
		this.scaleX_ = scale;
		this.scaleY_ = scale;
	}

	public void addChild(CCNode child) {
		addChild(child, 0, 0);
	}

	public void addChild(CCNode child, int z, int tag) {
		child.parent_ = this;
		children_.add(child);
	}

	public List<CCNode> getChildren() {
		return children_;
	}

	public void onEnter() {
		isRunning_ = true;
	}

	public boolean isRunning() {
		return isRunning_;
	}

	/** Draws nothing: the renderer is not rebuilt. */
	public void draw(GL10 gl) {
	}

	/** Draws nothing: the renderer is not rebuilt. */
	public void visit(GL10 gl) {
	}

	/** The node's rectangle in its parent's space (rotation is not kept). */
	public CGRect getBoundingBox() {
		CGSize size = getContentSize();
		CGPoint anchor = getAnchorPointInPixels();
		return CGRect.make(position_.x - anchor.x * scaleX_, position_.y - anchor.y * scaleY_, size.width * scaleX_, size.height * scaleY_);
	}

	/** A point in world space to this node's space, through its ancestors from the root down. */
	public CGPoint convertToNodeSpace(CGPoint worldPoint) {
		List<CCNode> chain = new ArrayList<CCNode>();
		for (CCNode node = this; node != null; node = node.parent_) {
			chain.add(0, node);
		}
		CGPoint point = CGPoint.make(worldPoint.x, worldPoint.y);
		for (CCNode node : chain) {
			CGPoint anchor = node.getAnchorPointInPixels();
			point = CGPoint.make((point.x - node.position_.x) / node.scaleX_ + anchor.x, (point.y - node.position_.y) / node.scaleY_ + anchor.y);
		}
		return point;
	}
}
