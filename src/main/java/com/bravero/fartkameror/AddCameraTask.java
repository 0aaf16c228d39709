package com.bravero.fartkameror;

import com.bravero.fartkameror.model.Camera;

/**
 * Task for adding cameras in UI thread when received from proximity listener.
 * 
 */
final class AddCameraTask implements Runnable {
	private CameraProximityListener owner;
	private Camera camera;

	/**
	 * Captures the camera now; the camera set is only updated when run() executes.
	 */
	AddCameraTask(CameraProximityListener owner, Camera camera) {
		this.owner = owner;
		this.camera = camera;
	}
	
	@Override
	public final void run() {
		owner.fragment.areaView.addCamera(camera);
	}
}
