package com.gi.touchybooksmotor.managers;

/**
 * Elemento de las listas de ResourceLocator.
 */
public class SpriteCache {
}
