package com.bravero.fartkameror;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.bravero.fartkameror.database.CameraDatabase;
import com.bravero.fartkameror.database.ProgressListener;
import com.bravero.fartkameror.model.Camera;
import com.bravero.fartkameror.proximity.CameraLoader;
import com.bravero.fartkameror.service.SpeedcamService;
import com.bravero.fartkameror.status.GpsTracker;

import com.bravero.fartkameror.lite.R;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the Android host's part for the tests and StartApp: a device with GPS, the location
 * permission, the service's start and bind, GPS fixes and the main looper.
 */
public final class AppHost {
	public static ActivityController<MainActivity> activity;
	public static org.robolectric.android.controller.ServiceController<SpeedcamService> service;

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * A fresh process: GPS present and on, the permission granted, the app in front, sounds that
	 * load.
	 */
	public static void device() throws Exception {
		setStatic(GpsTracker.class, "instance", null);
		setStatic(CameraDatabase.class, "instance", null);
		setStatic(CameraLoader.class, "cameras", new ArrayList<Camera>());
		setStatic(CameraLoader.class, "cameraSets", new ArrayList<Object>());
		setStatic(CameraLoader.class, "running", false);
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		inFront(MainActivity.class.getName());
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/** Sets the activity that the task list shows on top. */
	public static void inFront(String activityClass) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.bravero.fartkameror.lite", activityClass);
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
	}

	/** A camera on the E4 at 59.4770 N, 17.91 E, facing north, 80 km/h. */
	public static final String NORTHBOUND = "{id: 101, name: 'E4 Rotebro', roadName: 'E4', roadObjectName: 'ATK 101', latitude: 59.4770, longitude: 17.91, heading: 0, direction: true, speed: 80, active: true}";

	/** Cameras in the speedcams table, as JSON entries of the server's list. */
	public static void cameras(String... json) throws Exception {
		List<Camera> cameras = new ArrayList<Camera>();
		for (String entry : json) {
			cameras.add(Camera.fromJson(new JSONObject(entry)));
		}
		CameraDatabase.getInstance(app()).saveCameras(cameras, new ProgressListener() {
			@Override
			public void onProgress(int current, int total) {
			}
		});
	}

	/** Starts MainActivity and does what the system does for the service it starts and binds. */
	public static MainActivity start() {
		service = Robolectric.buildService(SpeedcamService.class).create();
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), SpeedcamService.class),
				service.get().onBind(null));
		activity = Robolectric.buildActivity(MainActivity.class).setup();
		if (shadowOf(app()).peekNextStartedService() != null) {
			service.startCommand(0, 1);
		} else {
			service = null;
		}
		idle();
		return activity.get();
	}

	/** Starts the service alone, as the system does for a startService call. */
	public static SpeedcamService startService() {
		service = Robolectric.buildService(SpeedcamService.class).create().startCommand(0, 1);
		return service.get();
	}

	/** Leaves the app: the activity stops and is destroyed, and the service with it. */
	public static void stop() {
		if (activity != null) {
			activity.pause().stop().destroy();
			activity = null;
		}
		if (service != null) {
			service.destroy();
			service = null;
		}
	}

	public static LocationManager locationManager() {
		return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
	}

	/** One GPS fix a second after the last (the app asks for one a second): speed in m/s, bearing in degrees. */
	public static void fix(double latitude, double longitude, float speed, float bearing) {
		idleFor(1000);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setSpeed(speed);
		location.setBearing(bearing);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		shadowOf(locationManager()).simulateLocation(location);
	}

	/**
	 * Starts the stand-in camera server (stubs/camera-server) on the port of the app's
	 * update_server_url, serving the given data; null leaves a file out.
	 */
	public static com.sun.net.httpserver.HttpServer server(String versions, String cameras) throws Exception {
		Path data = Files.createTempDirectory("camera-server");
		if (versions != null) {
			Files.writeString(data.resolve("versions.json"), versions);
		}
		if (cameras != null) {
			Files.writeString(data.resolve("cameras.json"), cameras);
		}
		int port = android.net.Uri.parse(app().getString(R.string.update_server_url)).getPort();
		return (com.sun.net.httpserver.HttpServer) Class.forName("CameraServer").getMethod("start", Path.class, Path.class, int.class)
				.invoke(null, Path.of("stubs/camera-server/keystore.p12"), data, port);
	}

	/** A fragment of MainActivity's layout. */
	public static <T> T fragment(MainActivity activity, int id) {
		return (T) activity.getSupportFragmentManager().findFragmentById(id);
	}

	/** The name of the drawable resource a view's background was made from, null without one. */
	public static String background(android.view.View view) {
		return view.getBackground() == null ? null : view.getResources().getResourceEntryName(shadowOf(view.getBackground()).getCreatedFromResId());
	}

	/** The hits the analytics tracker was sent. */
	public static String hits() {
		StringBuilder hits = new StringBuilder();
		for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("Analytics")) {
			hits.append(hit.msg).append('\n');
		}
		return hits.toString();
	}

	/** Runs what is due on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper's clock and tasks move on by the given time. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static boolean await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
