/*
 * Warner loop that runs every 500 ms while the warner is active. When the GPS signal is OK, it
 * sorts the nearby set by distance, adds every camera that passes aheadSet's test to aheadSet, and
 * then removes the cameras that no longer pass, which fires the approach and pass callbacks.
 */
package com.bravero.fartkameror.proximity;

import android.location.Location;

import com.bravero.fartkameror.model.Camera;
import com.bravero.fartkameror.status.GpsSignal;

final class WarnerLoopTask implements Runnable {
	
	private CameraWarner warner;
	
	WarnerLoopTask(CameraWarner warner)
	{
		this.warner = warner;
	}

	@Override
	public final void run()
	{
		while (warner.active)
        {
            if (warner.gpsTracker.getSignal() == GpsSignal.OK)
            {
                Location loc = warner.gpsTracker.getLocation();
                warner.cameraSet.sortByDistance(loc);
                for (Camera camera : warner.cameraSet.getCameraList())
                {
                    if (warner.aheadSet.isInRange(camera, loc))
                    {
                        warner.aheadSet.addCamera(camera);
                    }

                }
                warner.aheadSet.removeFarCameras(loc);
            }
            try
            {
                // CameraWarner.stop interrupts this sleep, so the loop sees active as false
                // without waiting out the full delay.
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
	
		
	}

}
