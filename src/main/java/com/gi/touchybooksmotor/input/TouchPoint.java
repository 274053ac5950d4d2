package com.gi.touchybooksmotor.input;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

/**
 * Un dedo de un MotionEvent, con su posición en coordenadas de OpenGL.
 */
public class TouchPoint {

    private int id;

    private CGPoint location;

    public TouchPoint(int id, CGPoint location) {
        this.id = id;
        this.location = location;
    }

    /**
     * Un TouchPoint por cada dedo del evento; si un dedo baja o sube con otros en pantalla, solo ese.
     */
    public static List<TouchPoint> fromEvent(MotionEvent event) {
        List<TouchPoint> points = new ArrayList<TouchPoint>();
        int action = event.getActionMasked();
        boolean onePointer = action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP;
        int first = onePointer ? event.getActionIndex() : 0;
        int end = onePointer ? first + 1 : event.getPointerCount();
        for (int i = first; i < end; i++) {
            CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(i), event.getY(i)));
            points.add(new TouchPoint(event.getPointerId(i), location));
        }
        return points;
    }

    public int getId() {
        return id;
    }

    public CGPoint getLocation() {
        return location;
    }
}
