package com.bravero.fartkameror;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.bravero.fartkameror.database.UpdateResponseHandler;
import com.bravero.fartkameror.lite.R;
import com.bravero.fartkameror.ssl.CertSocketFactory;
import com.loopj.android.http.AsyncHttpClient;

/**
 * The app's helpers: GPS check, distance text, stored database version and the update server's
 * requests.
 */
public final class Utils {

	private Utils() {
	}

	/**
	 * True when the device has GPS and the provider is enabled.
	 */
	public static boolean checkGpsAvailableAndEnabled(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)
				&& ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Metres below a kilometre, e.g. "450 m", else kilometres with one decimal, e.g. "1.2 km".
	 */
	public static String getBestDistanceString(float metres) {
		if (metres < 1000) {
			return Math.round(metres) + " m";
		}
		return String.format("%.1f km", metres / 1000);
	}

	/**
	 * The camera-database version stored by the last update, 0 when none.
	 */
	public static int getCurrentDatabaseVersion(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("databaseVersion", 0);
	}

	public static void getVersions(UpdateResponseHandler handler, Context context) {
		get("/versions", handler, context);
	}

	public static void getCameras(UpdateResponseHandler handler, Context context) {
		get("/cameras", handler, context);
	}

	/**
	 * GET on the update server, trusting only the bundled certificate.
	 */
	private static void get(String path, UpdateResponseHandler handler, Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		try {
			client.setSSLSocketFactory(new CertSocketFactory(context));
		} catch (Exception e) {
			handler.onFailure(e, e.toString());
			handler.onFinish();
			return;
		}
		client.get(context.getString(R.string.update_server_url) + path, handler);
	}
}
