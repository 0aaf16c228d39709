/*
 * Receives bind results for a ServiceController and writes its service and connected fields
 * directly.
 */
package com.bravero.fartkameror.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Iterator;

final class SpeedcamConnection implements ServiceConnection {
	private ServiceController owner;

	SpeedcamConnection(ServiceController owner) {
		this.owner = owner;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		owner.service = ((LocalBinder) service).getService();
		owner.connected = true;
		synchronized (owner.listeners) {
			Iterator iter = owner.listeners.iterator();
			while (iter.hasNext()) {
				ServiceReadyListener invoker = (ServiceReadyListener) iter.next();
				invoker.onReady();
			}
			// Each listener fires only once; a listener added after this point runs only on a
			// later onServiceConnected.
			owner.listeners.clear();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		owner.service = null;
		owner.connected = false;
	}
}
