package com.bravero.fartkameror;

import com.bravero.fartkameror.model.Camera;

/**
 * Task for removing cameras in UI thread when received from proximity listener.
 * 
 */
final class RemoveCameraTask implements Runnable {
	private CameraProximityListener owner;
	private Camera camera;

	/**
	 * Captures the camera now; the camera set is told of its removal only when run() executes.
	 */
	RemoveCameraTask(CameraProximityListener owner, Camera camera) {
		this.owner = owner;
		this.camera = camera;
	}

	@Override
	public final void run() {
		owner.fragment.areaView.removeCamera(camera);
	}

}
