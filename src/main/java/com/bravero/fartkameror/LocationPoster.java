/*
 * Hands the tracker's current location to the area view; the polling thread posts it through the
 * fragment's handler so the view changes on that thread.
 */
package com.bravero.fartkameror;

import android.location.Location;

final class LocationPoster implements Runnable {

	private PollingTask pollingTask;

	LocationPoster(PollingTask pollingTask) {
		super();
		this.pollingTask = pollingTask;
	}

	@Override
	public void run() {
		Location location = pollingTask.fragment.locationService.getService().getLocationTracker().getLocation();
		pollingTask.fragment.areaView.updateLocation(location);
	}
}
