/*
 * Pairs a view id with the string resource id shown in that TextView.
 */
package com.gi.androidutilitiesretro.dialog.items;

public class TextItem {
	private int viewId;
	private int text;
	public TextItem(int viewId, int text) {
		this.viewId = viewId;
		this.text = text;
	}
	public int getViewId() {
		return viewId;
	}
	public int getText() {
		return text;
	}
	
}
