package com.gi.touchybooksmotor.facade;

import android.content.Context;

import com.gi.touchybooksmotor.core.AppController;
import com.gi.touchybooksmotor.views.GameView;

/**
 * Fachada del motor sobre AppController, con el interruptor de conversión de nombres.
 */
public class TBMFacade {

    private static TBMFacade instance;

    private boolean nameConversionEnabled;

    public static TBMFacade getInstance() {
        if (instance == null) {
            instance = new TBMFacade();
        }
        return instance;
    }

    public FacadeTypes.StorageLocation getStorageLocation() {
        return AppController.getInstance().getStorageLocation();
    }

    public GameView getView() {
        return AppController.getInstance().getGameView();
    }

    /**
     * Lo que necesita ExpansionFilesManager para encontrar el fichero de expansión: el contexto de la app.
     */
    public Context getExpansionInfo() {
        return AppController.getInstance().getContext();
    }

    public boolean isNameConversionEnabled() {
        return nameConversionEnabled;
    }

    public void setNameConversionEnabled(boolean nameConversionEnabled) {
        this.nameConversionEnabled = nameConversionEnabled;
    }
}
