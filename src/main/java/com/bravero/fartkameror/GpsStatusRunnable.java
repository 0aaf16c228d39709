package com.bravero.fartkameror;

import android.view.View;

import com.bravero.fartkameror.status.GpsSignal;

/**
 * Thread for updating ui on GPS status change.
 * 
 */
final class GpsStatusRunnable implements Runnable {
	private GpsStatusListener listener;
	private GpsSignal status;

	GpsStatusRunnable(GpsStatusListener listener, GpsSignal status) {
		this.listener = listener;
		this.status = status;
	}
	
	@Override
	public final void run() {
		// Any status other than OK counts as missing, so the warning shows for every non-OK value.
		if(this.status == GpsSignal.OK) {
			// GPS signal is ready
			this.listener.activity.noGpsSignalView.setVisibility(View.GONE);
		} else {
			// GPS signal is missing
			this.listener.activity.noGpsSignalView.setVisibility(View.VISIBLE);
		}
	}
}
