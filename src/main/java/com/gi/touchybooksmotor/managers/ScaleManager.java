package com.gi.touchybooksmotor.managers;

import com.gi.touchybooksmotor.core.AppController;

/**
 * Factor de escala de las imágenes: 2 en las tabletas ("iPad"), que usan las imágenes _hd, y 1 en los demás.
 */
public class ScaleManager {

    private static ScaleManager instance;

    public static ScaleManager getInstance() {
        if (instance == null) {
            instance = new ScaleManager();
        }
        return instance;
    }

    public float getScaleFactor() {
        return "iPad".equalsIgnoreCase(AppController.getInstance().getMachineName()) ? 2 : 1;
    }
}
