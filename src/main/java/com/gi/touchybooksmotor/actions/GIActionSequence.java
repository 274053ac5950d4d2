/*
 * Runs two wrapped actions one after the other on the calling thread; the second starts only after
 * the first's run() returns.
 */
package com.gi.touchybooksmotor.actions;

import com.gi.touchybooksmotor.elements.base.BaseElement;

/**
 * Dos acciones, una tras otra.
 */
public class GIActionSequence extends GIActionWrapper {

    private GIActionWrapper first;

    private GIActionWrapper second;

    public GIActionSequence(String name, BaseElement element, GIActionWrapper first, GIActionWrapper second) {
        // Passes no Runnable of its own, because run() is overridden.
        super(name, element, null);
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        this.first.run();
        this.second.run();
    }
}
