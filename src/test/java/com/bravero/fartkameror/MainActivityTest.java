/*
 * Robolectric tests that start MainActivity through AppHost with GPS on and one camera: id 101 at
 * 59.4770 N, 17.91 E, facing north with an 80 km/h limit. GPS fixes then move the device north
 * along that longitude at 25 m/s. The tests check the start dialogs, the speedometer, indicator
 * and radar fragments, the no-GPS view, the action bar, the settings and about screens, and the
 * logged analytics hits. tearDown stops the activity and service after each test.
 */
package com.bravero.fartkameror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravero.fartkameror.lite.R;
import com.bravero.fartkameror.service.SpeedcamService;
import com.bravero.fartkameror.view.SeekBarPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		AppHost.device();
		AppHost.cameras(AppHost.NORTHBOUND);
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	@Test
	public void startBindsAndStartsTheService() throws Exception {
		MainActivity activity = AppHost.start();
		// The activity both starts the service and binds to it. The started intent names
		// SpeedcamService, and the bound connection ends up holding the very service AppHost
		// created.
		assertEquals(SpeedcamService.class.getName(), shadowOf(AppHost.app()).peekNextStartedService().getComponent().getClassName());
		assertTrue(AppHost.await(() -> activity.getGpsService().getService() == AppHost.service.get()));
		assertTrue(AppHost.hits().contains("screen=com.bravero.fartkameror.PassingsFragment {type=screenview}"));
	}

	@Test
	public void withoutGpsTheDialogEndsTheApp() throws Exception {
		// With no GPS feature, the activity shows only the no-GPS dialog, and its positive button
		// finishes the activity before any service start.
		shadowOf(AppHost.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, false);
		MainActivity activity = AppHost.start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Denna app kr\u00e4ver en GPS, vilket denna enhet inte har.", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(AppHost.app()).peekNextStartedService());
	}

	@Test
	public void withGpsOffTheDialogOffersLocationSettings() throws Exception {
		// With GPS present but switched off, the dialog's positive button opens the location
		// source settings and also finishes, again without starting the service.
		shadowOf(AppHost.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainActivity activity = AppHost.start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(AppHost.app()).peekNextStartedService());
	}

	@Test
	public void speedometerShowsSpeedAndDistanceRedWhileWarningGreenAfter() throws Exception {
		MainActivity activity = AppHost.start();
		SpeedometerFragment speedometer = AppHost.fragment(activity, R.id.speedometerFragment);
		// 59.4700 N is about 780 m south of the camera. 25 m/s times 3.6 gives the 90 km/h shown,
		// and no overlay is set yet at that distance.
		AppHost.fix(59.4700, 17.91, 25, 0);
		assertTrue(AppHost.await(() -> "90".equals(speedometer.speedTextView.getText().toString())));
		assertNull(AppHost.background(speedometer.backgroundOverlayView));

		// 446 m at 25 m/s: the camera is 17.8 s ahead.
		AppHost.fix(59.4730, 17.91, 25, 0);
		assertTrue(AppHost.await(() -> "speedometer_background_red".equals(AppHost.background(speedometer.backgroundOverlayView))));
		// 0.004 degrees of latitude is about 446 m, shown in metres because it is under a
		// kilometre.
		assertTrue(AppHost.await(() -> "446 m".equals(speedometer.distanceTextView.getText().toString())));
		assertTrue(AppHost.hits().contains("{type=event, category=CAMERA WARNING, action=101}"));

		// 59.4800 N is about 330 m past the camera, now behind the northbound device, and the
		// overlay turns green.
		AppHost.fix(59.4800, 17.91, 25, 0);
		assertTrue(AppHost.await(() -> "speedometer_background_green".equals(AppHost.background(speedometer.backgroundOverlayView))));
	}

	@Test
	public void indicatorsShowTheCameraNearbyAndItsLimitWhileWarning() throws Exception {
		MainActivity activity = AppHost.start();
		IndicatorFragment indicator = AppHost.fragment(activity, R.id.indicatorFragment);
		assertEquals("--- m", indicator.leftExtraTextView.getText().toString());
		assertEquals("-- st", indicator.rightExtraTextView.getText().toString());

		AppHost.fix(59.4600, 17.91, 25, 0);
		// From 59.4600 N the camera is about 1894 m away, shown as kilometres with one decimal;
		// the count reads 1 st for the table's single camera.
		assertTrue(AppHost.await(() -> "1.9 km".equals(indicator.leftExtraTextView.getText().toString())));
		assertEquals("1 st", indicator.rightExtraTextView.getText().toString());
		AppHost.fix(59.4700, 17.91, 25, 0);
		assertTrue(AppHost.await(() -> "780 m".equals(indicator.leftExtraTextView.getText().toString())));
		// At 780 m the warning panel stays hidden, the same distance at which the speedometer
		// shows no overlay.
		assertEquals(View.GONE, indicator.warningInformationLayout.getVisibility());

		AppHost.fix(59.4730, 17.91, 25, 0);
		// At 446 m the warning panel replaces the extra panel and shows the camera's own limit of
		// 80.
		assertTrue(AppHost.await(() -> "80".equals(indicator.maxSpeedTextView.getText().toString())
				&& indicator.warningInformationLayout.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, indicator.extraInformationLayout.getVisibility());

		AppHost.fix(59.4800, 17.91, 25, 0);
		assertTrue(AppHost.await(() -> indicator.warningInformationLayout.getVisibility() == View.GONE));
		assertEquals(View.VISIBLE, indicator.extraInformationLayout.getVisibility());
	}

	@Test
	public void radarShowsAMarkerPerCameraWithinItsRange() throws Exception {
		MainActivity activity = AppHost.start();
		RadarFragment radar = AppHost.fragment(activity, R.id.radarFragment);
		AppHost.fix(59.4600, 17.91, 25, 0);
		// The count is already 0 before any fix, so await would pass at once; a real pause and a
		// drained looper first let the fix be handled.
		Thread.sleep(1500);
		AppHost.idle();
		assertEquals(0, radar.areaView.getChildCount());
		AppHost.fix(59.4700, 17.91, 25, 0);
		// The marker appears at 780 m ahead and is gone at 59.4900 N, about 1.45 km past the
		// camera; at 1.9 km ahead there was none.
		assertTrue(AppHost.await(() -> radar.areaView.getChildCount() == 1));
		AppHost.fix(59.4900, 17.91, 25, 0);
		assertTrue(AppHost.await(() -> radar.areaView.getChildCount() == 0));
	}

	@Test
	public void gpsSignalViewShowsWhileTheFixIsLost() throws Exception {
		MainActivity activity = AppHost.start();
		assertEquals(View.VISIBLE, activity.noGpsSignalView.getVisibility());
		AppHost.fix(59.4600, 17.91, 25, 0);
		assertTrue(AppHost.await(() -> activity.noGpsSignalView.getVisibility() == View.GONE));
		// Four seconds of looper time with no fix shows the view again; the next fix, itself a
		// second later, hides it.
		AppHost.idleFor(4000);
		assertTrue(AppHost.await(() -> activity.noGpsSignalView.getVisibility() == View.VISIBLE));
		AppHost.fix(59.4610, 17.91, 25, 0);
		assertTrue(AppHost.await(() -> activity.noGpsSignalView.getVisibility() == View.GONE));
	}

	/**
	 * A down and an up at the same point, 50 ms apart, make one tap; the 500 ms idle lets the
	 * click's posted work run before the caller checks.
	 */
	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		AppHost.idleFor(500);
	}

	@Test
	public void actionBarHidesAfterItsDelayAndATapTogglesIt() throws Exception {
		MainActivity activity = AppHost.start();
		// The hide delay counts from when the service is ready, so the test waits for the
		// connection first.
		assertTrue(AppHost.await(() -> activity.getGpsService().isConnected()));
		assertTrue(activity.getSupportActionBar().isShowing());
		AppHost.idleFor(2000);
		assertFalse(activity.getSupportActionBar().isShowing());

		// Each tap on the touch layer flips the bar, and showing it logs the GUI Menu Show event.
		tap(activity.findViewById(R.id.touchInterceptLayer));
		assertTrue(activity.getSupportActionBar().isShowing());
		tap(activity.findViewById(R.id.touchInterceptLayer));
		assertFalse(activity.getSupportActionBar().isShowing());
		assertTrue(AppHost.hits().contains("{type=event, category=GUI, action=Menu, label=Show}"));
	}

	@Test
	public void settingsReadAndSaveTheWarnerSettings() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit().putInt("warnerVolume", 45).commit();
		MainActivity activity = AppHost.start();
		shadowOf(activity).clickMenuItem(R.id.settings);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
		assertEquals(PreferencesFragment.class.getName(), intent.getStringExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT));
		PreferenceFragment screen = (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);

		SeekBarPreference volume = (SeekBarPreference) screen.findPreference("warnerVolume");
		// Clicking the preference opens its dialog, and the seek bar is searched for in that
		// dialog's view tree.
		volume.performClick(screen.getPreferenceScreen());
		SeekBar seekBar = findSeekBar(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertEquals(45, seekBar.getProgress());
		seekBar.setProgress(80);
		// Moving the bar to 80 writes the preference at once, with no confirming button pressed.
		assertEquals(80, PreferenceManager.getDefaultSharedPreferences(AppHost.app()).getInt("warnerVolume", 0));
		assertTrue(AppHost.hits().contains("screen=com.bravero.fartkameror.PreferencesActivity {type=screenview}"));
	}

	/**
	 * Depth-first search that returns the first SeekBar in child order, or null if the tree has
	 * none.
	 */
	private static SeekBar findSeekBar(View view) {
		if (view instanceof SeekBar) {
			return (SeekBar) view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				SeekBar found = findSeekBar(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void aboutShowsNameAndVersionAndClosesOnATap() throws Exception {
		MainActivity activity = AppHost.start();
		shadowOf(activity).clickMenuItem(R.id.about);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		// Expects the test package's version name, 1.0, after the Version prefix.
		assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.aboutVersionTextView)).getText().toString());
		about.findViewById(R.id.aboutLayout).performClick();
		assertTrue(about.isFinishing());
	}
}
