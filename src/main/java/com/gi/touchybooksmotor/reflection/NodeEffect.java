package com.gi.touchybooksmotor.reflection;

import com.gi.touchybooksmotor.elements.base.BaseElement;

import java.util.HashMap;

/**
 * Elemento que aplica un efecto a otro, su padre.
 */
public class NodeEffect extends BaseElement {

    protected BaseElement parent;

    public NodeEffect(String name, HashMap<String, Object> data) {
        super(name, data);
    }

    public void setParent(BaseElement parent) {
        this.parent = parent;
    }
}
