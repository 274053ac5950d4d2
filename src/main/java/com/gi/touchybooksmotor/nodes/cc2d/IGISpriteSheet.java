package com.gi.touchybooksmotor.nodes.cc2d;

import com.gi.touchybooksmotor.nodes.Node;

/**
 * Sprite sheet que pertenece a un Node del motor.
 */
public interface IGISpriteSheet {

    Node getContainer();

    void setContainer(Node container);
}
