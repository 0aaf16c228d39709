package com.bravero.fartkameror;

import com.bravero.fartkameror.database.UpdateChecker;

/**
 * Runnable for hiding the action bar after delay, plus other stuff.
 * 
 */
final class HideActionBarRunnable implements Runnable {
	private MainActivity activity;
	
	HideActionBarRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Runs 2000 ms after the service is ready, so the update check gets the service's camera
	 * database.
	 */
	@Override
	public final void run() {
		this.activity.getSupportActionBar().hide();
		
		// Check for updates
		UpdateChecker updateChecker = new UpdateChecker(this.activity);
		
		// Check for updates automatically
        updateChecker.checkForUpdates(false, this.activity.gpsService.getService().getCameraLoader());
	}

}
