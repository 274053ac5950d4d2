package com.gi.touchybooksmotor.resources;

/**
 * Decide si el libro es compatible con una comprobación.
 */
public interface CompatibilityRule {

    boolean isCompatible(CompatibilityCheck check);
}
