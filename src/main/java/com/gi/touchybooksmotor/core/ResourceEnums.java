package com.gi.touchybooksmotor.core;

import com.gi.touchybooksmotor.facade.FacadeTypes;

/**
 * Los tipos de recursos del motor, que son los de la fachada.
 */
public interface ResourceEnums extends FacadeTypes {
}
