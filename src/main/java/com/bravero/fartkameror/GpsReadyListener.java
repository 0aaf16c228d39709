/*
 * Starts the fragment's radar once the service controller reports ready, for the case where it was
 * not yet connected in onStart.
 */
package com.bravero.fartkameror;

import com.bravero.fartkameror.service.ServiceReadyListener;

final class GpsReadyListener implements ServiceReadyListener {
	private RadarFragment fragment;

	GpsReadyListener(RadarFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReady() {
		fragment.startRadar();
	}

}
