package com.gi.touchybooksmotor.nodes.cc2d;

import com.gi.touchybooksmotor.nodes.Node;

/**
 * Nodo de cocos2d que pertenece a un Node del motor.
 */
public interface IGIcc2dNode {

    Node getContainer();

    void setContainer(Node container);

    void setListenToInputsEnabled(Boolean enable);
}
