package com.mivatec.ui.activity.facebook;

import android.os.Bundle;
import android.util.Log;

import com.mivatec.R;
import com.mivatec.application.preferences.EattrPreferenceManager;
import com.mivatec.ui.activity.EattrActivity;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the user in to Facebook, with no layout of its own. It is started for result: on success
 * it has saved the access token, its expiry and the user's id and name in the preferences, and
 * returns {@link #RESULT_LOGGED_IN}; a cancelled or failed login returns RESULT_CANCELED.
 */
public class FacebookLoginActivity extends EattrActivity {

	/** Result code of a successful login, as the calling screens expect. */
	public static final int RESULT_LOGGED_IN = 2;

	/** The same permissions as CheckinActivity, which posts to the user's wall. */
	private static final String[] PERMISSIONS = new String[] {"publish_stream", "read_stream", "offline_access" };

	private Facebook facebook;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		facebook = new Facebook(getString(R.string.appid_facebook));
		facebook.authorize(this, PERMISSIONS, new LoginDialogListener());
	}

	/**
	 * Sets the result and finishes on the UI thread; the callbacks may come on other threads.
	 */
	private void finishWithResult(final int resultCode) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setResult(resultCode);
				finish();
			}
		});
	}

	/**
	 * Saves the session, then asks for the user's id and name.
	 */
	private final class LoginDialogListener implements Facebook.DialogListener {

		@Override
		public void onComplete(Bundle values) {
			EattrPreferenceManager preferences = EattrPreferenceManager.getPreferenceManager(getApplicationContext());
			preferences.setAccess_token(facebook.getAccessToken());
			preferences.setAccess_expires(facebook.getAccessExpires());
			new AsyncFacebookRunner(facebook).request("me", new UserRequestListener());
		}

		@Override
		public void onFacebookError(FacebookError e) {
			Log.e("FacebookLoginActivity", "Login failed: " + e.getMessage(), e);
			finishWithResult(RESULT_CANCELED);
		}

		@Override
		public void onError(DialogError e) {
			Log.e("FacebookLoginActivity", "Login failed: " + e.getMessage(), e);
			finishWithResult(RESULT_CANCELED);
		}

		@Override
		public void onCancel() {
			finishWithResult(RESULT_CANCELED);
		}
	}

	/**
	 * Saves the user's id and name. The login itself has succeeded, so the screen returns success
	 * even when this request fails; the other screens then ask for the user again.
	 */
	private final class UserRequestListener extends BaseRequestListener {

		@Override
		public void onComplete(String response, Object state) {
			try {
				JSONObject json = Util.parseJson(response);
				EattrPreferenceManager preferences = EattrPreferenceManager.getPreferenceManager(getApplicationContext());
				preferences.setFacebookUserId(json.getString("id"));
				preferences.setFaceBookUserName(json.getString("name"));
			} catch (JSONException e) {
				Log.e("FacebookLoginActivity", "Bad user response: " + response, e);
			} catch (FacebookError e) {
				Log.e("FacebookLoginActivity", "Facebook error: " + e.getMessage(), e);
			}
			finishWithResult(RESULT_LOGGED_IN);
		}

		@Override
		protected void onRequestFailed(Throwable e) {
			super.onRequestFailed(e);
			finishWithResult(RESULT_LOGGED_IN);
		}
	}
}
