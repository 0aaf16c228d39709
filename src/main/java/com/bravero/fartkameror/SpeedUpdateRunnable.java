package com.bravero.fartkameror;

import android.location.Location;
import android.location.LocationManager;

import com.bravero.fartkameror.status.GpsSignal;
import com.bravero.fartkameror.lite.R;
import com.bravero.fartkameror.model.Camera;

/**
 * Updates all the per-second updated info on the display.
 * 
 * Speed and distance primarily.
 * 
 */
final class SpeedUpdateRunnable implements Runnable {
	private LocationPollingRunnable poller;
	private Location location;
	private Camera camera;
	
	SpeedUpdateRunnable(LocationPollingRunnable poller,
			Location location, Camera camera) {
		this.poller = poller;
		this.location = location;
		this.camera = camera;
	}
	
	/**
	 * Fixes from any other provider, or any signal other than OK, show the default value instead.
	 * Example: 13.9 m/s times 3.6 is 50.04, which rounds to 50 km/h.
	 */
	@Override
	public final void run() {
		// Check if we are currently taking the location from GPS and the signal is OK
		if(location.getProvider().equals(LocationManager.GPS_PROVIDER) &&
		        poller.fragment.gpsService.getService().getLocationTracker().getSignal() == GpsSignal.OK) {
			// Send the info to speedometer display
			// 3.6f is just the conversion coefficient for m/s to km/h
			poller.fragment.speedTextView.setText(Integer.toString(Math.round(location.getSpeed() * 3.6f)));

			// If we have closest camera, update the distance view
			if(camera != null) {
				// distanceTo gives meters. With no camera, the previous distance text stays as it
				// was.
				poller.fragment.distanceTextView.setText(
				        Utils.getBestDistanceString(location.distanceTo(camera.getLocation())));
			}
		} else {
			poller.fragment.speedTextView.setText(R.string.default_speedometer_value);
		}
	}
	
}
