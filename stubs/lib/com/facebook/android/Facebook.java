/*
 * Stand-in for the old Facebook Android SDK (com.facebook.android): it stands for Facebook, the
 * session and login. The real SDK only talks to Facebook's servers, which are not reachable here;
 * this one does no real Facebook work: authorize signs a stand-in user in locally at once.
 */
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Holds the access token and its expiry. {@link #authorize} gives a local stand-in token.
 */
public class Facebook {

	/** Lifetime of a stand-in token, in seconds (60 days). */
	private static final long TOKEN_LIFETIME_SECONDS = 60L * 24 * 60 * 60;

	private final String appId;
	private String accessToken;
	/** Absolute expiry time in ms; 0 means the token does not expire. */
	private long accessExpires;

	public Facebook(String appId) {
		this.appId = appId;
	}

	/**
	 * Signs the stand-in user in without any dialog: sets a new token and its expiry, then calls
	 * listener.onComplete with "access_token" and "expires_in" (seconds, as text).
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		setAccessToken("standin-" + appId + "-" + System.currentTimeMillis());
		setAccessExpires(System.currentTimeMillis() + TOKEN_LIFETIME_SECONDS * 1000);
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", String.valueOf(TOKEN_LIFETIME_SECONDS));
		listener.onComplete(values);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	/**
	 * @param time absolute expiry time in ms, 0 for none
	 */
	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	/**
	 * True when a token is set and it has not expired.
	 */
	public boolean isSessionValid() {
		return accessToken != null
				&& (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/**
	 * Result of {@link Facebook#authorize}.
	 */
	public static interface DialogListener {

		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}
