package com.bravero.fartkameror.database;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * JSON response handler that the update server's callbacks extend: every failure reaches
 * onFailure(Throwable, String) and a JSON array result onSuccess(JSONArray).
 */
public class UpdateResponseHandler extends JsonHttpResponseHandler {

	/**
	 * android-async-http 1.4.4 reaches a handler only through a weak reference until the main thread
	 * runs its callbacks, so a garbage collection in between loses the answer. Handlers in flight are
	 * held here until they finish.
	 */
	private static final Set<UpdateResponseHandler> IN_FLIGHT = Collections.synchronizedSet(new HashSet<UpdateResponseHandler>());

	public UpdateResponseHandler() {
		IN_FLIGHT.add(this);
	}

	@Override
	public void onFinish() {
		IN_FLIGHT.remove(this);
	}

	/**
	 * Failures with no body, or with a JSON body, arrive here.
	 */
	@Override
	public void onFailure(Throwable error) {
		onFailure(error, String.valueOf(error));
	}
}
