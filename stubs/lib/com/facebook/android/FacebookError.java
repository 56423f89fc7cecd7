/*
 * Stand-in for the old Facebook Android SDK (com.facebook.android): it stands for FacebookError, an
 * error reported by Facebook. It does no real Facebook work.
 */
package com.facebook.android;

/**
 * An error reported by the Graph API or the login.
 */
public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
