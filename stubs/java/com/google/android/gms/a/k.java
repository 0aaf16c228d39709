package com.google.android.gms.a;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Google Analytics' tracker: logs each hit with the current screen name under the
 * tag "Analytics".
 */
public final class k {
	private String screenName;

	public void a(String screenName) {
		this.screenName = screenName;
	}

	public void a(Map<String, String> hit) {
		Log.i("Analytics", "screen=" + screenName + " " + hit);
	}
}
