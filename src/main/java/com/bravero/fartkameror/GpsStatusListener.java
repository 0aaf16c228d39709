package com.bravero.fartkameror;

import com.bravero.fartkameror.status.GpsSignal;
import com.bravero.fartkameror.status.GpsSignalListener;

/**
 * GPS listener that will display warning when GPS signal is lost.
 * 
 */
final class GpsStatusListener implements GpsSignalListener {
	final MainActivity activity;
	
	GpsStatusListener(MainActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Only posts to the activity's handler, so the view change runs on the UI thread.
	 */
	@Override
	public final void onSignalChanged(GpsSignal status) {
		activity.handler.post(new GpsStatusRunnable(this, status));
	}

}
