package com.mivatec.ui.activity.facebook;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Facebook request listener whose failure callbacks only log. Subclasses supply onComplete.
 */
public abstract class BaseRequestListener implements RequestListener {

	private static final String TAG = "Facebook";

	@Override
	public void onIOException(IOException e, Object state) {
		Log.e(TAG, "Request failed: " + e.getMessage(), e);
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e, Object state) {
		Log.e(TAG, "Resource not found: " + e.getMessage(), e);
	}

	@Override
	public void onMalformedURLException(MalformedURLException e, Object state) {
		Log.e(TAG, "Invalid URL: " + e.getMessage(), e);
	}

	@Override
	public void onFacebookError(FacebookError e, Object state) {
		Log.e(TAG, "Facebook error: " + e.getMessage(), e);
	}
}
