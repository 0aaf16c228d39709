/*
 * Holds one analytics Tracker for the whole process, built on first request from the
 * global_tracker XML configuration. onCreate asks for it at startup, so later screens and
 * listeners reuse that same instance.
 */
package com.bravero.fartkameror;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.bravero.fartkameror.lite.R;

public class FartkamerorApplication extends Application {
	private Tracker tracker;

	/**
	 * Synchronized so that two threads asking at the same moment cannot each build their own
	 * Tracker.
	 */
	public final synchronized Tracker getTracker() {
		if (this.tracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			this.tracker = analytics.newTracker(R.xml.global_tracker);
		}
		return this.tracker;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.getTracker();
	}
}
