package com.bravero.fartkameror;

import android.location.Location;

import com.bravero.fartkameror.model.Camera;

/**
 * Polls for location updates.
 * 
 */
final class LocationPollingRunnable implements Runnable {
	final SpeedometerFragment fragment;
	
	LocationPollingRunnable(SpeedometerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		// Checked once per pass. An interrupted sleep is swallowed, so only a cleared flag ends
		// the loop.
		while(fragment.running) {
			// Get the most current location
			if(fragment.gpsService.getService().getLocationTracker() != null) {
				Location location = fragment.gpsService.getService().getLocationTracker().getLocation();
				if(location != null) {
					Camera closestCamera = null;

					// Find the closest camera to the current position
					if(!fragment.gpsService.getService().getCameraManager().getAheadCameras().isEmpty()) {
						for(Camera camera : fragment.gpsService.getService().getCameraManager().getAheadCameras()) {
							if(closestCamera == null) {
								closestCamera = camera;
								continue;
							}
							
							// Only a strictly closer camera replaces the pick, so ties keep the
							// earlier camera in list order.
							if(location.distanceTo(camera.getLocation()) < location.distanceTo(closestCamera.getLocation())) {
								closestCamera = camera;
							}
						}
					}
					
					// Run the UI updater in UI thread
					fragment.handler.post(new SpeedUpdateRunnable(this, location, closestCamera));
				}
			}
			
            try {
				// 500 ms between polls gives about two speed updates per second.
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				// Ignore, we are most likely exiting the program and thus we should shutdown.
			}
		}
	}

}
