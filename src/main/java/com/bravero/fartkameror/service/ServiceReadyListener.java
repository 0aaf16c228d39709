/*
 * Called once per registration, when a ServiceController's bound service becomes available.
 */
package com.bravero.fartkameror.service;

public interface ServiceReadyListener {
	void onReady();
}
