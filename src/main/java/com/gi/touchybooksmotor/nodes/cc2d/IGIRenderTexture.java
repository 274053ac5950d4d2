package com.gi.touchybooksmotor.nodes.cc2d;

import com.gi.touchybooksmotor.nodes.Node;

import org.cocos2d.types.ccColor3B;

/**
 * Render texture que pertenece a un Node del motor y dibuja su caja de interacción.
 */
public interface IGIRenderTexture {

    Node getContainer();

    void setContainer(Node container);

    Boolean isInteractionBoxVisible();

    ccColor3B interactionBoxColor();
}
