/*
 * Builds a themed Dialog whose content is a layout resource or a supplied View. It wires button
 * listeners, fills TextViews from string resources, starts an optional animation and finally
 * passes the dialog to a callback. Both public constructors go through the private one, which
 * stores the shared fields and resets layoutId to -1 and callback to null before each constructor
 * fills in its own variant. onCreateDialog reads only these fields, so everything must be given at
 * construction.
 */
package com.gi.androidutilitiesretro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.gi.androidutilitiesretro.dialog.items.ButtonItem;
import com.gi.androidutilitiesretro.dialog.items.DialogCallback;
import com.gi.androidutilitiesretro.dialog.items.TextItem;

import java.util.List;

public class ConfigurableDialogFragment extends DialogFragment{
	private Context context;
	private int themeResId;
	private DialogCallback callback;
	private int animatedViewId;
	private Animation animation;
	private List<TextItem> textItems;
	private List<ButtonItem> buttonItems;
	private int layoutId;
	private View customDialogView;
    public ConfigurableDialogFragment(Context context, int themeResId, int animatedViewId, Animation animation, List<ButtonItem> buttonItems, List<TextItem> textItems, DialogCallback callback,int layoutId){
    	this(context,  themeResId,  animatedViewId,  animation,  buttonItems,  textItems);
    	this.layoutId = layoutId;
    	this.callback = callback;
    }
    public ConfigurableDialogFragment(Context context, int themeResId, int animatedViewId, Animation animation, List<ButtonItem> buttonItems,  DialogCallback callback,View customDialogView){
    	this(context,  themeResId,  animatedViewId,  animation,  buttonItems,  null);
    	this.customDialogView = customDialogView;
    	this.callback = callback;
    }
    private ConfigurableDialogFragment(Context context, int themeResId, int animatedViewId, Animation animation, List<ButtonItem> buttonItems, List<TextItem> textItems) {
    	super();
    	this.context = context;
    	this.themeResId = themeResId;
    	this.animatedViewId = animatedViewId;
    	this.animation = animation;
    	this.buttonItems = buttonItems;
    	this.textItems = textItems;
       	// -1 means no layout resource, so onCreateDialog falls back to customDialogView; the
       	// layout constructor overwrites it right after.
       	this.layoutId = -1;
       	this.callback = null;
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(context,themeResId);
        // A layout id takes precedence over a custom view; with neither, no content view is set.
        if(layoutId != -1) dialog.setContentView(layoutId);
        else if(customDialogView != null) dialog.setContentView(customDialogView);
        if(buttonItems !=  null){
	        int i =0;
	        while(i<buttonItems.size()){
	        	ButtonItem buttonItem = buttonItems.get(i);
	        	View button = dialog.findViewById(buttonItem.getViewId()); 
	        	// Ids not found in the dialog are skipped; a found button with no listener is
	        	// hidden with GONE.
	        	if(button != null){
		        	View.OnClickListener onClickListener = buttonItem.getOnClickListener();
		        	if(onClickListener != null) button.setOnClickListener(onClickListener);
		        	else button.setVisibility(View.GONE);
	        	}
	        	i++;
	        }
        }
        if(textItems !=  null){
	        int j =0;
	        while(j<textItems.size()){
	        	// Each item is guarded on its own, so a missing view or a non-TextView skips only
	        	// that item; the int goes to setText as a string resource id.
	        	try{
		        	TextItem textItem = textItems.get(j);
		        	TextView textView = (TextView)dialog.findViewById(textItem.getViewId()); 
		        	textView.setText(textItem.getText());
	        	}catch(Exception e){}
	        	j++;
	        }
        }
        if(animation != null && animatedViewId != 0) dialog.findViewById(animatedViewId).startAnimation(animation);
        // Runs last, so the callback gets the dialog with content, listeners and texts already
        // applied.
        if(callback != null) callback.onDialogCreated(dialog);
        return dialog;
    }
}
