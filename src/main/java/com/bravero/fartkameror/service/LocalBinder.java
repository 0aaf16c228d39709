/*
 * Hands bound clients in the same process a direct reference to the service that created it.
 */
package com.bravero.fartkameror.service;

import android.os.Binder;

public final class LocalBinder extends Binder {
	private SpeedcamService service;

	public LocalBinder(final SpeedcamService service) {
		super();
		this.service = service;
	}

	final SpeedcamService getService() {
		return service;
	}
}
