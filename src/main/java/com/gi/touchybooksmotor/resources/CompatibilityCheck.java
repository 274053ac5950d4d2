package com.gi.touchybooksmotor.resources;

/**
 * Comportamientos que dependen de la versión del SDK con la que se hizo el libro.
 */
public enum CompatibilityCheck {
    TBMCompatibilityCheckInteractionBoxes1_0,
    TBMCompatibilityCheckAddActorsOrderedByName,
    TBMCompatibilityCheckShowHighlight,
    TBMCompatibilityCheckDispatchTouchByActorName
}
