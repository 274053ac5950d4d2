/*
 * Drives the example app end to end under Robolectric. It writes a main expansion file at the path
 * Helpers gives for version code 1 and puts its size, MD5 and a remote-info address into the
 * splash's static fields before building the splash. It then pumps the main looper until the
 * remote info arrives or five seconds pass. Finally it builds the book from the intent the splash
 * started, and uses touch and shows to tap cards through the scene node and print which face each
 * card shows.
 */
package com.gi.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.gi.expansionfileslibrary.R;
import com.gi.touchybooksmotor.cards.FlipCard;
import com.gi.touchybooksmotor.core.AppController;
import com.gi.touchybooksmotor.nodes.cc2d.GISceneNode;
import com.gi.touchybooksmotor.sprites.SpriteLoader;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the example splash under Robolectric with an expansion file it writes, and prints what the
 * screen shows and the remote info received; then follows the splash to the book, touches two pairs
 * of cards and prints what the cards show. Run: mvn -B test -Dtest=ExampleRunner
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		byte[] content = "the book's pages".getBytes("UTF-8");
		// Named the same way ExpansionFileProvider names the main file, here for version code 1,
		// the version the splash declares.
		File mainFile = new File(Helpers.generateSaveFileName(app, Helpers.getExpansionAPKFileName(app, true, 1)));
		// Files.write does not create folders, so the expansion folder is made first.
		mainFile.getParentFile().mkdirs();
		Files.write(mainFile.toPath(), content);
		BookSplashActivity.mainFileSize = content.length;
		// BigInteger with signum 1 reads the digest as non-negative, and %032x restores leading
		// zeros, giving the same 32 lowercase hex digits Md5Utils produces.
		BookSplashActivity.mainFileMd5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
		File info = File.createTempFile("remote-info", ".json");
		Files.write(info.toPath(), "{\"catalogue\":\"spring\"}".getBytes("UTF-8"));
		// A file: URI lets URL.openStream read the remote info without a network.
		BookSplashActivity.remoteInfoUrl = info.toURI().toString();

		// setup() drives the activity through create, start, resume and visible.
		BookSplashActivity activity = Robolectric.buildActivity(BookSplashActivity.class).setup().get();
		System.out.println("Expansion file: " + mainFile);
		// onRemoteInfoLoaded runs on the main looper, which Robolectric runs only when idled, so
		// the loop idles and sleeps; the 5000 ms cap ends it with remoteInfo still null if nothing
		// arrives.
		long end = System.currentTimeMillis() + 5000;
		while (BookSplashActivity.remoteInfo == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		boolean panelShown = activity.findViewById(R.id.progress_layout).getVisibility() == View.VISIBLE;
		System.out.println("Screen: the splash, download panel " + (panelShown ? "shown" : "hidden"));
		System.out.println("Remote info received: " + BookSplashActivity.remoteInfo);

		// The splash opened the book and finished.
		Intent next = shadowOf(activity).getNextStartedActivity();
		System.out.println("Splash finished: " + activity.isFinishing() + "; next: " + next.getComponent().getShortClassName());
		BookActivity book = Robolectric.buildActivity(BookActivity.class, next).setup().get();
		System.out.println("Book: " + shows(book));
		// Cards 0 and 1 show card_a and card_b, so the scene judges a fail; cards 0 and 2 both
		// show card_a.
		touch(book, 0, 1);
		System.out.println("Book, after touching a pair that differs: " + shows(book));
		touch(book, 0, 2);
		System.out.println("Book, after touching a pair that matches: " + shows(book));
	}

	/** The host's part: a finger down and up on each card, through the scene node. */
	private static void touch(BookActivity book, int... cards) {
		GISceneNode sceneNode = (GISceneNode) book.scene.getNode().getCocosNode();
		// cocos2d y grows upward and MotionEvent y grows downward, so y is flipped: a card at y
		// 100 in a 480-high view is touched at 380.
		float height = AppController.getInstance().getGameView().getHeight();
		for (int card : cards) {
			CGPoint position = book.cards[card].getNode().getCocosNode().getPosition();
			sceneNode.ccTouchesBegan(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, position.x, height - position.y, 0));
			sceneNode.ccTouchesEnded(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, position.x, height - position.y, 0));
		}
		// Runs the pair check that CardScene posted after the second card.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What each card shows: its front image's name, or "back". */
	private static String shows(BookActivity book) {
		StringBuilder shown = new StringBuilder();
		for (FlipCard card : book.cards) {
			CCTexture2D texture = ((CCSprite) card.getNode().getCocosNode()).getTexture();
			// A card counts as showing its back when its sprite's texture is the very object a
			// sprite built from the back image gets.
			boolean back = texture == SpriteLoader.createSprite(card.getBackImage()).getTexture();
			shown.append(card.getName()).append(' ').append(back ? "back" : card.getFrontImage()).append("  ");
		}
		// Drops the two spaces left after the last card.
		return shown.toString().trim();
	}
}
