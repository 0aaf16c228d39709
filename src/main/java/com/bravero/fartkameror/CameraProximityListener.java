/*
 * Extends the camera set so the radar fragment hears of changes: each camera the set accepts, and
 * each camera it removes, is posted as a task to the fragment's handler.
 */
package com.bravero.fartkameror;

import com.bravero.fartkameror.proximity.CameraSet;
import com.bravero.fartkameror.model.Camera;

final class CameraProximityListener extends CameraSet {
	final RadarFragment fragment;

	CameraProximityListener(RadarFragment fragment, float distance) {
		super(distance);
		this.fragment = fragment;
	}

	@Override
	public boolean addCamera(Camera camera) {
		boolean result = super.addCamera(camera);

		if (result) {
			fragment.handler.post(new AddCameraTask(this, camera));
		}
		return result;
	}

	@Override
	protected void onCameraRemoved(Camera camera) {
		this.fragment.handler.post(new RemoveCameraTask(this, camera));
	}
}
