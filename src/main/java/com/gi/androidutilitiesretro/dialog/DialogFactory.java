/*
 * Builds an AlertDialog inside a DialogFragment. createDialog passes its arguments to
 * AlertDialogFragment, which keeps them in fields until onCreateDialog applies them to an
 * AlertDialog.Builder. Each null argument skips its builder call, so a dialog can have any mix of
 * theme, view, title, message and the three buttons.
 */
package com.gi.androidutilitiesretro.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Builds the alert dialogs that CustomFragmentActivity shows. A null argument leaves that part of
 * the dialog out.
 */
public class DialogFactory {

	public static DialogFragment createDialog(Context context, Integer dialogTheme, Integer layout, String dialogTitle, String dialogMessage, Integer positiveButtonRes, OnClickListener positiveListener, Integer negativeButtonRes, OnClickListener negativeListener, Integer neutralButtonRes, OnClickListener neutralListener) {
		return new AlertDialogFragment(context, dialogTheme, layout, dialogTitle, dialogMessage, positiveButtonRes, positiveListener, negativeButtonRes, negativeListener, neutralButtonRes, neutralListener);
	}

	/**
	 * Keeps the arguments until the fragment asks for its dialog.
	 */
	public static class AlertDialogFragment extends DialogFragment {
		private Context context;
		private Integer dialogTheme;
		private Integer layout;
		private String dialogTitle;
		private String dialogMessage;
		private Integer[] buttonRes;
		private OnClickListener[] listeners;

		public AlertDialogFragment(Context context, Integer dialogTheme, Integer layout, String dialogTitle, String dialogMessage, Integer positiveButtonRes, OnClickListener positiveListener, Integer negativeButtonRes, OnClickListener negativeListener, Integer neutralButtonRes, OnClickListener neutralListener) {
			this.context = context;
			this.dialogTheme = dialogTheme;
			this.layout = layout;
			this.dialogTitle = dialogTitle;
			this.dialogMessage = dialogMessage;
			// Both arrays keep the order positive, negative, neutral, so buttonRes[i] pairs with
			// listeners[i] in onCreateDialog.
			this.buttonRes = new Integer[] { positiveButtonRes, negativeButtonRes, neutralButtonRes };
			this.listeners = new OnClickListener[] { positiveListener, negativeListener, neutralListener };
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// With no theme the builder uses the context's default dialog theme.
			AlertDialog.Builder builder = dialogTheme != null ? new AlertDialog.Builder(context, dialogTheme) : new AlertDialog.Builder(context);
			// layout is a layout resource id that the builder inflates into the dialog.
			if (layout != null) builder.setView(layout);
			if (dialogTitle != null) builder.setTitle(dialogTitle);
			if (dialogMessage != null) builder.setMessage(dialogMessage);
			// A button is added only when its text resource is set; its listener may be null, and
			// the button still dismisses the dialog.
			if (buttonRes[0] != null) builder.setPositiveButton(buttonRes[0], listeners[0]);
			if (buttonRes[1] != null) builder.setNegativeButton(buttonRes[1], listeners[1]);
			if (buttonRes[2] != null) builder.setNeutralButton(buttonRes[2], listeners[2]);
			return builder.create();
		}
	}
}
