package com.gi.touchybooksmotor.input;

import com.gi.touchybooksmotor.input.listeners.InputListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reconoce las entradas de los toques y las entrega al listener activo: un dedo que empieza y
 * termina es un "touch". No entrega nada hasta que se arranca.
 */
public class InputDispatcher {

    private static InputDispatcher instance;

    private List<InputListener> listeners = new ArrayList<InputListener>();

    private InputListener activeListener;

    private boolean started;

    private Map<Integer, TouchPoint> touches = new HashMap<Integer, TouchPoint>();

    public static InputDispatcher getInstance() {
        if (instance == null) {
            instance = new InputDispatcher();
        }
        return instance;
    }

    public void registerListener(InputListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setActiveListener(InputListener listener) {
        this.activeListener = listener;
    }

    public void start() {
        this.started = true;
    }

    public void touchBegan(TouchPoint point) {
        touches.put(point.getId(), point);
    }

    public void touchMoved(TouchPoint point) {
        // Un dedo que se mueve sigue siendo el mismo toque
    }

    public void touchEnded(TouchPoint point) {
        if (touches.remove(point.getId()) != null && started && activeListener != null) {
            activeListener.inputRecognizer(this, new InputEvent("touch", point));
        }
    }

    public void touchCancelled(TouchPoint point) {
        touches.remove(point.getId());
    }
}
