package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics' analytics object, which no registry here serves. It hands out
 * trackers that log their hits instead of sending them.
 */
public final class GoogleAnalytics {

	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics();
	}

	/**
	 * A tracker for the given configuration resource.
	 */
	public Tracker newTracker(int xmlResource) {
		return new Tracker();
	}
}
