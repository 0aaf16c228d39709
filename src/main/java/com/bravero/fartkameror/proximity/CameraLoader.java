/*
 * Holds the shared static camera list read from CameraDatabase and the registry of CameraSets, and
 * runs CameraLoaderTask on its own thread to keep that list sorted by distance and to fill the
 * sets. start, stop and reload(true) replace the worker thread, and running is static, so every
 * loader shares one on/off flag.
 */
package com.bravero.fartkameror.proximity;

import android.content.Context;

import com.bravero.fartkameror.database.CameraDatabase;
import com.bravero.fartkameror.model.Camera;
import com.bravero.fartkameror.status.GpsTracker;

import java.util.ArrayList;
import java.util.List;

public final class CameraLoader
{

	public static volatile ArrayList<Camera>	cameras	= new ArrayList<Camera>();
	volatile Thread thread;
	static volatile List<CameraSet> cameraSets = new ArrayList<CameraSet>();
	static volatile boolean	running	= false;
	long lastUpdate = 0;
	int	updateCount	= 0;

	private Runnable	task	= new CameraLoaderTask(this);
	private CameraDatabase	database;
	GpsTracker	gpsTracker;

	public CameraLoader(Context context, GpsTracker gpsTracker)
	{
		database = new CameraDatabase(context);
		this.gpsTracker = gpsTracker;
	}

	public static void addCameraSet(CameraSet set)
	{
		synchronized (cameraSets)
		{
			cameraSets.add(set);
		}
	}

	public static void removeCameraSet(CameraSet set)
	{
		synchronized (cameraSets)
		{
			cameraSets.remove(set);
		}
	}


	public final void start()
	{
		if (!running)
		{
			running = true;
			thread = new Thread(task);
			thread.start();
		}
	}

	public final void reload(boolean restartIfNeeded)
	{
		synchronized (cameras)
		{
			// Locking the old list makes this wait for any sort in progress on it, then a newly
			// loaded list replaces it.
			cameras = database.getActiveCameras();
		}
		if (restartIfNeeded && running)
		{
			stop();
			start();
		}
	}

	public final void stop()
	{
		running = false;
		thread.interrupt();
	}

	public final ArrayList<Camera> getCameras()
	{
		if (cameras.isEmpty())
		{
			// An empty list triggers a database load, and the worker is restarted if it is
			// running.
			reload(true);
		}
		return cameras;
	}


}
