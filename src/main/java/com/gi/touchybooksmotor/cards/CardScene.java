package com.gi.touchybooksmotor.cards;

import android.os.Handler;
import android.os.Looper;

import com.gi.touchybooksmotor.actors.TBMScene;
import com.gi.touchybooksmotor.events.EventCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Escena del juego de memoria. Tras la segunda carta se cierra la selección y, cuando se ha
 * atendido ese toque, se juzga la pareja: "success" o "fail" se publica desde la escena, y la
 * acción de las cartas vuelve a abrir la selección.
 */
public class CardScene extends TBMScene {

    private List<FlipCard> selectedCards = new ArrayList<FlipCard>();

    private boolean canSelectMoreCards = true;

    public CardScene(String name, HashMap<String, Object> data) {
        super(name, data);
    }

    /**
     * Muestra el reverso de la carta que entra en la escena.
     */
    public void addCard(FlipCard card) {
        card.setBackImage(card.getBackImage(), true);
    }

    public void selectCard(FlipCard card) {
        this.selectedCards.add(card);
        if (this.selectedCards.size() == 2) {
            this.canSelectMoreCards = false;
            // La carta se voltea después de seleccionarse, así que se juzga al terminar ese toque
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    checkSelectedCards();
                }
            });
        }
    }

    private void checkSelectedCards() {
        FlipCard first = this.selectedCards.get(0);
        FlipCard second = this.selectedCards.get(1);
        this.selectedCards.clear();
        if (first.isMatch(second)) {
            EventCenter.getInstance().post("success", this);
        } else {
            first.runActionNamed("flipBack");
            second.runActionNamed("flipBack");
            EventCenter.getInstance().post("fail", this);
        }
    }

    public boolean canSelectMoreCards() {
        return canSelectMoreCards;
    }

    public void setCanSelectMoreCards(Boolean canSelectMoreCards) {
        this.canSelectMoreCards = canSelectMoreCards;
    }
}
