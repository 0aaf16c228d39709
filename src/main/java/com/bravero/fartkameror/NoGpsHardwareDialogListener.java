package com.bravero.fartkameror;

import android.content.DialogInterface;

/**
 * Dialog listener.
 * 
 */
final class NoGpsHardwareDialogListener implements DialogInterface.OnClickListener {
	private MainActivity activity;
	
	NoGpsHardwareDialogListener(MainActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Used for devices without GPS hardware. It only dismisses the dialog and finishes.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.finish();
	}
	
}
