/*
 * Robolectric tests of SpeedcamService, driven through AppHost: each test starts the service,
 * feeds it GPS fixes and then waits on the service's state. setUp adds three cameras that must all
 * be left out of any warning, so the expected warning is camera 101, which is not one of them.
 * aheadAfterDriving and text read results back from the service's camera manager and from its last
 * foreground notification. AppHost.stop runs after each test, and one test also calls it between
 * two service runs.
 */
package com.bravero.fartkameror.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.bravero.fartkameror.AppHost;
import com.bravero.fartkameror.model.Camera;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SpeedcamServiceTest {

	@Before
	public void setUp() throws Exception {
		AppHost.device();
		AppHost.cameras(AppHost.NORTHBOUND,
				// Facing south: oncoming traffic's camera.
				"{id: 103, name: 'E4 Sollentuna', roadName: 'E4', roadObjectName: 'ATK 103', latitude: 59.4750, longitude: 17.91, heading: 180, direction: true, speed: 70, active: true}",
				// Facing north, but behind us.
				"{id: 102, name: 'E4 Häggvik', roadName: 'E4', roadObjectName: 'ATK 102', latitude: 59.4690, longitude: 17.91, heading: 0, direction: true, speed: 70, active: true}",
				// Ahead and facing north, but not in use.
				"{id: 104, name: 'E4 Norrviken', roadName: 'E4', roadObjectName: 'ATK 104', latitude: 59.4740, longitude: 17.91, heading: 0, direction: true, speed: 70, active: false}");
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	private static List<Integer> aheadAfterDriving(SpeedcamService service) throws Exception {
		// The two fixes are 0.003 degrees of latitude apart at the same longitude, so the travel
		// is due north.
		AppHost.fix(59.4700, 17.91, 25, 0);
		AppHost.fix(59.4730, 17.91, 25, 0);
		// The result of await is not checked here, so if no camera turns up, an empty list reaches
		// the caller's assertion.
		AppHost.await(() -> !service.getCameraManager().getAheadCameras().isEmpty());
		List<Integer> ids = new ArrayList<Integer>();
		for (Camera camera : service.getCameraManager().getAheadCameras()) {
			ids.add(camera.getPkId());
		}
		return ids;
	}

	@Test
	public void runsInTheForegroundUntilTheAppLeavesTheFront() throws Exception {
		// Threads alive before the service starts are recorded, so only a GpsHandlerThread created
		// during this test counts at the end.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		SpeedcamService service = AppHost.startService();
		AppHost.fix(59.4700, 17.91, 25, 0);
		// 25 m/s is 90 km/h (25 × 3.6), which the notification must show once the fix is handled.
		assertTrue(AppHost.await(() -> text(service).equals("Hastighet 90 km/h - 3 kameror inom 10 km")));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		// Bringing the launcher to the front must make the service stop itself and release its
		// wake lock.
		AppHost.inFront("com.android.launcher.Launcher");
		assertTrue(AppHost.await(() -> shadowOf(service).isStoppedBySelf()));
		assertFalse(service.running);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// The last unbind ends the GPS listener thread.
		assertTrue(AppHost.await(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(thread -> !before.contains(thread) && thread.getName().equals("GpsHandlerThread"))));
	}

	/**
	 * String.valueOf turns missing text into "null", so the await keeps polling instead of
	 * throwing in equals.
	 */
	private static String text(SpeedcamService service) {
		Notification notification = shadowOf(service).getLastForegroundNotification();
		return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	@Test
	public void warnsOfActiveCamerasAheadFacingOurWayWithinTheWarningTime() throws Exception {
		// 446 m at 25 m/s is 17.8 s, within the default 20 s.
		assertEquals(List.of(101), aheadAfterDriving(AppHost.startService()));
		// The first service is stopped so that the second run starts a new service under the
		// changed setting.
		AppHost.stop();

		// At 15 s, the same 17.8 s to the camera is beyond the limit, so no camera should be
		// warned of; commit writes the value before the service starts.
		PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit().putString("warnerTime", "15").commit();
		SpeedcamService service = AppHost.startService();
		AppHost.fix(59.4700, 17.91, 25, 0);
		AppHost.fix(59.4730, 17.91, 25, 0);
		// An empty list cannot be awaited, so the test sleeps a fixed 1.5 s and then checks that
		// nothing was added.
		Thread.sleep(1500);
		assertTrue(service.getCameraManager().getAheadCameras().isEmpty());
	}

	@Test
	public void warningPlaysTheBeepAtTheSetVolumeAndVibrates() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Every player the service creates is collected, so the beep can be found afterwards as
		// the last one.
		ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
		// The chosen sound was deleted, so it does not load.
		ShadowMediaPlayer.addException(DataSource.toDataSource("file:///sdcard/gone.ogg"), new IOException());
		PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit().putInt("warnerVolume", 80)
				.putString("warnerSound", "file:///sdcard/gone.ogg").putBoolean("warnerVibrate", true).commit();
		aheadAfterDriving(AppHost.startService());

		Vibrator vibrator = (Vibrator) AppHost.app().getSystemService(Context.VIBRATOR_SERVICE);
		// The vibration shows that the warning has fired before the players are inspected.
		assertTrue(AppHost.await(() -> shadowOf(vibrator).getPattern() != null));
		ShadowMediaPlayer beep = players.get(players.size() - 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, beep.getState());
		// A volume setting of 80 leaves 20 on a log scale: 1 − log(20)/log(100) ≈ 1 − 0.65 = 0.35.
		assertEquals(1 - Math.log(20) / Math.log(100), beep.getLeftVolume(), 0.001);
		// Vibrator patterns alternate off and on times, so half the length being 3 means three
		// pulses.
		assertEquals(3, shadowOf(vibrator).getPattern().length / 2);
	}
}
