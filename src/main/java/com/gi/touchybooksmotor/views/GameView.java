package com.gi.touchybooksmotor.views;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * La vista OpenGL en la que se dibuja el juego.
 */
public class GameView extends GLSurfaceView {

    public GameView(Context context) {
        super(context);
    }
}
