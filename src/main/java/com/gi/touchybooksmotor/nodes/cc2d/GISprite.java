/*
 * A cocos2d sprite that belongs to an engine Node, keeping that link in its own
 * CCNodeTBMExtensions helper. The Node constructor calls setContainer when it wraps an
 * IGIcc2dNode, and until then getContainer returns null. The container-backed methods (input
 * listening, interaction box visibility and color) therefore need the sprite to be wrapped in a
 * Node first.
 */
package com.gi.touchybooksmotor.nodes.cc2d;

import com.gi.touchybooksmotor.nodes.Node;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

/**
 * Sprite que pertenece a un Node del motor.
 */
public class GISprite extends CCSprite implements IGIcc2dNode {

    /**
     * Each sprite has its own helper, which holds both the container link and the highlight radius
     * state.
     */
    private CCNodeTBMExtensions ccNodeTBMExtensions = new CCNodeTBMExtensions();

    public GISprite() {
        super();
    }

    public GISprite(CCTexture2D texture) {
        super(texture);
    }

    /**
     * Un sprite de una imagen de los assets.
     */
    public GISprite(String path) {
        super(path);
    }

    @Override
    public Node getContainer() {
        return this.ccNodeTBMExtensions.container();
    }

    @Override
    public void setContainer(Node container) {
        this.ccNodeTBMExtensions.setContainer(container);
    }

    @Override
    public void setListenToInputsEnabled(Boolean enable) {
        // Input listening is stored as the active flag on the Node, which Node.isListeningToInputs
        // reads back.
        this.getContainer().setActive(enable);
    }

    public Boolean isInteractionBoxVisible() {
        return this.getContainer().isInteractionBoxVisible();
    }

    /**
     * La caja del sprite en el espacio de su padre.
     */
    public CGRect interactionBox() {
        // This is the same rectangle that Node.interactionBox returns for this sprite, since both
        // read getBoundingBox.
        return this.getBoundingBox();
    }

    public ccColor3B interactionBoxColor() {
        return this.getContainer().interactionBoxColor();
    }

    public CCNodeTBMExtensions getCcNodeTBMExtensions() {
        return ccNodeTBMExtensions;
    }
}
