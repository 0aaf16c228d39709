/*
 * Passes the service-ready event to MainActivity.onServiceReady. MainActivity.onStart registers it
 * when the GPS service is not yet bound.
 */
package com.bravero.fartkameror;

import com.bravero.fartkameror.service.ServiceReadyListener;

/**
 * Service ready listener.
 * 
 */
final class GpsReadyCallback implements ServiceReadyListener {
	private MainActivity activity;
	
	GpsReadyCallback(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReady() {
		activity.onServiceReady();
	}
}
