/*
 * Registered by MainActivity.onStop when the GPS service is not yet bound, this callback repeats
 * the same steps once the service is ready. If an exit dialog set exitRequested, the service is
 * stopped first, and it is then always unbound.
 */
package com.bravero.fartkameror;

import com.bravero.fartkameror.service.ServiceReadyListener;

/**
 * Unbinds the GPS service.
 * 
 */
final class DisconnectCallback implements ServiceReadyListener {
	private MainActivity activity;
	
	DisconnectCallback(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReady() {
		if(activity.exitRequested) {
			activity.gpsService.stop();
		}
		
		activity.gpsService.disconnect();
	}
	
}
