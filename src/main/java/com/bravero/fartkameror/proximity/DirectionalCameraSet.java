/*
 * CameraSet that holds the cameras that lie ahead and fall inside the warning window, and tells
 * the warner's listeners when a camera enters or leaves.
 */
package com.bravero.fartkameror.proximity;

import android.location.Location;

import com.bravero.fartkameror.model.Camera;

final class DirectionalCameraSet extends CameraSet
{

	private CameraWarner	warner;

	DirectionalCameraSet(CameraWarner warner, float radius)
	{
		super(10000);
		this.warner = warner;
	}

	@Override
	public final boolean addCamera(Camera camera)
	{
		boolean added = super.addCamera(camera);
		// Only a newly added camera is announced, so each approach is reported once until the
		// camera is removed.
		if (added)
		{
			for (CameraWarnerListener listener : this.warner.listeners)
			{
				listener.onCameraApproaching(camera);
			}
		}
		return added;
	}


	@Override
	public final boolean isInRange(Camera c, Location loc)
	{
		float distance = loc.distanceTo(c.getLocation());
		// In time mode the distance is turned into seconds to reach the camera
		if (warner.mode == WarningMode.TIME_MODE)
		{
			// Speed is in metres per second, so 500 m at 25 m/s gives 20 s, inside a 30 s window;
			// a speed of zero gives infinity or NaN, and then no camera is in range.
			distance = distance / loc.getSpeed();
		}
		float deltaAngle = Math.abs(loc.getBearing() - c.getLocation().getBearing());
		float relativeAngle = Math.abs(loc.bearingTo(c.getLocation()) - loc.getBearing());
		return distance < warner.timeWindow && (deltaAngle >= 330 || deltaAngle <= 30) && (relativeAngle >= 330 || relativeAngle <= 30);
	}



	@Override
	protected final void onCameraRemoved(Camera camera)
	{
		for (CameraWarnerListener listener : this.warner.listeners)
		{
			listener.onCameraPassed();
		}

	}
}
