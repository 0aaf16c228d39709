/*
 * Refreshes the radar's text views from one location fix, and is meant to be posted to run where
 * those views may be touched.
 */
package com.bravero.fartkameror;

import android.location.Location;
import android.location.LocationManager;

import com.bravero.fartkameror.status.GpsSignal;
import com.bravero.fartkameror.lite.R;
import com.bravero.fartkameror.model.Camera;

final class DistanceTextUpdater implements Runnable {
	private IndicatorPollingRunnable host;
	private Location location;
	private Camera camera;

	DistanceTextUpdater(IndicatorPollingRunnable host, Location location, Camera camera) {
		this.host = host;
		this.location = location;
		this.camera = camera;
	}

	@Override
	public void run() {
		// Text is shown only for a GPS fix with an OK signal; any other provider or signal resets
		// both extra texts to their defaults.
		if (location.getProvider().equals(LocationManager.GPS_PROVIDER)
			&& host.fragment.gpsService.getService().getLocationTracker().getSignal() == GpsSignal.OK) {
			// With a camera given, only the speed limit view changes; without one, the nearest
			// camera's distance and the camera count are shown instead.
			if (camera != null) {
				host.fragment.maxSpeedTextView.setText(Integer.toString(camera.getSpeed()));
			}
			else {
				Camera next = host.fragment.gpsService.getService().getCameraManager().getNearbyCamera();
				if (next != null) {
					host.fragment.leftExtraTextView.setText(Utils.getBestDistanceString(location.distanceTo(next.getLocation())));
				}
				host.fragment.rightExtraTextView.setText(Integer.toString(host.fragment.gpsService.getService().getCameraManager().getCameraCount()) + " st");
			}
		} else {
			host.fragment.leftExtraTextView.setText(R.string.left_extra_text_default);
			host.fragment.rightExtraTextView.setText(R.string.right_extra_text_default);
		}
	}
}
