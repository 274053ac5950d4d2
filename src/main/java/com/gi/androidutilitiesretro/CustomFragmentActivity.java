package com.gi.androidutilitiesretro;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;

import com.gi.androidutilitiesretro.dialog.ConfigurableDialogFragment;
import com.gi.androidutilitiesretro.dialog.DialogFactory;
import com.gi.androidutilitiesretro.dialog.items.ButtonItem;
import com.gi.androidutilitiesretro.dialog.items.DialogCallback;
import com.gi.androidutilitiesretro.dialog.items.TextItem;

import java.util.List;

/**
 * Base activity that shows one dialog at a time under the tag "dialog" and queues dialog requests
 * made while not resumed until the next onResume. Subclasses must set context before showing
 * dialogs and implement handleDialogMessage.
 */
public abstract class CustomFragmentActivity extends FragmentActivity{
	/** Context */
	protected Context context;
	/** Current dialog */
	protected DialogFragment dialog;
	/** Dialog to be shown */  
	private Integer pendingDialogId;
	/** Message dialog to be shown */
	private Integer pendingMessageId;
	/** Transaction to show dialogs */
	private FragmentTransaction fragmentTransaction;
	@Override
	protected void onResume(){
		// Set before replaying pending requests, so showDialogWhenResumed dispatches at once
		// instead of queueing again.
		resumed = true;
		super.onResume();
        // Each pending id is cleared after dispatch so it is shown only once.
        if(pendingDialogId !=  null){
        	showDialog(pendingDialogId);
        	pendingDialogId = null;
        }
        if(pendingMessageId !=  null){
        	showDialogWhenResumed(pendingMessageId);
        	pendingMessageId = null;
        }        
    }
	/** Shows if activity is resumed */
	private boolean resumed;
	@Override
	protected void onSaveInstanceState(Bundle outState){
		// Once state is saved, fragment transactions can no longer commit safely, so the dialog is
		// closed first, and kept out of the saved fragments; later requests are queued until
		// onResume.
		dismissDialog();
		resumed = false;
		super.onSaveInstanceState(outState);
	}
	/**
	 * Show dialog when activity is resumed. Set as pending if it's not done yet.
	 * @param pendingMessageId message to be shown
	 */
	public void showDialogWhenResumed(int pendingMessageId) {
		// Only one message is kept while paused; a later request overwrites an earlier one.
		if(resumed) this.handleDialogMessage(pendingMessageId);
		else this.pendingMessageId = pendingMessageId;
	}
	/**
	 * Show dialog whose title and message are taken from string resources
	 * @param dialogTheme dialog theme
	 * @param layout to be shown
	 * @param dialogTitleRes dialog title
	 * @param dialogMessageRes dialog message
	 * @param positiveButtonRes positive button
	 * @param positiveListener positive button listener
	 * @param negativeButtonRes negative button
	 * @param negativeListener negative button listener
	 * @param neutralButtonRes neutral button
	 * @param neutralListener neutral button listener
	 */
	public void showResDialog(Integer dialogTheme,Integer layout,Integer dialogTitleRes,Integer dialogMessageRes,Integer positiveButtonRes,DialogInterface.OnClickListener positiveListener,Integer negativeButtonRes,DialogInterface.OnClickListener  negativeListener ,Integer neutralButtonRes,DialogInterface.OnClickListener neutralListener){
		// A null title or message resource passes null on; button ids are passed as resource ids
		// unchanged.
		showAlertDialog(dialogTheme,layout, 
			dialogTitleRes!=null?context.getResources().getString(dialogTitleRes): null,
			dialogMessageRes!=null?context.getResources().getString(dialogMessageRes):null,
			positiveButtonRes,positiveListener,negativeButtonRes,negativeListener,neutralButtonRes,neutralListener
		);
	}
	/**
	 * @see #showResDialog(Integer, Integer, Integer, Integer, Integer, OnClickListener, Integer, OnClickListener, Integer, OnClickListener)
	 */
	public void showAlertDialog(Integer dialogTheme,Integer layout,String dialogTitle,String dialogMessage,Integer positiveButtonRes,DialogInterface.OnClickListener positiveListener,Integer negativeButtonRes,DialogInterface.OnClickListener  negativeListener) {
		showAlertDialog(dialogTheme,layout, dialogTitle, dialogMessage,
			positiveButtonRes,positiveListener,negativeButtonRes,negativeListener,null,null);
	}
	/**
	 * @see #showResDialog(Integer, Integer, Integer, Integer, Integer, OnClickListener, Integer, OnClickListener, Integer, OnClickListener)
	 */
	public void showAlertDialog(Integer dialogTheme,Integer layout,String dialogTitle,String dialogMessage,Integer positiveButtonRes,DialogInterface.OnClickListener positiveListener,Integer negativeButtonRes,DialogInterface.OnClickListener  negativeListener ,Integer neutralButtonRes,DialogInterface.OnClickListener neutralListener) {
		// An existing "dialog" fragment is removed in its own committed transaction; a fresh
		// transaction is then begun because a committed one cannot be reused.
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
        	fragmentTransaction.remove(prev);
            fragmentTransaction.commit();
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
        }
        // Back pops this transaction, removing the dialog.
        fragmentTransaction.addToBackStack(null);
		dialog = DialogFactory.createDialog(context,
			dialogTheme,layout, dialogTitle, dialogMessage,
			positiveButtonRes, positiveListener,
			negativeButtonRes, negativeListener,
			neutralButtonRes, neutralListener);
		// Not cancelable: Back and outside touches do not close it; only its buttons or
		// dismissDialog do.
		dialog.setCancelable(false);
		// show commits with tag "dialog", so the next call finds this fragment and replaces it.
		dialog.show(fragmentTransaction, "dialog");
	}
	public void showItemsDialog(int dialogTheme,int animatedViewId, Animation animation, List<ButtonItem> buttonItems,int layoutId,DialogCallback callback) {
		showItemsDialog(dialogTheme,animatedViewId, animation, buttonItems,null,layoutId,callback);
	}
	public void showItemsDialog(int dialogTheme,int animatedViewId, Animation animation, List<ButtonItem> buttonItems,List<TextItem> textItems,int layoutId){
		showItemsDialog(dialogTheme,animatedViewId, animation, buttonItems,textItems,layoutId,null);
	}
	public void showItemsDialog(int dialogTheme,int animatedViewId, Animation animation, List<ButtonItem> buttonItems,List<TextItem> textItems,int layoutId,DialogCallback callback){
		// Same replace-then-show order as showAlertDialog.
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
        	fragmentTransaction.remove(prev);
            fragmentTransaction.commit();
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
        }
        fragmentTransaction.addToBackStack(null);
		dialog = new ConfigurableDialogFragment(context,dialogTheme, animatedViewId, animation, buttonItems,textItems,callback,layoutId);
    	dialog.setCancelable(false);
		dialog.show(fragmentTransaction, "dialog");	
	}
	public void showViewDialog(int dialogTheme,List<ButtonItem> buttonItems,View customDialogView,DialogCallback callback){
		// Id 0 with a null animation makes ConfigurableDialogFragment skip the animation step.
		showViewDialog(dialogTheme,0,null,buttonItems,customDialogView,callback);
	}
	public void showViewDialog(int dialogTheme,int animatedViewId, Animation animation,List<ButtonItem> buttonItems,View customDialogView,DialogCallback callback){
	fragmentTransaction = getSupportFragmentManager().beginTransaction();
	    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
	    if (prev != null) {
	    	fragmentTransaction.remove(prev);
	        fragmentTransaction.commit();
	        fragmentTransaction = getSupportFragmentManager().beginTransaction();
	    }
	    fragmentTransaction.addToBackStack(null);
	    dialog = new ConfigurableDialogFragment(context,dialogTheme, animatedViewId, animation, buttonItems, callback,customDialogView);
		dialog.setCancelable(false);
		dialog.show(fragmentTransaction, "dialog");	
}
	/**
	 * Handles the event to show a dialog
	 * @param dialogId id of the dialog to be shown
	 */
	public abstract boolean handleDialogMessage(int dialogId);	
	/**
	 * Dismiss the current dialog
	 */
	public void dismissDialog() {
		try{
			// The field still holds the last fragment after dismissal, so a repeated call
			// dismisses the same one again.
			if(dialog != null) dialog.dismiss();
		}catch(NullPointerException npe){}
	}
	/**
	 * which is ignored; both buttons just close the current dialog.
	 */
	public void dismissOnPositive(int which) {
		dismissDialog();
	}
	public void dismissOnNegative(int which) {
		dismissDialog();
	}	
}
