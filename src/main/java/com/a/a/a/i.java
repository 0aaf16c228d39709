package com.a.a.a;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

/**
 * JSON response handler under the name the app's callbacks extend: a failure goes to
 * a(Throwable, String) and a JSON array result to a(JSONArray).
 */
public class i extends JsonHttpResponseHandler {

	/**
	 * android-async-http 1.4.4 reaches a handler only through a weak reference until the main thread
	 * runs its callbacks, so a garbage collection in between loses the answer. Handlers in flight are
	 * held here until they finish.
	 */
	private static final Set<i> IN_FLIGHT = Collections.synchronizedSet(new HashSet<i>());

	public i() {
		IN_FLIGHT.add(this);
	}

	@Override
	public void onFinish() {
		IN_FLIGHT.remove(this);
	}

	public void a(Throwable error, String responseBody) {
	}

	public void a(JSONArray response) {
	}

	@Override
	public void onFailure(Throwable error, String responseBody) {
		a(error, responseBody);
	}

	/**
	 * Failures with no body, or with a JSON body, arrive here.
	 */
	@Override
	public void onFailure(Throwable error) {
		a(error, String.valueOf(error));
	}

	@Override
	public void onSuccess(JSONArray response) {
		a(response);
	}
}
