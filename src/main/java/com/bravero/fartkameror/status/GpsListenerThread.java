/*
 * Thread that owns a Looper and receives network and GPS location updates on it, stores each
 * location in GpsTracker and notifies the tracker's observers. interrupt removes the updates and
 * quits the looper, which is how GpsTracker.unbind ends this thread.
 */
package com.bravero.fartkameror.status;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

final class GpsListenerThread extends Thread implements LocationListener
{

	private LocationManager	locationManager;
	private GpsTracker		tracker;
	private volatile Looper	looper;

	public GpsListenerThread(GpsTracker tracker)
	{
		super();
		this.tracker = tracker;
		this.setName("GpsHandlerThread");
		this.locationManager = (LocationManager) tracker.context.getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public final void interrupt()
	{
		locationManager.removeUpdates(this);
		// Looper.loop does not end on an interrupt; quitting the looper ends the thread.
		if (looper != null)
		{
			looper.quit();
		}
		super.interrupt();
	}

	@Override
	public final void onLocationChanged(Location location)
	{
		// Only GPS locations refresh lastGpsFixTime, which getSignal uses to judge freshness;
		// network locations only replace networkLocation.
		if (location.getProvider().equals(LocationManager.GPS_PROVIDER))
		{
			tracker.gpsLocation = location;
			tracker.lastGpsFixTime = SystemClock.elapsedRealtime();
		}
		else
		{
			tracker.networkLocation = location;
		}
		// setChanged has to come first, because notifyObservers does nothing unless the object is
		// marked changed.
		tracker.setChanged();
		tracker.notifyObservers();
	}

	@Override
	public final void onProviderDisabled(String provider)
	{

	}

	@Override
	public final void onProviderEnabled(String provider)
	{

	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras)
	{


	}

	@Override
	public final void run()
	{
		super.run();
		Looper.prepare();
		looper = Looper.myLooper();
		// These requests come after Looper.prepare, so the callbacks arrive on this thread's
		// looper: network every 15 s and GPS every second, with no minimum distance.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 15000, 0, this);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
		Looper.loop();
	}
}
