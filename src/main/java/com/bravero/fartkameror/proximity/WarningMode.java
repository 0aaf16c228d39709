/*
 * Chooses whether DirectionalCameraSet measures the warning window in seconds or metres.
 */
package com.bravero.fartkameror.proximity;

public enum WarningMode {
	
		TIME_MODE,
		DISTANCE_MODE;
}
