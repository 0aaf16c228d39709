/*
 * Process-wide holder of the latest GPS and network locations, which GpsListenerThread writes and
 * which observers are told about. getSignal grades them by age and reports changes to one
 * listener. bind and unbind reference-count a single listener thread, so it runs while at least
 * one user is bound.
 */
package com.bravero.fartkameror.status;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;

import java.util.Observable;

public final class GpsTracker extends Observable
{

	long lastGpsFixTime = 0;
	Location	gpsLocation, networkLocation;
	Context	context;

	private boolean	listening	= false;
	private int		bindCount	= 0;
	private GpsListenerThread	gpsThread;
	private static GpsTracker instance;

	private GpsTracker(Context context)
	{
		this.signal = GpsSignal.NO_GPS_SIGNAL;
		this.context = context;
		instance = this;
	}

	public static GpsTracker getInstance(Context context)
	{
		// The constructor stores itself in instance, so later calls reuse the first tracker and
		// ignore their own context.
		return instance == null ? new GpsTracker(context) : instance;
	}

	public final Location getLocation()
	{
		return getSignal() == GpsSignal.OK ? this.gpsLocation : this.networkLocation;
	}

	public final void setSignalListener(GpsSignalListener listener)
	{
		this.signalListener = listener;
	}

	private GpsSignalListener signalListener;
	private GpsSignal signal;

	public final GpsSignal getSignal()
	{
		GpsSignal newSignal;
		if (this.gpsLocation == null && this.networkLocation == null)
		{
			newSignal = GpsSignal.NO_GPS_SIGNAL;
		}
		else if (getTimeDelta() < 4000L)
		{
			newSignal = GpsSignal.OK;
		}
		else
		{
			newSignal = GpsSignal.WEAK_SIGNAL;
		}
		// signal is only updated while a listener is set, so the listener hears each change once.
		if (signalListener != null && newSignal != signal)
		{
			signal = newSignal;
			signalListener.onSignalChanged(newSignal);
		}
		return newSignal;
	}

	public final void bind()
	{
		if (gpsThread == null || !listening)
		{
			gpsThread = new GpsListenerThread(this);
			gpsThread.start();
			listening = true;
		}
		bindCount++;
	}

	public final void unbind()
	{
		bindCount--;
		if (gpsThread != null && listening && bindCount == 0)
		{
			gpsThread.interrupt();
			gpsThread = null;
			System.gc();
			listening = false;
		}
	}


	@Override
	protected synchronized void setChanged()
	{
		super.setChanged();
	}

	private long getTimeDelta()
	{
		return (SystemClock.elapsedRealtime() - this.lastGpsFixTime);
	}
}
