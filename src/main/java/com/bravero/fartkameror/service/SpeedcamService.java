/*
 * Foreground service that, once started, holds a partial wake lock and runs the GPS tracker,
 * camera loader and camera warner together, with a WarningSoundPlayer as the warner's listener.
 * onCreate builds the components. onStartCommand starts them once and launches the
 * ForegroundMonitor thread, and shutdown stops them. Package-private fields are shared with the
 * monitor and the sound player.
 */
package com.bravero.fartkameror.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.bravero.fartkameror.status.GpsSignal;
import com.bravero.fartkameror.status.GpsTracker;
import com.bravero.fartkameror.proximity.CameraLoader;
import com.bravero.fartkameror.proximity.CameraWarner;
import com.bravero.fartkameror.proximity.CameraWarnerListener;
import com.bravero.fartkameror.lite.R;

public class SpeedcamService extends Service {

	private final IBinder binder = new LocalBinder(this);
	private GpsTracker locationTracker;
	private CameraLoader cameraLoader;
	CameraWarner cameraManager;
	private Thread thread = null;
	/**
	 * Keeps onStartCommand from starting things twice; it is also the monitor loop's exit
	 * condition.
	 */
	boolean running = false;
	/**
	 * When set, shutdown also calls stopSelf; the monitor sets it before making its own shutdown
	 * call.
	 */
	boolean stopSelfOnStop = false;
	private PowerManager.WakeLock wakeLock;
	int notificationId = 591512412;
	private Runnable monitor = new ForegroundMonitor(this);
	private CameraWarnerListener cameraListener = new WarningSoundPlayer(this);

	/**
	 * Stops the components only while running, and clears running before interrupting so the
	 * monitor loop exits; the wake lock check below runs on every call.
	 */
	final void shutdown() {
		if (running) {
			running = false;
			thread.interrupt();
			locationTracker.unbind();
			cameraLoader.stop();
			cameraManager.stop();
			stopForeground(true);
			if (stopSelfOnStop) {
				stopSelf();
			}
		}
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
	/**
	 * Tapping the notification opens the app's launch activity. Its text shows the rounded speed
	 * and the camera count when the GPS signal is OK, and a no-signal message otherwise.
	 */
	final Notification buildNotification() {
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, getPackageManager().getLaunchIntentForPackage
				(getPackageName()), 0);
		String text;
		if (locationTracker.getSignal() == GpsSignal.OK) {
			String currentSpeed = "---";
			Location location = locationTracker.getLocation();
			if (location != null) {
				// Location speed is in m/s, and multiplying by 3.6 gives km/h, so 25 m/s shows as
				// 90.
				currentSpeed = Integer.toString(Math.round(location.getSpeed() * 3.6f));
			}
			text = "Hastighet " + currentSpeed + " km/h - " + Integer.toString(cameraManager
					.getCameraCount()) + " kameror inom 10 km";
		} else {
			text = "Ingen GPS-signal...";
		}
		final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
		notificationBuilder.setAutoCancel(false).setOngoing(true).setOnlyAlertOnce(true).setWhen(0).setContentTitle
				(getText(R.string.app_name)).setContentText(text).setSmallIcon(R.drawable.ic_stat_notify)
				.setContentIntent(contentIntent);
		return notificationBuilder.getNotification();
	}

	public final GpsTracker getLocationTracker() {
		return locationTracker;
	}

	public final CameraLoader getCameraLoader() {
		return cameraLoader;
	}

	public final CameraWarner getCameraManager() {
		return cameraManager;
	}

	@Override
	public IBinder onBind(final Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		locationTracker = GpsTracker.getInstance(this);
		cameraLoader = new CameraLoader(this, locationTracker);
		cameraManager = new CameraWarner(this, locationTracker);
		cameraManager.addListener(cameraListener);
	}

	@Override
	public void onDestroy() {
		cameraManager.removeListener(cameraListener);
		shutdown();
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		Log.i("LocalService", "Received start id " + startId + ": " + intent);
		// This runs on every startService call, so the check keeps the wake lock, components and
		// monitor thread from being created twice.
		if (!running) {
			running = true;
			PowerManager wakeManager = (PowerManager) getSystemService(Context
					.POWER_SERVICE);
			wakeLock = wakeManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.bravero.fartkameror" +
					".WAKE_LOCK_NO_SLEEP");
			wakeLock.acquire();
			locationTracker.bind();
			cameraLoader.start();
			cameraManager.start();
			// Enters the foreground before the monitor thread starts refreshing the same
			// notification id.
			startForeground(notificationId, buildNotification());
			thread = new Thread(monitor);
			thread.start();
		}
		return START_STICKY;
	}
}
