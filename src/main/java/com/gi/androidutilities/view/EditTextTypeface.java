package com.gi.androidutilities.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText which displays a text reading from an assets font file.
 * The hint holds the font file, optionally followed by "___" and the hint to show.
 */
public class EditTextTypeface extends EditText{
	@SuppressWarnings("deprecation")
	public EditTextTypeface(Context context,AttributeSet attrs) {
	    super(context, attrs);
	    CharSequence hintText = getHint();
	    // "fonts/a.ttf___Name" gives font "fonts/a.ttf" and hint "Name"; without "___" the whole
	    // hint is the font path, and without a hint the default typeface stays.
	    String[] parts = hintText == null ? new String[1] : hintText.toString().split("___");
	    String font = parts[0];
	    String hint = null;
	    if(parts.length>1) hint = parts[1];
	    if(font != null){
		    int style = getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle();
		    setTypeface(Typeface.createFromAsset(context.getAssets(), font), style);
	    }
	    if(hint != null){
	    	// Replaces the combined string so the font path is not shown as the hint.
	    	setHint(hint);
	    }
	}
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
}
