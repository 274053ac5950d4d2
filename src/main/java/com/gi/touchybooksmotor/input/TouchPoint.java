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
     * Un TouchPoint por cada dedo del evento.
     */
    public static List<TouchPoint> fromEvent(MotionEvent event) {
        List<TouchPoint> points = new ArrayList<TouchPoint>();
        for (int i = 0; i < event.getPointerCount(); i++) {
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
