/*
 * Worker loop that, while the GPS signal is OK, sorts the shared camera list by distance from the
 * current location, adds the leading in-range cameras to each registered CameraSet, and then has
 * each set drop the cameras that fell out of range.
 */
package com.bravero.fartkameror.proximity;

import android.location.Location;

import com.bravero.fartkameror.model.Camera;
import com.bravero.fartkameror.model.DistanceComparator;
import com.bravero.fartkameror.status.GpsSignal;

import java.util.Collections;
import java.util.Comparator;

final class CameraLoaderTask implements Runnable
{

	private CameraLoader	loader;

	CameraLoaderTask(CameraLoader loader)
	{
		this.loader = loader;
	}

	@Override
	public final void run()
	{
		if (CameraLoader.cameras.isEmpty())
		{
			loader.reload(false);
		}
		// A restart hands the loop to a new thread, so this one ends.
		while (CameraLoader.running && loader.thread == Thread.currentThread())
		{
			long t = System.currentTimeMillis();
			long d = t - loader.lastUpdate;
			// If the previous round began 0 to 1000 ms ago, the thread sleeps for that same
			// elapsed time, for example 400 ms; on the first round lastUpdate is 0, so d is large
			// and there is no sleep.
			if (d < 1000 && d > 0)
			{
				try
				{
					Thread.sleep(d);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			loader.lastUpdate = t;
			if (loader.gpsTracker == null || loader.gpsTracker.getSignal() != GpsSignal.OK)
			{
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				// Without an OK signal the round is skipped after a one-second wait, and
				// lastUpdate has already been set.
				continue;
			}
			Location loc = loader.gpsTracker.getLocation();
			synchronized (CameraLoader.cameras)
			{
				Comparator<Camera> comparator = DistanceComparator.forLocation(loc);

				try
				{
					// Full sort once every 60 rounds, otherwise only the nearest quarter
					if (loader.updateCount == 0)
					{
						Collections.sort(CameraLoader.cameras, comparator);
					}
					else
					{
						// Between full sorts only the first quarter is resorted: with 400 cameras
						// that is the first 100, and fewer than four cameras gives an empty
						// sublist.
						Collections.sort(CameraLoader.cameras.subList(0, CameraLoader.cameras.size() / 4), comparator);
					}
					loader.updateCount = (loader.updateCount + 1) % 60;
					synchronized (CameraLoader.cameraSets)
					{
						for (CameraSet set : CameraLoader.cameraSets)
						{
							for (Camera c : CameraLoader.cameras)
							{
								if (set.isInRange(c, loc))
								{
									set.addCamera(c);
								}
								else
								{
									// Stopping at the first camera out of range assumes the sort
									// put nearer cameras first.
									break;
								}
							}
							set.removeFarCameras(loc);
						}
					}

				}
				catch (Exception e)
				{
				}

			}
		}
	}
}
