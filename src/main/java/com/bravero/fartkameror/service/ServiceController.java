/*
 * Starts and binds the speed-camera service for a client, and holds on to the bound instance.
 * ServiceReadyListener callbacks wait in a queue until SpeedcamConnection fills in service and
 * connected, then runs them. Call connect first, because getService returns null until the
 * connection arrives.
 */
package com.bravero.fartkameror.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.LinkedList;

public final class ServiceController {
	SpeedcamService service;
	boolean connected = false;
	LinkedList listeners = new LinkedList();
	private Context context;
	private ServiceConnection connection = new SpeedcamConnection(this);

	public ServiceController(Context context) {
		this.context = context;
	}

	/**
	 * Starting before binding keeps the service running after unbind, so stop must be called to
	 * end it.
	 */
	public final void connect() {
		context.startService(new Intent(context, SpeedcamService.class));
		context.bindService(new Intent(context, SpeedcamService.class), connection, Context.BIND_AUTO_CREATE);
	}

	public final void addListener(ServiceReadyListener serviceReadyListener) {
		synchronized (listeners) {
			listeners.add(serviceReadyListener);
		}
	}

	public final void disconnect() {
		if (connected) {
			try {
				context.unbindService(connection);
			} catch (IllegalArgumentException e) {
			}
			connected = false;
		}
	}

	public final void stop() {
		context.stopService(new Intent(context, SpeedcamService.class));
	}

	public final boolean isConnected() {
		return connected;
	}

	public final SpeedcamService getService() {
		return service;
	}
}
