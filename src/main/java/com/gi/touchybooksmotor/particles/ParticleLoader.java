/*
 * Builds a cocos2d particle emitter node from a parsed property list by reading emitter settings
 * under fixed key names and copying them onto a new GIcc2dParticleNode. The path and stream entry
 * points only parse the plist and pass the map to createFromPlist. createFromPlist sets the shared
 * properties first, then the gravity-mode or radius-mode keys chosen by emitterType, then
 * lifespan, emission rate and texture. The texture file name is rewritten from a tiff to a png
 * ending, resolved through ResourceLocator, and loaded in the way the app's configured storage
 * location requires.
 */
package com.gi.touchybooksmotor.particles;

import com.gi.touchybooksmotor.core.AppController;
import com.gi.touchybooksmotor.core.ResourceEnums;
import com.gi.touchybooksmotor.sprites.SpriteLoader;
import com.gi.touchybooksmotor.nodes.cc2d.GIcc2dParticleNode;
import com.gi.touchybooksmotor.resources.ResourceLocator;

import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor4F;
import org.cocos2d.utils.PlistParser;

public class ParticleLoader {
	
	/**
	 * Parses the plist at path with PlistParser; the resulting map must carry every key that
	 * createFromPlist reads.
	 */
	public static GIcc2dParticleNode createFromPath(String path) {
		HashMap<String, Object> pReader = PlistParser.parse(path);
		
		return createFromPlist(pReader);
	}
	
	/**
	 * Same as createFromPath, except the plist is parsed from an already open stream.
	 */
	public static GIcc2dParticleNode createFromStream(InputStream stream) {
		HashMap<String, Object> pReader = PlistParser.parse(stream);
		
		return createFromPlist(pReader);
	}
	
	/**
	 * loads a GIcc2dParticleNode from a parsed plist
	 */
	public static GIcc2dParticleNode createFromPlist(HashMap<String, Object> pReader) {
		// maxParticles is parsed as a float and truncated, so both "100" and "100.0" give a pool
		// of 100 particles. Each required key is read with get(...).toString(), so a missing key
		// throws NullPointerException before the node is finished.
		GIcc2dParticleNode pn = new GIcc2dParticleNode((int) Float.parseFloat(pReader.get("maxParticles").toString()));
		
		pn.setAngle(Float.valueOf(pReader.get("angle").toString()));
		pn.setAngleVar(Float.valueOf(pReader.get("angleVariance").toString()));
		pn.setDuration(Float.valueOf(pReader.get("duration").toString()));
		
		Integer blendFuncSource;
		// The parser may return an Integer or another type for this key, so a direct cast is tried
		// first and, on ClassCastException, the value's text is parsed instead.
		try {
			blendFuncSource = (Integer)pReader.get("blendFuncSource");
		} catch (ClassCastException e) {
			blendFuncSource = Integer.parseInt(pReader.get("blendFuncSource").toString());
		}
		
		Integer blendFuncDestination;
		try {
			blendFuncDestination = (Integer)pReader.get("blendFuncDestination");
		} catch (ClassCastException e) {
			blendFuncDestination = Integer.parseInt(pReader.get("blendFuncDestination").toString());
		}
		
		// Source and destination are passed on as raw blend factor integers, unchanged from the
		// plist.
		pn.setBlendFunc(new ccBlendFunc(blendFuncSource, blendFuncDestination));
		
		float startColorRed = Float.valueOf(pReader.get("startColorRed").toString());
		float startColorGreen = Float.valueOf(pReader.get("startColorGreen").toString());
		float startColorBlue = Float.valueOf(pReader.get("startColorBlue").toString());
		float startColorAlpha = Float.valueOf(pReader.get("startColorAlpha").toString());
		pn.setStartColor(new ccColor4F(
						 startColorRed,
						 startColorGreen,
						 startColorBlue,
						 startColorAlpha
						));
		
		// The variance colour is set separately from the base colour and uses the same four
		// channel keys with a Variance infix.
		float startColorVarianceRed = Float.valueOf(pReader.get("startColorVarianceRed").toString());
		float startColorVarianceGreen = Float.valueOf(pReader.get("startColorVarianceGreen").toString());
		float startColorVarianceBlue = Float.valueOf(pReader.get("startColorVarianceBlue").toString());
		float startColorVarianceAlpha = Float.valueOf(pReader.get("startColorVarianceAlpha").toString());
		
		pn.setStartColorVar(new ccColor4F(
										startColorVarianceRed,
										startColorVarianceGreen,
										startColorVarianceBlue,
										startColorVarianceAlpha
										)
						);
		
		float finishColorRed = Float.valueOf(pReader.get("finishColorRed").toString());
		float finishColorGreen = Float.valueOf(pReader.get("finishColorGreen").toString());
		float finishColorBlue = Float.valueOf(pReader.get("finishColorBlue").toString());
		float finishColorAlpha = Float.valueOf(pReader.get("finishColorAlpha").toString());
		
		pn.setEndColor(new ccColor4F(finishColorRed,finishColorGreen,finishColorBlue,finishColorAlpha));
		
		float finishColorVarianceRed = Float.valueOf(pReader.get("finishColorVarianceRed").toString());
		float finishColorVarianceGreen = Float.valueOf(pReader.get("finishColorVarianceGreen").toString());
		float finishColorVarianceBlue = Float.valueOf(pReader.get("finishColorVarianceBlue").toString());
		float finishColorVarianceAlpha = Float.valueOf(pReader.get("finishColorVarianceAlpha").toString());
		
		pn.setEndColorVar(new ccColor4F(
										finishColorVarianceRed,
										finishColorVarianceGreen,
										finishColorVarianceBlue,
										finishColorVarianceAlpha
										)
						  );
		
		//particle size
		pn.setStartSize(Float.valueOf(pReader.get("startParticleSize").toString()));
		
		pn.setStartSizeVar(Float.valueOf(pReader.get("startParticleSizeVariance").toString()));
		
		pn.setEndSize(Float.valueOf(pReader.get("finishParticleSize").toString()));
		pn.setEndSizeVar(Float.valueOf(pReader.get("finishParticleSizeVariance").toString()));
		
		//position
		pn.setPosition(Float.valueOf(pReader.get("sourcePositionx").toString()),
					   Float.valueOf(pReader.get("sourcePositiony").toString()));
		
		// Position variance is a spread around the source position, taken from the separate x and
		// y variance keys.
		pn.setPosVar(CGPoint.make(Float.valueOf(pReader.get("sourcePositionVariancex").toString()),
								  Float.valueOf(pReader.get("sourcePositionVariancey").toString())
								 )
					 );
		
		//mode
		int emitterType = (int) Float.parseFloat(pReader.get("emitterType").toString());
		
		pn.setEmitterMode(emitterType);
		
		if ( emitterType == 0 ) { // gravity mode

			//gravity
			Float gravityx = Float.valueOf(pReader.get("gravityx").toString());
			
			Float gravityy = Float.valueOf(pReader.get("gravityy").toString());
			// Gravity is stored as one point built from the separate x and y keys.
			pn.setGravity(CGPoint.ccp(gravityx,gravityy));
			
			//speed
			pn.setSpeed(Float.valueOf(pReader.get("speed").toString()));
			
			pn.setSpeedVar(Float.valueOf(pReader.get("speedVariance").toString()));
			
			//radial acceleration
			pn.setRadialAccel(Float.valueOf(pReader.get("radialAcceleration").toString()));
			
			pn.setRadialAccelVar(Float.valueOf(pReader.get("radialAccelVariance").toString()));
			
			// tangential acceleration
			pn.setTangentialAccel(Float.valueOf(pReader.get("tangentialAcceleration").toString()));
			
			pn.setTangentialAccelVar(Float.valueOf(pReader.get("tangentialAccelVariance").toString()));
		}
		else if ( emitterType == 1 ) { // radius mode
			
			// In radius mode the plist's maxRadius becomes the start radius and minRadius the end
			// radius.
			float maxRadius = Float.valueOf(pReader.get("maxRadius").toString());
			
			float maxRadiusVariance = Float.valueOf(pReader.get("maxRadiusVariance").toString());
			
			Float minRadius = Float.valueOf(pReader.get("minRadius").toString());
			
			
			pn.setStartRadius(maxRadius);

			pn.setStartRadiusVar(maxRadiusVariance);

			pn.setEndRadius(minRadius);
			
			// End radius variance is fixed at 0 because the plist carries no variance for
			// minRadius.
			pn.setEndRadiusVar(0f);

			pn.setRotatePerSecond(Float.valueOf(pReader.get("rotatePerSecond").toString()));

			pn.setRotatePerSecondVar(Float.valueOf(pReader.get("rotatePerSecondVariance").toString()));
		}			
		
		pn.setLife(Float.valueOf(pReader.get("particleLifespan").toString()));

		pn.setLifeVar(Float.valueOf(pReader.get("particleLifespanVariance").toString()));
		
		// The rate is derived so the pool refills once per average lifespan: 100 particles with a
		// lifespan of 2 gives 50.
		pn.setEmissionRate(pn.getTotalParticles()/pn.getLife());
		
		//texture		
		String textureFileName = (String)pReader.get("textureFileName");
		// Only a "tiff" ending is replaced: "tiffa.tiff" becomes "tiffa.png".
		textureFileName = fixTextureExtension(textureFileName);
		// Resolves the image path for the corrected name; which loader reads that path depends on
		// the storage location switch below.
		String texturePath = ResourceLocator.getInstance().resolveResource(textureFileName, ResourceEnums.ResourceType.TBMFacadeResourceTypeImage);
		
		// With In_resources no case matches, so no texture is set on the node here.
		switch(AppController.getInstance().getStorageLocation()){
			case In_assets:
				pn.setTexture(CCTextureCache.sharedTextureCache().addImage(texturePath));
				break;
			case In_external_storage:
				pn.setTexture(CCTextureCache.sharedTextureCache().addImageExternal(texturePath));
				break;
			case In_expansion_files:
				pn.setTexture(SpriteLoader.loadExpansionTexture(texturePath));
				break;
		}
		
		// done
		return pn;
	}
	
	/**
	 * The check is case-sensitive and drops exactly four characters, so "smoke.TIFF" is returned
	 * unchanged.
	 */
	private static String fixTextureExtension(String name) {
		return name.endsWith("tiff") ? name.substring(0, name.length() - 4) + "png" : name;
	}
	
}
