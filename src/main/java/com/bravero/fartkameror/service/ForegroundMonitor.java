/*
 * Polls on its own thread while the service runs, refreshing the foreground notification about
 * every 1.5 seconds. In the lite build it also shuts the service down once another app's activity
 * is on top.
 */
package com.bravero.fartkameror.service;

import android.app.ActivityManager;
import android.content.Context;

final class ForegroundMonitor implements Runnable {
	private SpeedcamService speedcam;

	ForegroundMonitor(SpeedcamService speedcam) {
		this.speedcam = speedcam;
	}

	@Override
	public final void run() {
		while (!Thread.interrupted() && speedcam.running) {
			speedcam.startForeground(speedcam.notificationId, speedcam.buildNotification());
			// The lite version shuts the service down once the app is no longer in front
			if (speedcam.getPackageName().equals("com.bravero.fartkameror.lite")) {
				if (!((ActivityManager) speedcam.getSystemService(Context
						.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getClassName().startsWith
						("com.bravero.fartkameror")) {
					speedcam.stopSelfOnStop = true;
					speedcam.shutdown();
					speedcam.running = false;
				}
			}
			// The catch clears the interrupt flag, so the loop ends through running, which
			// shutdown sets to false before interrupting.
			try {
				Thread.sleep(1500);
			} catch (final InterruptedException e) {
				// interrupted
			}
		}
	}
}
