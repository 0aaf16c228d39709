/*
 * Starts the SpeedometerFragment's camera listener and polling thread once the GPS service is
 * bound. It is registered from onStart when the service is not yet connected.
 */
package com.bravero.fartkameror;

import com.bravero.fartkameror.service.ServiceReadyListener;

/**
 * Starts tracking.
 * 
 */
final class SpeedometerStartCallback implements ServiceReadyListener {
	private SpeedometerFragment fragment;
	
	SpeedometerStartCallback(SpeedometerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onReady() {
		fragment.startTracking();
	}
	
}
