/*
 * Reacts to camera warnings for the indicator panel by posting UI work through the fragment's
 * handler. Passing a camera swaps back to the speed indicators. An approaching camera swaps to the
 * warning indicators, but only when it is the only camera ahead.
 */
package com.bravero.fartkameror;

import com.bravero.fartkameror.model.Camera;
import com.bravero.fartkameror.proximity.CameraWarnerListener;

final class IndicatorCameraListener implements CameraWarnerListener {
	private IndicatorFragment fragment;
	
	IndicatorCameraListener(IndicatorFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onCameraPassed() {
		this.fragment.handler.post(new ShowSpeedRunnable(this.fragment));
	}
	
	/**
	 * A size of exactly one means this is the first camera ahead, so the layout switches once and
	 * not again for each further camera.
	 */
	@Override
	public final void onCameraApproaching(Camera camera) {
		// Check if this camera is the only one nearby
		if(this.fragment.gpsService.getService().getCameraManager().getAheadCameras().size() == 1) {
			// Start warning UI
			this.fragment.handler.post(new ShowWarningRunnable(this.fragment));
		}
	}
	
}
