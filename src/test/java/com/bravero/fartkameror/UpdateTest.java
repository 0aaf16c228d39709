/*
 * Robolectric tests of the camera-database update against a local HTTPS camera server from
 * AppHost.server, which serves a version list and a camera list from temporary files. Each test
 * sets the stored version and table and starts the app. It then lets the automatic check run or
 * picks the update menu item, answers the update dialog, and compares the active camera ids and
 * stored version with what it expects.
 */
package com.bravero.fartkameror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bravero.fartkameror.database.CameraDatabase;
import com.bravero.fartkameror.lite.R;
import com.bravero.fartkameror.model.Camera;
import com.bravero.fartkameror.proximity.CameraLoader;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * Two cameras, 201 and 202, that replace the table on any successful download.
	 */
	private static final String SERVER_CAMERAS = "[{id: 201, name: 'E18 Danderyd', roadName: 'E18', roadObjectName: 'ATK 201', latitude: 59.40, longitude: 18.04, heading: 10, direction: true, speed: 70, active: true},"
			+ "{id: 202, name: 'E18 Täby', roadName: 'E18', roadObjectName: 'ATK 202', latitude: 59.44, longitude: 18.07, heading: 20, direction: true, speed: 80, active: true}]";
	private HttpServer server;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		AppHost.device();
		prefs = PreferenceManager.getDefaultSharedPreferences(AppHost.app());
	}

	@After
	public void tearDown() {
		AppHost.stop();
		if (server != null) {
			server.stop(0);
		}
	}

	/** The installed table, as ids, and the stored database version. */
	private List<Object> stored() {
		// Ids of active cameras in table order, followed by the stored version as a tagged string,
		// so [101, v1] means the single old camera at version 1.
		List<Object> ids = new ArrayList<Object>();
		for (Object camera : CameraDatabase.getInstance(AppHost.app()).getActiveCameras()) {
			ids.add(((Camera) camera).getPkId());
		}
		ids.add("v" + prefs.getInt("databaseVersion", 0));
		return ids;
	}

	/** Starts the app and lets the automatic check, due 2 s after the service is ready, run. */
	private MainActivity startAndCheck() throws Exception {
		MainActivity activity = AppHost.start();
		AppHost.await(() -> activity.getGpsService().isConnected());
		AppHost.idleFor(2000);
		return activity;
	}

	private static void answer(int button) throws Exception {
		// Waits until the latest alert dialog carries the update title before pressing a button.
		assertTrue(AppHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Updatering av kameradatabas".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		AppHost.idle();
	}

	private static boolean toast(String text) throws Exception {
		return AppHost.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void firstStartDownloadsWithoutAskingAndReloadsTheCameras() throws Exception {
		// With nothing stored, version 0, the check downloads version 3, the highest listed,
		// without a dialog; the progress dialog ends at 2, the number of cameras.
		server = AppHost.server("[{version: 1}, {version: 3}]", SERVER_CAMERAS);
		startAndCheck();
		assertTrue(toast("Databasen är uppdaterad."));
		assertEquals(List.of(201, 202, "v3"), stored());
		assertEquals(2, ((ProgressDialog) ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1)).getProgress());
		// CameraLoader's list is reloaded to the two new cameras.
		assertTrue(AppHost.await(() -> CameraLoader.cameras.size() == 2));
		// The reload restarted the loader: only the new thread loops.
		assertTrue(AppHost.await(() -> Thread.getAllStackTraces().values().stream()
				.filter(trace -> Arrays.stream(trace).anyMatch(frame -> frame.getClassName().endsWith("CameraLoaderTask"))).count() == 1));
	}

	@Test
	public void aNewerVersionIsDownloadedOnlyWhenTheUserAgrees() throws Exception {
		AppHost.cameras(AppHost.NORTHBOUND);
		// Stored version 1 with camera 101; the server offers 2, so the automatic check asks
		// first.
		prefs.edit().putInt("databaseVersion", 1).commit();
		server = AppHost.server("[{version: 1}, {version: 2}]", SERVER_CAMERAS);
		MainActivity activity = startAndCheck();
		// Declining keeps the old table and version.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(List.of(101, "v1"), stored());

		shadowOf(activity).clickMenuItem(R.id.update);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(toast("Databasen är uppdaterad."));
		// Agreeing through the menu replaces camera 101 with the server's two cameras and stores
		// version 2.
		assertEquals(List.of(201, 202, "v2"), stored());
	}

	@Test
	public void nothingNewerIsToldOnlyOnTheUsersCheck() throws Exception {
		// Stored version 2 equals the server's newest, so the automatic check stays silent even
		// after two more real seconds, while the user's check reports no update.
		prefs.edit().putInt("databaseVersion", 2).commit();
		server = AppHost.server("[{version: 1}, {version: 2}]", SERVER_CAMERAS);
		MainActivity activity = startAndCheck();
		Thread.sleep(2000);
		AppHost.idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		shadowOf(activity).clickMenuItem(R.id.update);
		assertTrue(toast("Ingen uppdatering hittades"));
	}

	@Test
	public void failuresCloseTheDialogAndKeepTheTable() throws Exception {
		AppHost.cameras(AppHost.NORTHBOUND);
		prefs.edit().putInt("databaseVersion", 1).commit();
		// No server: the user's check ends with its dialog closed.
		MainActivity activity = startAndCheck();
		shadowOf(activity).clickMenuItem(R.id.update);
		// The checking dialog is the latest shown, and it must close by itself once the request
		// fails.
		ProgressDialog checking = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(AppHost.await(() -> !checking.isShowing()));

		// The camera list answers 404.
		server = AppHost.server("[{version: 2}]", null);
		shadowOf(activity).clickMenuItem(R.id.update);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(toast("Något gick fel. Databasen kunde inte uppdateras."));
		// The download dialog is closed as well.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(List.of(101, "v1"), stored());
		server.stop(0);

		// A camera without a name fails the parse before anything is deleted.
		ShadowToast.reset();
		server = AppHost.server("[{version: 2}]", "[{id: 201, latitude: 59.4, longitude: 18.0}]");
		shadowOf(activity).clickMenuItem(R.id.update);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(toast("Något gick fel. Databasen kunde inte uppdateras."));
		// Table and version are unchanged after both failures.
		assertEquals(List.of(101, "v1"), stored());
	}
}
