package com.google.android.gms.a;

import android.content.Context;

/**
 * Stand-in for Google Analytics' analytics object, which no registry here serves. It hands out
 * trackers that log their hits instead of sending them.
 */
public final class c {

	public static c a(Context context) {
		return new c();
	}

	/**
	 * A tracker for the given configuration resource.
	 */
	public k a(int xmlResource) {
		return new k();
	}
}
