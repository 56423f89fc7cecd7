/*
 * Stand-in for the old Facebook Android SDK (com.facebook.android): it stands for Util, here only
 * its response parsing. It does no real Facebook work.
 */
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for Graph API responses.
 */
public final class Util {

	private Util() {
	}

	/**
	 * Parses a response into a JSON object.
	 *
	 * @throws JSONException when the text is not a JSON object
	 * @throws FacebookError when the response is an error object {"error":{"message":...}}
	 */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			throw new FacebookError(json.getJSONObject("error").optString("message"));
		}
		return json;
	}
}
