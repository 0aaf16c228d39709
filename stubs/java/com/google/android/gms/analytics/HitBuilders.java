package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' hit builders: a screen view, and an event with category, action
 * and label.
 */
public final class HitBuilders {

	public static final class ScreenViewBuilder {

		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<String, String>();
			// This stub uses plain keys such as "type", while the real builders use Measurement
			// Protocol keys such as "&t".
			hit.put("type", "screenview");
			return hit;
		}
	}

	public static final class EventBuilder {
		private Map<String, String> hit = new LinkedHashMap<String, String>();

		public EventBuilder() {
			hit.put("type", "event");
		}

		public EventBuilder setCategory(String category) {
			hit.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			hit.put("action", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			hit.put("label", label);
			return this;
		}

		public Map<String, String> build() {
			return hit;
		}
	}
}
