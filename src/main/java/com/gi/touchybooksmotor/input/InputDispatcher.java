package com.gi.touchybooksmotor.input;

import com.gi.touchybooksmotor.input.listeners.InputListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reconoce las entradas de los toques y las entrega al listener activo: un dedo que empieza y
 * termina es un "touch". No entrega nada hasta que se arranca.
 */
public class InputDispatcher {

    private static InputDispatcher instance;

    private List<InputListener> listeners = new ArrayList<InputListener>();

    private InputListener activeListener;

    private boolean started;

    /** Los dedos que han empezado y aún no han terminado, por su id. */
    private Set<Integer> touches = new HashSet<Integer>();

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
        touches.add(point.getId());
    }

    public void touchMoved(TouchPoint point) {
        // Un dedo que se mueve sigue siendo el mismo toque
    }

    public void touchEnded(TouchPoint point) {
        if (touches.remove(point.getId()) && started && activeListener != null) {
            activeListener.inputRecognizer(this, new InputEvent("touch", point));
        }
    }

    public void touchCancelled(TouchPoint point) {
        touches.remove(point.getId());
    }
}
