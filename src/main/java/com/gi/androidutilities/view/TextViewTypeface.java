/*
 * A TextView whose hint, when set, names an assets font file that replaces its typeface.
 */
package com.gi.androidutilities.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView which displays a text reading from an assets font file.
 */
public class TextViewTypeface extends TextView{
	@SuppressWarnings("deprecation")
	public TextViewTypeface(Context context,AttributeSet attrs) {
	    super(context, attrs);
	    CharSequence src = getHint();
	    if(src != null){
		    // Keeps the bold or italic style from the layout, falling back to NORMAL when no
		    // typeface is set yet.
		    int style = getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle();
		    setTypeface(Typeface.createFromAsset(context.getAssets(), src.toString()), style);
	    }
	}
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
}
