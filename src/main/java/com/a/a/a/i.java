package com.a.a.a;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;

/**
 * JSON response handler under the name the app's callbacks extend: a failure goes to
 * a(Throwable, String) and a JSON array result to a(JSONArray).
 */
public class i extends JsonHttpResponseHandler {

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
