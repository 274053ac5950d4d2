package com.gi.androidutilitiesretro.dialog.items;

import android.app.Dialog;

/**
 * Called once a configurable dialog is built, after its buttons and texts are bound.
 */
public interface DialogCallback {
	public void onDialogCreated(Dialog dialog);
}
