/*
 * Handles the "exit" button of the GPS dialog by dismissing the dialog and finishing MainActivity.
 */
package com.bravero.fartkameror;

import android.content.DialogInterface;

/**
 * Dialog listener.
 * 
 */
final class ExitDialogListener implements DialogInterface.OnClickListener {
	private MainActivity activity;
	
	ExitDialogListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Exit the application
		dialog.dismiss();
		// Set before finish so that MainActivity.onStop stops the GPS service rather than only
		// unbinding it.
		this.activity.exitRequested = true;
		this.activity.finish();
	}
	
}
