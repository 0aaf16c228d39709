/*
 * Runs on its own thread while the fragment's polling flag is set, and posts a location update to
 * the handler every half second when the signal is OK.
 */
package com.bravero.fartkameror;

import com.bravero.fartkameror.status.GpsSignal;

final class PollingTask implements Runnable {
	final RadarFragment fragment;

	PollingTask(RadarFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		while(fragment.polling) {
	        // Both the tracker and the camera manager must exist before the signal is read.
	        if (fragment.locationService.getService().getLocationTracker() != null && fragment.locationService.getService().getCameraManager() != null) {
	        	if (fragment.locationService.getService().getLocationTracker().getSignal() == GpsSignal.OK) {
	        		fragment.handler.post(new LocationPoster(this));
	        	}
	        }

	        try {
	            Thread.sleep(500L);
	        }
	        catch (InterruptedException ignore) {
	        }
        }
    }
}
