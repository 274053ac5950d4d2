/*
 * Checks the engine's graphics nodes under Robolectric native graphics mode: particle systems
 * built from plists, sprite sheets, render textures and the reflection node. A Proxy implementing
 * GL11 records every call as a string and fills glReadPixels buffers with a pattern holding row
 * and column, so drawing and pixel reading are checked without a GL context. Resources come from
 * the book's assets, or from copies on external storage with the storage location switched.
 * restoreGl puts CCDirector.gl and the debug flag back after each test, because both are static.
 */
package com.gi.touchybooksmotor;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.gi.touchybooksmotor.cards.FlipCard;
import com.gi.touchybooksmotor.core.AppController;
import com.gi.touchybooksmotor.elements.base.BaseElement;
import com.gi.touchybooksmotor.facade.FacadeTypes.ResourceType;
import com.gi.touchybooksmotor.facade.FacadeTypes.StorageLocation;
import com.gi.touchybooksmotor.nodes.Node;
import com.gi.touchybooksmotor.nodes.cc2d.GIRenderTexture;
import com.gi.touchybooksmotor.nodes.cc2d.GISprite;
import com.gi.touchybooksmotor.nodes.cc2d.GISpriteSheet;
import com.gi.touchybooksmotor.nodes.cc2d.GIcc2dParticleNode;
import com.gi.touchybooksmotor.reflection.ReflectionNode;
import com.gi.touchybooksmotor.resources.ResourceLocator;
import com.gi.touchybooksmotor.resources.VersionChecker;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest extends EngineTest {
	/**
	 * Captured when the test object is built, so restoreGl can put it back after a test replaces
	 * it.
	 */
	private final GL10 defaultGl = CCDirector.gl;
	/** Each GL call as its name and arguments; glVertexPointer keeps its buffer's first value. */
	private final List<String> calls = new ArrayList<String>();
	/**
	 * For glReadPixels, args[2] is width, args[3] height and args[6] the buffer. Each pixel is
	 * opaque with the row in bits 16 to 23, then 0x800, then the column in the low byte; row 0,
	 * column 17 gives 0xFF000817.
	 */
	private final GL11 recordingGl = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class }, (proxy, method, args) -> {
		if (method.getName().equals("glReadPixels")) {
			IntBuffer pixels = (IntBuffer) args[6];
			for (int row = 0; row < (Integer) args[3]; row++)
				for (int column = 0; column < (Integer) args[2]; column++)
					pixels.put(0xFF000000 | row << 16 | 0x800 | column);
		}
		// A FloatBuffer last argument is recorded by its first value. glDrawArrays(2, 0, 4) is
		// recorded as "glDrawArrays[2, 0]4", where 2 is GL_LINE_LOOP.
		Object last = args[args.length - 1] instanceof FloatBuffer ? ((FloatBuffer) args[args.length - 1]).get(0) : args[args.length - 1];
		calls.add(method.getName() + Arrays.asList(args).subList(0, args.length - 1) + last);
		return null;
	});

	@After
	public void restoreGl() {
		CCDirector.gl = defaultGl;
		ResourceLocator.debugEnabled = false;
	}

	private static HashMap<String, Object> image(String image) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("image", image);
		return data;
	}

	@Test
	public void particlesFromAssetsAndFiles() throws Exception {
		ResourceLocator.getInstance().setResourcePaths(Arrays.asList("book/particles/"), ResourceType.TBMFacadeResourceTypeImage);
		GIcc2dParticleNode gravity = GIcc2dParticleNode.particleWithFileMine("book/particles/fire.plist");
		assertEquals(50, gravity.getTotalParticles());
		assertEquals(0, gravity.getEmitterMode());
		assertEquals(-30, gravity.getGravity().y, 0);
		assertEquals(25, gravity.getEmissionRate(), 0);
		assertEquals(0.5f, gravity.getStartColor().g, 0);
		assertEquals(100, gravity.getPosition().x, 0);
		assertSame(CCTextureCache.sharedTextureCache().addImage("book/particles/fire.png"), gravity.getTexture());

		// Copies the plist with emitterType changed from 0 to 1, which is radius mode, and writes
		// it beside the fire.png copy on external storage.
		String plist = new String(activity.getAssets().open("book/particles/fire.plist").readAllBytes(), "UTF-8");
		File file = copyToStorage("book/particles/fire.png", "Books/particles/fire.png");
		File radiusPlist = new File(file.getParent(), "ring.plist");
		Files.write(radiusPlist.toPath(), plist.replace("<key>emitterType</key><integer>0", "<key>emitterType</key><integer>1").getBytes("UTF-8"));
		// The texture of the copied plist is found through the external root "Books/" and the
		// resource path "particles/".
		AppController.getInstance().setStorageLocation(StorageLocation.In_external_storage);
		ResourceLocator.getInstance().setResourcePaths(Arrays.asList("particles/"), ResourceType.TBMFacadeResourceTypeImage);
		ResourceLocator.getInstance().setExternalRoot("Books/", "");
		GIcc2dParticleNode radius = GIcc2dParticleNode.particleWithFileMine(radiusPlist.getPath());
		assertEquals(1, radius.getEmitterMode());
		assertEquals(80, radius.getStartRadius(), 0);
		assertEquals(10, radius.getEndRadius(), 0);
		assertNull(radius.getGravity());
		assertEquals(8, radius.getTexture().getContentSize().width, 0);
	}

	@Test
	public void spriteSheetFramesAndDebugDrawing() throws Exception {
		GISpriteSheet sheet = new GISpriteSheet("book/sheets/sheet.png", 2);
		// right.png starts 32 pixels into the 64 pixel wide sheet texture.
		assertEquals(32, CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("right.png").getRect().origin.x, 0);
		assertEquals(64, CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("right.png").getTexture().getContentSize().width, 0);

		CCTexture2D fromAssets = new CCTexture2D(64, 32);
		// Given a texture, the sheet's frames use that texture rather than one loaded from the
		// image.
		new GISpriteSheet(fromAssets, "book/sheets/sheet.png", 2);
		assertSame(fromAssets, CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("left.png").getTexture());
		// No expansion file: a sheet without frames, that still enters the scene.
		AppController.getInstance().setStorageLocation(StorageLocation.In_expansion_files);
		new GISpriteSheet(fromAssets, "book/sheets/sheet.png", 2).onEnter();

		File image = copyToStorage("book/sheets/sheet.png", "Books/sheet.png");
		copyToStorage("book/sheets/sheet.plist", "Books/sheet.plist");
		AppController.getInstance().setStorageLocation(StorageLocation.In_external_storage);
		CCTexture2D texture = new CCTexture2D(64, 32);
		new GISpriteSheet(texture, image.getPath(), 2);
		assertSame(texture, CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("left.png").getTexture());

		AppController.getInstance().setStorageLocation(StorageLocation.In_assets);
		FlipCard card = new FlipCard("card", image("book/images/card_a.png"));
		GISprite sprite = (GISprite) card.getNode().getCocosNode();
		sprite.setPosition(50, 40);
		sheet.addChild(sprite, 0, 0);
		sheet.draw(recordingGl);
		assertTrue("nothing is drawn outside debug and before SDK 1.8", calls.isEmpty());

		// Debug mode plus SDK 1.8 enables debug drawing. Two draws give two frames, so the
		// circle's first vertex value shows as 20.0 and then 21.0. Mode 0 is GL_POINTS and 5126 is
		// GL_FLOAT.
		ResourceLocator.debugEnabled = true;
		VersionChecker.getInstance().setSdkVersion("1.8");
		sheet.draw(recordingGl);
		sheet.draw(recordingGl);
		assertTrue(calls.contains("glDrawArrays[2, 0]4"));
		assertTrue(calls.contains("glDrawArrays[0, 0]1"));
		// The highlight circle around the card's centre (10, 10 in the card), its radius one larger each frame
		assertTrue(calls.contains("glDrawArrays[2, 0]32"));
		assertTrue(calls.contains("glVertexPointer[2, 5126, 0]20.0"));
		assertTrue(calls.contains("glVertexPointer[2, 5126, 0]21.0"));
	}

	@Test
	public void renderTextureFromAnImage() throws Exception {
		GIRenderTexture texture = new GIRenderTexture("book/images/page.png");
		assertEquals(40, texture.getContentSize().width, 0);
		assertEquals(30, texture.getInitialSprite().getContentSize().height, 0);

		CCDirector.gl = recordingGl;
		// Reads 40 by 20 pixels from y 10. The expected values show bitmap row y holding buffer
		// row 10 + (19 - y): row 12 holds buffer row 17. The row number lands in the blue byte and
		// the column in the red byte.
		Bitmap bitmap = texture.getImageFromBuffer(0, 10, 40, 20);
		// Row 10 of the buffer is the bitmap's last row, with red and blue swapped.
		assertEquals(20, bitmap.getHeight());
		assertEquals(0xFF000000 | 0x800 | 17, bitmap.getPixel(0, 19 - 7));
		assertEquals(0xFF000000 | 39 << 16 | 0x800 | 10, bitmap.getPixel(39, 19));

		texture.setPosition(100, 100);
		CGPoint corner = texture.convertToNodeSpace(CGPoint.make(80, 85));
		assertEquals(0, corner.x, 0);
		assertEquals(30, corner.y, 0);

		ResourceLocator.debugEnabled = true;
		texture.setContainer(new Node(new GISprite()));
		calls.clear();
		// In debug mode the texture draws a 4-vertex line loop.
		texture.draw(recordingGl);
		assertTrue(calls.contains("glDrawArrays[2, 0]4"));
	}

	@Test
	public void reflectionAddsARenderTextureOfTheNodeSize() {
		BaseElement page = new BaseElement("page", image("book/images/page.png"));
		ReflectionNode reflection = new ReflectionNode("reflection", image("book/images/card_b.png"));
		reflection.setParent(page);
		reflection.onEnter();
		CCNode node = reflection.getNode().getCocosNode();
		assertTrue(node.isRunning());
		GIRenderTexture texture = (GIRenderTexture) node.getChildren().get(0);
		// The render texture takes the reflection image's size: card_b is 22 pixels wide.
		assertEquals(22, texture.getContentSize().width, 0);
		assertEquals(22, texture.getSprite().getContentSize().height, 0);

		// Anchored at the bottom centre: the parent's image moves by the node's bottom-left corner.
		node.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		node.setPosition(100, 50);
		GISprite parentImage = new GISprite();
		reflection.drawReflection(new GISprite(), parentImage);
		assertEquals(-89, parentImage.getPosition().x, 0);
		assertEquals(-50, parentImage.getPosition().y, 0);
	}
}
