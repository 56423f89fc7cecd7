/*
 * Stand-in for the old Facebook Android SDK (com.facebook.android): it stands for DialogError, a
 * failure of the login dialog. It does no real Facebook work.
 */
package com.facebook.android;

/**
 * A failure of the login dialog.
 */
public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
