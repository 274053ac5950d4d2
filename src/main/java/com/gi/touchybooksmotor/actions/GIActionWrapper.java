/*
 * Pairs a name and its element with a Runnable; run() calls that Runnable directly on the caller's
 * thread.
 */
package com.gi.touchybooksmotor.actions;

import com.gi.touchybooksmotor.elements.base.BaseElement;

/**
 * Una acción con nombre que se ejecuta para su elemento.
 */
public class GIActionWrapper {

    private String name;

    protected BaseElement element;

    private Runnable action;

    public GIActionWrapper(String name, BaseElement element, Runnable action) {
        this.name = name;
        this.element = element;
        this.action = action;
    }

    public String getName() {
        return name;
    }

    /**
     * With a null action this throws NullPointerException unless a subclass overrides run().
     */
    public void run() {
        this.action.run();
    }
}
