/*
 * Stand-in for the old Facebook Android SDK (com.facebook.android): it stands for
 * AsyncFacebookRunner, which sends Graph API requests on a background thread. It does no real
 * Facebook work: it answers "me" with a stand-in user and "me/feed" POSTs with a new post id,
 * keeping the posted messages in memory.
 */
package com.facebook.android;

import android.os.Bundle;

import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers Graph API requests on a background thread through a {@link RequestListener}.
 */
public class AsyncFacebookRunner {

	private static final String USER_ID = "100000000000001";
	private static final String USER_NAME = "Eattr Stand-in User";

	/** Messages posted to "me/feed", oldest first. */
	private static final List<String> posts = new ArrayList<String>();

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(String graphPath, RequestListener listener) {
		request(graphPath, new Bundle(), "GET", listener, null);
	}

	/**
	 * Answers on a new thread with listener.onComplete(response, state). Without a valid session,
	 * or for any other path, the response is an error object {"error":{"message":...}}.
	 */
	public void request(final String graphPath, final Bundle parameters,
			final String httpMethod, final RequestListener listener, final Object state) {
		new Thread() {
			@Override
			public void run() {
				listener.onComplete(answer(graphPath, parameters, httpMethod), state);
			}
		}.start();
	}

	/**
	 * The messages posted so far (stand-in only, the real SDK has no such list).
	 */
	public static List<String> getPosts() {
		synchronized (posts) {
			return new ArrayList<String>(posts);
		}
	}

	private String answer(String graphPath, Bundle parameters, String httpMethod) {
		if (!facebook.isSessionValid()) {
			return error("An active access token must be used to query information about the current user.");
		}
		if ("me".equals(graphPath)) {
			return "{\"id\":" + JSONObject.quote(USER_ID) + ",\"name\":" + JSONObject.quote(USER_NAME) + "}";
		}
		if ("me/feed".equals(graphPath) && "POST".equalsIgnoreCase(httpMethod)) {
			String message = parameters.getString("message");
			if (message == null) {
				return error("(#100) Missing message or attachment");
			}
			synchronized (posts) {
				posts.add(message);
				return "{\"id\":" + JSONObject.quote(USER_ID + "_" + posts.size()) + "}";
			}
		}
		return error("Unsupported request: " + httpMethod + " " + graphPath);
	}

	private static String error(String message) {
		return "{\"error\":{\"message\":" + JSONObject.quote(message) + "}}";
	}

	/**
	 * Callbacks of a request; all are called on the request's thread.
	 */
	public static interface RequestListener {

		public void onComplete(String response, Object state);

		public void onIOException(IOException e, Object state);

		public void onFileNotFoundException(FileNotFoundException e, Object state);

		public void onMalformedURLException(MalformedURLException e, Object state);

		public void onFacebookError(FacebookError e, Object state);
	}
}
