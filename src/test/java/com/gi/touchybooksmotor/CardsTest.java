/*
 * Plays a memory game of three flip cards and a Score element by sending touch events straight to
 * the scene node. Each card's actions are CCCallFunc maps that call changeTexture on the card
 * itself or record on the element named "score". The shown width tells which image a card
 * displays: 20 for card_a, 22 for card_b, 24 for the back. touch and fingers take game coordinates
 * with a bottom-left origin and flip y for the 320 pixel high view set up in the test. The test
 * checks that a mismatched pair flips back and records "fail", that a matching pair stays face up
 * and records "success", and that selection closes at two cards.
 */
package com.gi.touchybooksmotor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.gi.touchybooksmotor.cards.CardScene;
import com.gi.touchybooksmotor.cards.FlipCard;
import com.gi.touchybooksmotor.core.AppController;
import com.gi.touchybooksmotor.elements.base.BaseElement;
import com.gi.touchybooksmotor.facade.FacadeTypes.ResourceType;
import com.gi.touchybooksmotor.facade.TBMFacade;
import com.gi.touchybooksmotor.nodes.cc2d.GISceneNode;
import com.gi.touchybooksmotor.resources.ResourceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class CardsTest extends EngineTest {

	/** An element of the scene that the cards' "success" and "fail" actions call. */
	public static class Score extends BaseElement {
		/**
		 * Events in the order the card actions call record.
		 */
		List<String> events = new ArrayList<String>();

		public Score(String name, HashMap<String, Object> data) {
			super(name, data);
		}

		public void record(String event) {
			events.add(event);
		}
	}

	/**
	 * Builds one action map: type "CCCallFunc" with parameters target element name, method name
	 * and its single argument.
	 */
	private static HashMap<String, Object> call(String target, String method, Object argument) {
		HashMap<String, Object> action = new HashMap<String, Object>();
		action.put("type", "CCCallFunc");
		action.put("parameters", Arrays.asList(target, method, argument));
		return action;
	}

	/**
	 * Each card is placed at (x, 50), with a front image, a shared back image and the four action
	 * lists the scene runs on flips and on results.
	 */
	private FlipCard card(CardScene scene, String name, String image, float x) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("image", image);
		data.put("backImage", "Back Card.jpg");
		HashMap<String, Object> actions = new HashMap<String, Object>();
		actions.put("flipFront", Arrays.asList(call(name, "changeTexture", "frontImage")));
		actions.put("flipBack", Arrays.asList(call(name, "changeTexture", "backImage")));
		actions.put("success", Arrays.asList(call("score", "record", "success")));
		actions.put("fail", Arrays.asList(call("score", "record", "fail")));
		data.put("actions", actions);
		FlipCard card = new FlipCard(name, data);
		card.getNode().getCocosNode().setPosition(x, 50);
		scene.addElement(card);
		return card;
	}

	/** A finger down and up at a point of the game (origin bottom left) on a 320 pixel high view. */
	private static void touch(GISceneNode sceneNode, float x, float y) {
		// 320 - y turns game coordinates into view coordinates, which start at the top: game y 50
		// becomes view y 270.
		sceneNode.ccTouchesBegan(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 320 - y, 0));
		sceneNode.ccTouchesEnded(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 320 - y, 0));
	}

	/** An event of fingers 0, 1... at points of the game (x, y pairs) on a 320 pixel high view. */
	private static MotionEvent fingers(int action, float... points) {
		// Points come as x, y pairs, so count is half the length; integer division drops an odd
		// trailing value.
		int count = points.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[2 * i];
			coords[i].y = 320 - points[2 * i + 1];
		}
		// Uses the multi-pointer obtain with pointer count, ids and coordinates, and x and y
		// precision 1; all other fields are 0.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static float shownWidth(FlipCard card) {
		return card.getNode().getContentSize().width;
	}

	@Test
	public void memoryGameThroughTouches() {
		// Laying out 480 by 320 gives the 320 pixel height that touch and fingers assume.
		AppController.getInstance().getGameView().layout(0, 0, 480, 320);
		// With name conversion on, images are looked up under book/images/, and "Back Card.jpg"
		// becomes "back_card.png".
		ResourceLocator.getInstance().setResourcePaths(Arrays.asList("book/images/"), ResourceType.TBMFacadeResourceTypeImage);
		TBMFacade.getInstance().setNameConversionEnabled(true);

		CardScene scene = new CardScene("memory", new HashMap<String, Object>());
		// card_a is 20 pixels wide, card_b 22, the back 24
		FlipCard first = card(scene, "first", "card_a", 50);
		FlipCard other = card(scene, "other", "card_b", 100);
		FlipCard twin = card(scene, "twin", "card_a", 150);
		HashMap<String, Object> scoreData = new HashMap<String, Object>();
		scoreData.put("image", "page");
		Score score = new Score("score", scoreData);
		score.getNode().getCocosNode().setPosition(400, 250);
		scene.addElement(score);
		assertEquals("back_card.png", first.getBackImage());
		assertEquals(24, shownWidth(first), 0);

		scene.onEnter();
		GISceneNode sceneNode = (GISceneNode) scene.getNode().getCocosNode();
		// Two fingers, on first and other: lifting the second touches other alone.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		sceneNode.ccTouchesBegan(fingers(MotionEvent.ACTION_DOWN, 50, 50));
		sceneNode.ccTouchesBegan(fingers(MotionEvent.ACTION_POINTER_DOWN | second, 50, 50, 100, 50));
		sceneNode.ccTouchesEnded(fingers(MotionEvent.ACTION_POINTER_UP | second, 50, 50, 100, 50));
		assertEquals(22, shownWidth(other), 0);
		assertEquals(24, shownWidth(first), 0);
		// Lifting the first finger turns first over too, which leaves two cards selected and
		// closes selection.
		sceneNode.ccTouchesEnded(fingers(MotionEvent.ACTION_UP, 50, 50));
		assertEquals(20, shownWidth(first), 0);
		assertFalse(scene.canSelectMoreCards());
		touch(sceneNode, 150, 50);
		assertEquals("selection is closed", 24, shownWidth(twin), 0);

		// Idling the main looper runs the delayed result for the mismatched pair: both turn back
		// to the 24 pixel back and "fail" is recorded.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(24, shownWidth(first), 0);
		assertEquals(24, shownWidth(other), 0);
		assertEquals(Arrays.asList("fail", "fail", "fail"), score.events);
		assertTrue(scene.canSelectMoreCards());

		score.events.clear();
		// first and twin both show card_a, so this pair matches and both stay at the 20 pixel
		// front.
		touch(sceneNode, 50, 50);
		touch(sceneNode, 150, 50);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("success", "success", "success"), score.events);
		assertEquals(20, shownWidth(first), 0);
		assertEquals(20, shownWidth(twin), 0);
		assertTrue(scene.canSelectMoreCards());
	}
}
