/*
 * Handles the "yes" button of the GPS-disabled dialog. It opens the system location settings and
 * then exits MainActivity, so the user must start the app again after turning GPS on.
 */
package com.bravero.fartkameror;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Dialog listener.
 * 
 */
final class LocationSettingsDialogListener implements DialogInterface.OnClickListener {
	private MainActivity activity;
	
	LocationSettingsDialogListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Show the settings and exit the application
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The settings screen is started before finish, so it opens while this activity closes.
        this.activity.startActivity(intent);
        
        // Exit the application
        dialog.dismiss();
        // Set before finish so that onStop stops the GPS service and does not only unbind it.
        this.activity.exitRequested = true;
        this.activity.finish();
	}
	
}
