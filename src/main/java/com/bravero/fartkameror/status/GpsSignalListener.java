package com.bravero.fartkameror.status;

public interface GpsSignalListener
{

	/**
	 * Called on whichever thread calls getSignal, only when the result differs from the last
	 * reported one.
	 */
	public void onSignalChanged(GpsSignal signal);

}
