package com.mivatec.ui.activity.facebook;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Facebook request listener whose failure callbacks all go to onRequestFailed, which only logs.
 * Subclasses supply onComplete.
 */
public abstract class BaseRequestListener implements RequestListener {

	/** Called for every failed request. */
	protected void onRequestFailed(Throwable e) {
		Log.e("Facebook", "Request failed: " + e.getMessage(), e);
	}

	@Override
	public void onIOException(IOException e, Object state) {
		onRequestFailed(e);
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e, Object state) {
		onRequestFailed(e);
	}

	@Override
	public void onMalformedURLException(MalformedURLException e, Object state) {
		onRequestFailed(e);
	}

	@Override
	public void onFacebookError(FacebookError e, Object state) {
		onRequestFailed(e);
	}
}
