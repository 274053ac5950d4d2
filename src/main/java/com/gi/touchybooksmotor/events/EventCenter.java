package com.gi.touchybooksmotor.events;

import com.gi.touchybooksmotor.elements.base.BaseElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Eventos entre elementos: al publicar un evento, cada observador de ese evento y ese emisor
 * ejecuta la acción con el nombre del evento.
 */
public class EventCenter {

    private static EventCenter instance;

    private List<Object[]> observers = new ArrayList<Object[]>();

    public static EventCenter getInstance() {
        if (instance == null) {
            instance = new EventCenter();
        }
        return instance;
    }

    public void addObserver(String event, Object sender, BaseElement observer) {
        this.observers.add(new Object[] { event, sender, observer });
    }

    public void post(String event, Object sender) {
        for (Object[] observer : new ArrayList<Object[]>(this.observers)) {
            if (observer[0].equals(event) && observer[1] == sender) {
                ((BaseElement) observer[2]).runActionNamed(event);
            }
        }
    }
}
