package com.bravero.fartkameror;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bravero.fartkameror.model.Camera;
import com.bravero.fartkameror.proximity.CameraWarnerListener;

/**
 * Camera listener.
 * 
 */
final class SpeedometerCameraListener implements CameraWarnerListener {
	private SpeedometerFragment fragment;
	
	SpeedometerCameraListener(SpeedometerFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Posted to the fragment's handler so the view change runs on the thread that created it.
	 */
	@Override
	public final void onCameraPassed() {
		// Camera passed, so background should turn green again
		this.fragment.handler.post(new GreenBackgroundRunnable(fragment));
	}

	/**
	 * Only the first active camera starts the red warning. Later ones see a count above one and
	 * leave the running blink alone.
	 */
	@Override
	public final void onCameraApproaching(Camera camera) {
		// Check if this camera is the only one nearby
		if(fragment.gpsService.getService().getCameraManager().getAheadCameras().size() == 1) {
			// Start warning UI
			fragment.handler.post(new RedBackgroundRunnable(fragment));
		}
		
		// Send the analytics event
		Tracker tracker = ((FartkamerorApplication) fragment.getActivity().getApplication()).getTracker();
		tracker.send(new HitBuilders.EventBuilder().setCategory("CAMERA WARNING").setAction(Integer.toString(camera.getPkId())).build());
	}
	
}
