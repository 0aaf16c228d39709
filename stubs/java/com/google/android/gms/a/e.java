package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' screen-view hit builder.
 */
public final class e {

	public Map<String, String> a() {
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("type", "screenview");
		return hit;
	}
}
