package com.gi.touchybooksmotor.input.listeners;

import com.gi.touchybooksmotor.input.InputDispatcher;
import com.gi.touchybooksmotor.input.InputEvent;

/**
 * Recibe las entradas que reconoce el InputDispatcher.
 */
public interface InputListener {

    void inputRecognizer(InputDispatcher dispatcher, InputEvent inputEvent);
}
