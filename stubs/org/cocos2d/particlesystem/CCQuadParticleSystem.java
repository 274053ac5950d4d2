/*
 * Stand-in for cocos2d-android (the engine and its renderer are not rebuilt here): only the members
 * that the project calls. Nodes keep their state; nothing is drawn.
 */
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor4F;

/**
 * A particle system: it keeps the values it is given and emits nothing.
 */
public class CCQuadParticleSystem extends CCNode {
	private int totalParticles;
	private float angle;
	private float angleVar;
	private float duration;
	private ccBlendFunc blendFunc;
	private ccColor4F startColor;
	private ccColor4F startColorVar;
	private ccColor4F endColor;
	private ccColor4F endColorVar;
	private float startSize;
	private float startSizeVar;
	private float endSize;
	private float endSizeVar;
	private CGPoint posVar;
	private int emitterMode;
	private CGPoint gravity;
	private float speed;
	private float speedVar;
	private float radialAccel;
	private float radialAccelVar;
	private float tangentialAccel;
	private float tangentialAccelVar;
	private float startRadius;
	private float startRadiusVar;
	private float endRadius;
	private float endRadiusVar;
	private float rotatePerSecond;
	private float rotatePerSecondVar;
	private float life;
	private float lifeVar;
	private float emissionRate;
	private CCTexture2D texture;

	/**
	 * Only the count is stored in this stub, which allocates nothing, unlike cocos2d-android,
	 * whose constructor also allocates particle and quad buffers sized to that count.
	 */
	public CCQuadParticleSystem(int numberOfParticles) {
		this.totalParticles = numberOfParticles;
	}

	public int getTotalParticles() {
		return totalParticles;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public void setAngleVar(float angleVar) {
		this.angleVar = angleVar;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public void setBlendFunc(ccBlendFunc blendFunc) {
		this.blendFunc = blendFunc;
	}

	public ccColor4F getStartColor() {
		return startColor;
	}

	public void setStartColor(ccColor4F startColor) {
		this.startColor = startColor;
	}

	public void setStartColorVar(ccColor4F startColorVar) {
		this.startColorVar = startColorVar;
	}

	public void setEndColor(ccColor4F endColor) {
		this.endColor = endColor;
	}

	public void setEndColorVar(ccColor4F endColorVar) {
		this.endColorVar = endColorVar;
	}

	public void setStartSize(float startSize) {
		this.startSize = startSize;
	}

	public void setStartSizeVar(float startSizeVar) {
		this.startSizeVar = startSizeVar;
	}

	public void setEndSize(float endSize) {
		this.endSize = endSize;
	}

	public void setEndSizeVar(float endSizeVar) {
		this.endSizeVar = endSizeVar;
	}

	public void setPosVar(CGPoint posVar) {
		this.posVar = posVar;
	}

	public int getEmitterMode() {
		return emitterMode;
	}

	public void setEmitterMode(int emitterMode) {
		this.emitterMode = emitterMode;
	}

	public CGPoint getGravity() {
		return gravity;
	}

	public void setGravity(CGPoint gravity) {
		this.gravity = gravity;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setSpeedVar(float speedVar) {
		this.speedVar = speedVar;
	}

	public void setRadialAccel(float radialAccel) {
		this.radialAccel = radialAccel;
	}

	public void setRadialAccelVar(float radialAccelVar) {
		this.radialAccelVar = radialAccelVar;
	}

	public void setTangentialAccel(float tangentialAccel) {
		this.tangentialAccel = tangentialAccel;
	}

	public void setTangentialAccelVar(float tangentialAccelVar) {
		this.tangentialAccelVar = tangentialAccelVar;
	}

	public float getStartRadius() {
		return startRadius;
	}

	public void setStartRadius(float startRadius) {
		this.startRadius = startRadius;
	}

	public void setStartRadiusVar(float startRadiusVar) {
		this.startRadiusVar = startRadiusVar;
	}

	public float getEndRadius() {
		return endRadius;
	}

	public void setEndRadius(float endRadius) {
		this.endRadius = endRadius;
	}

	public void setEndRadiusVar(float endRadiusVar) {
		this.endRadiusVar = endRadiusVar;
	}

	public void setRotatePerSecond(float rotatePerSecond) {
		this.rotatePerSecond = rotatePerSecond;
	}

	public void setRotatePerSecondVar(float rotatePerSecondVar) {
		this.rotatePerSecondVar = rotatePerSecondVar;
	}

	public float getLife() {
		return life;
	}

	public void setLife(float life) {
		this.life = life;
	}

	public void setLifeVar(float lifeVar) {
		this.lifeVar = lifeVar;
	}

	public float getEmissionRate() {
		return emissionRate;
	}

	public void setEmissionRate(float emissionRate) {
		this.emissionRate = emissionRate;
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	public void setTexture(CCTexture2D texture) {
		this.texture = texture;
	}
}
