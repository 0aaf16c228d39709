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
	 * Used when the GPS check throws. Closing the dialog finishes the activity.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.finish();
	}
	
}
