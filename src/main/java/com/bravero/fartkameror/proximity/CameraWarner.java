/*
 * Coordinates camera warnings. start reads the time window, binds the GPS tracker, registers a 10
 * km CameraSet with CameraLoader and starts WarnerLoopTask, and stop reverses these steps. The
 * loop moves cameras from that set into aheadSet, whose additions and removals notify the
 * registered listeners. The query methods work on copies of the sets, so callers never hold the
 * sets' locks.
 */
package com.bravero.fartkameror.proximity;

import android.content.Context;
import android.location.Location;
import android.preference.PreferenceManager;

import com.bravero.fartkameror.model.Camera;
import com.bravero.fartkameror.status.GpsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CameraWarner {

	/**
	 * DirectionalCameraSet compares this with seconds or metres, depending on mode, and start
	 * replaces it with the saved preference.
	 */
	int timeWindow = 30;
    WarningMode	mode		= WarningMode.TIME_MODE;
    GpsTracker	gpsTracker;
    boolean			active	= false;
    List<CameraWarnerListener> listeners;
    CameraSet	cameraSet	= new CameraSet(10000);
    private Context			context;
    private CameraLoader	loader;
    private Thread			thread;

    private Runnable	task		= new WarnerLoopTask(this);
    CameraSet aheadSet	= new DirectionalCameraSet(this, 10000);

    public CameraWarner(Context context, GpsTracker gpsTracker)
    {
        this.context = context;
        this.gpsTracker = gpsTracker;
        loader = new CameraLoader(context, gpsTracker);
        // The warner thread fires events while the UI thread adds and removes listeners.
        listeners = new CopyOnWriteArrayList<CameraWarnerListener>();
    }

    public final void start()
    {
        if (!active)
        {
            // The preference is stored as a string and defaults to 20; a value that is not an
            // integer makes parseInt throw before anything is started.
            timeWindow = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this.context).getString("warnerTime", "20"));
            active = true;
            gpsTracker.bind();
            CameraLoader.addCameraSet(cameraSet);
            thread = new Thread(task);
            thread.start();
        }
    }

    public final void addListener(CameraWarnerListener listener)
    {
        listeners.add(listener);
    }


    public final void stop()
    {
        if (active)
        {
            active = false;
            gpsTracker.unbind();
            CameraLoader.removeCameraSet(cameraSet);
            thread.interrupt();
        }
    }

    public final void removeListener(CameraWarnerListener listener)
    {
        listeners.remove(listener);
    }

    public final boolean hasCameraAhead()
    {
        return !aheadSet.getCameraList().isEmpty();
    }


    public final Camera getNearbyCamera()
    {
        try
        {

            // WarnerLoopTask re-sorts cameraSet by distance each round, so the first match is the
            // earliest camera in that order.
            ArrayList<Camera> nearbyCams = cameraSet.getCameraList();
            Location loc = gpsTracker.getLocation();
            for (Camera c : nearbyCams)
            {
                float deltaAngle = Math.abs(loc.getBearing() - c.getLocation().getBearing());
                float relativeAngle = Math.abs(loc.bearingTo(c.getLocation()) - loc.getBearing());
                // Each test accepts a difference within 90 degrees either way, and the 270 bound
                // handles the wrap at north: a heading of 350 and a camera bearing of 10 give 340,
                // which passes.
                if (!(deltaAngle >= 270 || deltaAngle <= 90) || !(relativeAngle >= 270 || relativeAngle <= 90))
                {
                    continue;
                }
                return c;
            }
        }
        catch (Exception e)
        {
        }
        // Reached when no camera matches, or when any exception is thrown inside the try block.
        return null;
    }


    public final List<Camera> getAheadCameras()
    {
        List<Camera> list = new ArrayList<Camera>();
        list.addAll(aheadSet.getCameraList());

        return list;
    }


    public final int getCameraCount()
    {
        return cameraSet.getCount();
    }






}
