/*
 * Runs the app under Robolectric, with AppHost playing the device, and replays GPS fixes read from
 * a file with one line each of latitude, longitude, speed and bearing. It prints a text snapshot
 * of the screens whenever the snapshot changes. Real sleeps alternate with draining the main
 * looper, so work done off the main thread can finish between snapshots.
 */
package com.bravero.fartkameror;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.view.View;

import com.bravero.fartkameror.lite.R;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric, its host here, feeds the GPS fixes of the file named by
 * -Dfixes ("latitude longitude speed bearing" per line) and prints what the screens show. Not a
 * test: the README's start command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	/**
	 * Last printed snapshot; show prints only when a new one differs, so quiet stretches produce
	 * no output.
	 */
	private String shown = "";

	@Test
	public void run() throws Exception {
		AppHost.device();
		MainActivity activity = AppHost.start();
		AppHost.await(() -> activity.getGpsService().isConnected());
		show(activity);
		// The action bar hides and the automatic database check runs 2 s after the service is ready.
		AppHost.idleFor(2000);
		// Eight seconds of polling give the start-up database check time to finish before the
		// first fix.
		watch(activity, 8000);
		// The fixes system property names the file, defaulting to fixes.txt in the test resources;
		// fields split on any run of whitespace.
		for (String line : Files.readAllLines(Path.of(System.getProperty("fixes", "src/test/resources/fixes.txt")))) {
			String[] f = line.trim().split("\\s+");
			System.out.println("GPS fix " + line.trim());
			// AppHost.fix advances the looper a second before each fix, so fixes come one second
			// apart in app time, each followed by 2.5 s of polling.
			AppHost.fix(Double.parseDouble(f[0]), Double.parseDouble(f[1]), Float.parseFloat(f[2]), Float.parseFloat(f[3]));
			watch(activity, 2500);
		}
		System.out.print("Analytics hits:\n" + AppHost.hits());
		AppHost.stop();
	}

	private void watch(MainActivity activity, long millis) throws Exception {
		// Steps of 250 ms, ten for 2500 ms: sleep in real time, drain the main looper, take a
		// snapshot.
		for (long t = 0; t < millis; t += 250) {
			Thread.sleep(250);
			AppHost.idle();
			show(activity);
		}
	}

	private void show(MainActivity activity) throws Exception {
		SpeedometerFragment speedometer = AppHost.fragment(activity, R.id.speedometerFragment);
		IndicatorFragment indicator = AppHost.fragment(activity, R.id.indicatorFragment);
		RadarFragment radar = AppHost.fragment(activity, R.id.radarFragment);
		StringBuilder text = new StringBuilder();
		text.append("Speedometer: ").append(speedometer.speedTextView.getText()).append(" km/h, distance '")
				.append(speedometer.distanceTextView.getText()).append("', background ")
				.append(AppHost.background(speedometer.backgroundOverlayView))
				.append("\nIndicators: ").append(indicator.leftExtraTextView.getText()).append(" | ")
				.append(indicator.rightExtraTextView.getText()).append(" | max speed '").append(indicator.maxSpeedTextView.getText())
				.append("', warning ").append(indicator.warningInformationLayout.getVisibility() == View.VISIBLE ? "shown" : "hidden")
				.append("\nRadar markers:");
		for (int i = 0; i < radar.areaView.getChildCount(); i++) {
			// Each radar marker view is read through its private camera field to print the
			// camera's name.
			Field camera = radar.areaView.getChildAt(i).getClass().getDeclaredField("camera");
			camera.setAccessible(true);
			text.append(" [").append(((com.bravero.fartkameror.model.Camera) camera.get(radar.areaView.getChildAt(i))).getName()).append("]");
		}
		text.append("\nNo-GPS view: ").append(activity.noGpsSignalView.getVisibility() == View.VISIBLE ? "shown" : "hidden")
				.append(", action bar ").append(activity.getSupportActionBar().isShowing() ? "shown" : "hidden");
		// The service is null when start found no started service, so no notification is read
		// then.
		if (AppHost.service != null) {
			Notification notification = shadowOf(AppHost.service.get()).getLastForegroundNotification();
			if (notification != null) {
				text.append("\nNotification: ").append(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			text.append("\nDialog: ").append(shadowOf(dialog).getTitle()).append(" - ").append(shadowOf(dialog).getMessage());
			// A progress dialog also prints progress over maximum, such as 2/2 for a two-camera
			// download.
			if (dialog instanceof android.app.ProgressDialog) {
				text.append(" ").append(((android.app.ProgressDialog) dialog).getProgress()).append("/")
						.append(((android.app.ProgressDialog) dialog).getMax());
			}
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			text.append("\nToast: ").append(ShadowToast.getTextOfLatestToast());
		}
		if (!text.toString().equals(shown)) {
			shown = text.toString();
			System.out.println("---\n" + shown);
		}
	}
}
