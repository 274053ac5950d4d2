package com.gi.touchybooksmotor.nodes.cc2d;

/**
 * Marca los nodos de cocos2d de este tipo del motor.
 */
public interface IGIcc2dParticleNode {
}
