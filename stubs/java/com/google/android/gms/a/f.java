package com.google.android.gms.a;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' event hit builder: category, action and label.
 */
public final class f {
	private Map<String, String> hit = new LinkedHashMap<String, String>();

	public f() {
		hit.put("type", "event");
	}

	public f a(String category) {
		hit.put("category", category);
		return this;
	}

	public f b(String action) {
		hit.put("action", action);
		return this;
	}

	public f c(String label) {
		hit.put("label", label);
		return this;
	}

	public Map<String, String> a() {
		return hit;
	}
}
