package com.bravero.fartkameror;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bravero.fartkameror.lite.R;

import java.util.List;

/**
 * Settings screen.
 * 
 */
public class PreferencesActivity extends PreferenceActivity {

	/**
	 * Only PreferencesFragment may be opened through the fragment extra. MainActivity passes
	 * exactly this class name.
	 */
	@Override
	protected boolean isValidFragment(String fragmentName) {
		return PreferencesFragment.class.getName().equals(fragmentName);
	}
	
	/**
	 * Headers are only built on Honeycomb and later. Older devices get the flat list in onCreate.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onBuildHeaders(List<Header> target) {
		super.onBuildHeaders(target);
		
		// Load headers for android 3.0 and above devices
		loadHeadersFromResource(R.xml.prefs_headers, target);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Before Honeycomb there are no headers, so the preferences are loaded directly
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// Add them manually
			addPreferencesFromResource(R.xml.prefs_general);
		}
		
		// Send the activity view to analytics
		Tracker tracker = ((FartkamerorApplication) this.getApplication()).getTracker();
		tracker.setScreenName("com.bravero.fartkameror.PreferencesActivity");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
}
