package com.gi.touchybooksmotor.input;

/**
 * Una entrada reconocida, como "touch", y el punto donde ocurrió.
 */
public class InputEvent {

    private String name;

    private TouchPoint point;

    public InputEvent(String name, TouchPoint point) {
        this.name = name;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public TouchPoint getPoint() {
        return point;
    }
}
