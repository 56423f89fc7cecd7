package com.mivatec.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog showing an error message with an OK button, which closes it.
 */
public class ErrorDialog extends AlertDialog {

	public ErrorDialog(Context context, String message) {
		super(context);
		setMessage(message);
		// The dialog dismisses itself when a button is pressed, so no listener is needed.
		setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok),
				(DialogInterface.OnClickListener) null);
	}
}
