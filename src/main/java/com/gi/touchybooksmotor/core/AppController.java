package com.gi.touchybooksmotor.core;

import android.content.Context;
import android.os.Build;

import com.gi.androidutilities.device.DeviceUtils;
import com.gi.touchybooksmotor.views.GameView;

import org.cocos2d.nodes.CCDirector;

/**
 * Estado de la aplicación que usa el motor: la ubicación de los recursos y la vista del juego.
 */
public class AppController {

    private static AppController instance;

    private ResourceEnums.StorageLocation storageLocation = ResourceEnums.StorageLocation.In_assets;

    private GameView gameView;

    public static AppController getInstance() {
        if (instance == null) {
            instance = new AppController();
        }
        return instance;
    }

    public ResourceEnums.StorageLocation getStorageLocation() {
        return storageLocation;
    }

    public void setStorageLocation(ResourceEnums.StorageLocation storageLocation) {
        this.storageLocation = storageLocation;
    }

    public GameView getGameView() {
        return gameView;
    }

    /**
     * La vista se une al director de cocos2d, que toma de ella su actividad.
     */
    public void setGameView(GameView gameView) {
        this.gameView = gameView;
        CCDirector.sharedDirector().attachInView(gameView);
    }

    public Context getContext() {
        return gameView.getContext();
    }

    /**
     * "iPad" en las tabletas, como en los libros de iOS, y el modelo del dispositivo en los demás.
     */
    public String getMachineName() {
        return DeviceUtils.isTablet(getContext()) ? "iPad" : Build.MODEL;
    }
}
