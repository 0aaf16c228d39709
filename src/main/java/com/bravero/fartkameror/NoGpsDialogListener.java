package com.bravero.fartkameror;

import android.content.DialogInterface;

/**
 * Dialog listener.
 * 
 */
final class NoGpsDialogListener implements DialogInterface.OnClickListener {
	private MainActivity activity;
	
	NoGpsDialogListener(MainActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Used for devices without GPS hardware and when the GPS check throws. It only dismisses the
	 * dialog and finishes.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.finish();
	}
	
}
