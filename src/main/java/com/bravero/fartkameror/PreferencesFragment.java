/*
 * Shows the general settings screen by loading the preferences XML resource when the fragment is
 * created.
 */
package com.bravero.fartkameror;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.bravero.fartkameror.lite.R;

@TargetApi(11)
public class PreferencesFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs_general);
	}
}
