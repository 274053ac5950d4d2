package com.gi.touchybooksmotor.nodes;

import com.gi.touchybooksmotor.elements.base.BaseElement;
import com.gi.touchybooksmotor.nodes.cc2d.IGIcc2dNode;
import com.gi.touchybooksmotor.resources.ResourceLocator;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Un nodo de cocos2d y su controlador, el elemento al que pertenece.
 */
public class Node {

    private CCNode cocosNode;

    private BaseElement controller;

    private boolean active;

    private ccColor3B interactionBoxColor = ccColor3B.ccc3(255, 0, 0);

    public Node(CCNode cocosNode) {
        this.cocosNode = cocosNode;
        if (cocosNode instanceof IGIcc2dNode) {
            ((IGIcc2dNode) cocosNode).setContainer(this);
        }
    }

    public CCNode getCocosNode() {
        return cocosNode;
    }

    public BaseElement getController() {
        return controller;
    }

    public void setController(BaseElement controller) {
        this.controller = controller;
    }

    public CGPoint getPosition() {
        return cocosNode.getPosition();
    }

    public CGSize getContentSize() {
        return cocosNode.getContentSize();
    }

    public CGPoint getAnchorPoint() {
        return cocosNode.getAnchorPoint();
    }

    /**
     * El área que recibe los toques: la caja del nodo de cocos2d, en el espacio de su padre.
     */
    public CGRect interactionBox() {
        return cocosNode.getBoundingBox();
    }

    /**
     * Las cajas de interacción se ven en modo debug.
     */
    public Boolean isInteractionBoxVisible() {
        return ResourceLocator.debugEnabled;
    }

    public ccColor3B interactionBoxColor() {
        return interactionBoxColor;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Un nodo activo escucha las entradas.
     */
    public boolean isListeningToInputs() {
        return active;
    }
}
