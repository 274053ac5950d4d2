package com.gi.androidutilitiesretro.dialog.items;

import android.view.View;

/**
 * A button of a dialog's layout, found by its view id, and the listener bound to it. A null
 * listener hides the button.
 */
public class ButtonItem {
	private int viewId;
	private View.OnClickListener onClickListener;
	public ButtonItem(int viewId, View.OnClickListener onClickListener) {
		this.viewId = viewId;
		this.onClickListener = onClickListener;
	}
	public int getViewId() {
		return viewId;
	}
	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}
}
