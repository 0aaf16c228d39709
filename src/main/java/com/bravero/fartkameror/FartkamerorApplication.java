package com.bravero.fartkameror;

import android.app.Application;

import com.google.android.gms.a.c;
import com.google.android.gms.a.k;
import com.bravero.fartkameror.lite.R;

public class FartkamerorApplication extends Application {
	private k tracker;

	/**
	 * Built once and cached. Synchronized so two threads cannot both create a tracker.
	 */
	public final synchronized k getTracker() {
		if (this.tracker == null) {
			c analytics = c.a(this);
			this.tracker = analytics.a(R.xml.global_tracker);
		}
		return this.tracker;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.getTracker();
	}
}
