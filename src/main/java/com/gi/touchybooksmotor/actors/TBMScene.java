/*
 * Keeps its elements in the order they were added, puts their cocos nodes under its own
 * GISceneNode, and sends each input event to a single element whose interaction box holds the
 * point. addElement keeps the list, the node tree and each element's scene link in step. onEnter
 * enters the elements before the scene itself.
 */
package com.gi.touchybooksmotor.actors;

import com.gi.touchybooksmotor.elements.base.BaseElement;
import com.gi.touchybooksmotor.input.InputEvent;
import com.gi.touchybooksmotor.nodes.Node;
import com.gi.touchybooksmotor.nodes.cc2d.GISceneNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor4B;

/**
 * Escena: sus elementos, dentro de un GISceneNode que recibe los toques. Cada entrada va al
 * elemento que está bajo ella.
 */
public class TBMScene extends BaseElement {

    protected List<BaseElement> elements = new ArrayList<BaseElement>();

    public TBMScene(String name, HashMap<String, Object> data) {
        super(name, data);
    }

    @Override
    public Node createNodeFromData(HashMap<String, Object> data) {
        // The scene node is an opaque white layer: every colour component is 255.
        return new Node(new GISceneNode(ccColor4B.ccc4(255, 255, 255, 255)));
    }

    public void addElement(BaseElement element) {
        this.elements.add(element);
        // The element's node must already exist, because it is parented here.
        this.node.getCocosNode().addChild(element.getNode().getCocosNode());
        element.setScene(this);
    }

    public BaseElement getElement(String name) {
        for (BaseElement element : elements) {
            if (element.getName().equals(name)) {
                return element;
            }
        }
        // With duplicate names the first one added wins; null when none matches.
        return null;
    }

    /**
     * Los elementos añadidos después quedan encima, así que se prueban primero.
     */
    @Override
    public void onInputReceived(InputEvent inputEvent) {
        // Only the first hit gets the event; when no box holds the point, the event is dropped.
        for (int i = elements.size() - 1; i >= 0; i--) {
            BaseElement element = elements.get(i);
            if (CGRect.containsPoint(element.getNode().interactionBox(), inputEvent.getPoint().getLocation())) {
                element.onInputReceived(inputEvent);
                return;
            }
        }
    }

    @Override
    public void onEnter() {
        for (BaseElement element : elements) {
            element.onEnter();
        }
        super.onEnter();
    }
}
