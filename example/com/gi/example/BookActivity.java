package com.gi.example;

import android.app.Activity;
import android.os.Bundle;

import com.gi.touchybooksmotor.cards.CardScene;
import com.gi.touchybooksmotor.cards.FlipCard;
import com.gi.touchybooksmotor.core.AppController;
import com.gi.touchybooksmotor.core.ResourceEnums;
import com.gi.touchybooksmotor.facade.TBMFacade;
import com.gi.touchybooksmotor.resources.ResourceLocator;
import com.gi.touchybooksmotor.views.GameView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The app's book screen: the engine's game view with a memory game of four cards, two pairs.
 */
public class BookActivity extends Activity {

	CardScene scene;
	FlipCard[] cards = new FlipCard[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameView gameView = new GameView(this);
		setContentView(gameView);
		AppController.getInstance().setGameView(gameView);
		AppController.getInstance().setStorageLocation(ResourceEnums.StorageLocation.In_assets);
		ResourceLocator.getInstance().setResourcePaths(Arrays.asList("book/images/"), ResourceEnums.ResourceType.TBMFacadeResourceTypeImage);
		// The book names its back image "Back Card.jpg"; its file is back_card.png.
		TBMFacade.getInstance().setNameConversionEnabled(true);

		scene = new CardScene("book", new HashMap<String, Object>());
		String[] images = { "card_a", "card_b", "card_a", "card_b" };
		for (int i = 0; i < cards.length; i++) {
			cards[i] = new FlipCard("card" + i, card("card" + i, images[i]));
			cards[i].getNode().getCocosNode().setPosition(40 + 80 * i, 100);
			scene.addElement(cards[i]);
		}
		scene.onEnter();
	}

	/** A card's data as the book gives it: its images, and its actions by name. */
	private static HashMap<String, Object> card(String name, String image) {
		HashMap<String, Object> actions = new HashMap<String, Object>();
		actions.put("flipFront", call(name, "changeTexture", "frontImage"));
		actions.put("flipBack", call(name, "changeTexture", "backImage"));
		// Every card runs these when its scene judges a pair, so they go to the scene.
		actions.put("success", call("book", "setCanSelectMoreCards", true));
		actions.put("fail", call("book", "setCanSelectMoreCards", true));
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("image", image);
		data.put("backImage", "Back Card.jpg");
		data.put("actions", actions);
		return data;
	}

	/** One action that calls a method of the card or of its scene. */
	private static List<HashMap<String, Object>> call(String target, String method, Object argument) {
		HashMap<String, Object> action = new HashMap<String, Object>();
		action.put("type", "CCCallFunc");
		action.put("parameters", Arrays.asList(target, method, argument));
		return Arrays.asList(action);
	}
}
