package com.gi.androidutilities.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button which displays its text with a font read from the assets file named by its hint.
 */
public class ButtonTypeface extends Button {
	@SuppressWarnings("deprecation")
	public ButtonTypeface(Context context,AttributeSet attrs) {
	    super(context, attrs);
	    // The hint is the asset path of the font; a button without a hint keeps its default
	    // typeface.
	    CharSequence file = getHint();
	    if(file != null){
		    // Carries over the bold or italic style from XML; getTypeface is null when none was
		    // set.
		    int style = getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle();
		    setTypeface(Typeface.createFromAsset(context.getAssets(), file.toString()), style);
	    }
	}
    
}
