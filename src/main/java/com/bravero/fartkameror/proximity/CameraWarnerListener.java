/*
 * Receives DirectionalCameraSet's notices of cameras entering and leaving the ahead set.
 */
package com.bravero.fartkameror.proximity;

import com.bravero.fartkameror.model.Camera;

public interface CameraWarnerListener
{

	public void onCameraApproaching(Camera camera);

	public void onCameraPassed();

}
