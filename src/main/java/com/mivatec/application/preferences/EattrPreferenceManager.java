/*
 * Lazily created singleton around a private SharedPreferences file that stores the selected city,
 * first-run flags, a Facebook identity and an access token with its expiry. Every getter reads the
 * file on each call, and every setter writes through one shared editor and commits at once. The
 * first context passed to getPreferenceManager decides which preferences object is used, while
 * later calls only replace the static context field.
 */
package com.mivatec.application.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class EattrPreferenceManager {

	private static final String SELECTED_CITY = "selectedCity";
	private static final String SELECTED_CITY_ID = "selectedCityId";
	private static final String IS_FIRST_TIME_USER = "isFirstTimeUser";
	private static final String IS_FIRST_TIME_USER_COUNTER = "isFirstTimeUserCounter";
	/**
	 * Name of the preferences file; changing it leaves all previously saved values behind in the
	 * old file.
	 */
	private static final String SHARED_PREF_NAME = "eattr_pef";
	private static final String FACEBOOK_USERID = "facebookUserId";
	private static final String FACEBOOK_USERNAME  = "faceBookUserName";
	private static final String ACCESS_TOKEN = "access_token";
	private static final String ACCESS_EXPIRES = "access_expires";

	private static EattrPreferenceManager instance = null;

	private SharedPreferences preferences = null;
	private SharedPreferences.Editor prefEditor = null;
	private static Context application = null;
	private String selectedCity;
	private int selectedCityId;
	private boolean isFirstTimeUser = false;
	private int firstTimeUserCounter = 0;
	
	private String access_token;
	private long access_expires;
	
	public long getAccess_expires() {
		// Returns 0 when no expiry has been stored.
		return  preferences.getLong(ACCESS_EXPIRES,0);
	}

	public void setAccess_expires(long access_expires) {
		prefEditor.putLong(ACCESS_EXPIRES, access_expires);
		// commit writes to disk synchronously on the calling thread before returning.
		prefEditor.commit();
	}
	private String faceBookUserName;
	private String facebookUserId;

	protected static Context getApplication() {
		return application;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	private EattrPreferenceManager(Context application) {
		preferences = application.getSharedPreferences(
				EattrPreferenceManager.SHARED_PREF_NAME, Context.MODE_PRIVATE);
		// One editor is shared by all setters. Because each setter commits, any pending edits made
		// through getEditor are also saved by the next setter call.
		prefEditor = preferences.edit();
	}

	public static EattrPreferenceManager getPreferenceManager(Context app) {
		// Overwritten on every call, even though the existing instance keeps reading the
		// preferences it opened with its first context.
		EattrPreferenceManager.application = app;
		if (instance == null) {
			instance = new EattrPreferenceManager(app);
		}
		return instance;
	}

	public String getSelectedCity() {
		// Read fresh on every call, so the field only caches the last value read; null means no
		// city has been saved yet.
		selectedCity = preferences.getString(SELECTED_CITY, null);
		return selectedCity;
	}

	public void setSelectedCity(String selectedCity) {
		prefEditor.putString(SELECTED_CITY, selectedCity);
		prefEditor.commit();
	}

	public int getSelectedCityId() {
		// Returns 0 when no city id has been stored.
		selectedCityId = preferences.getInt(SELECTED_CITY_ID, 0);
		return selectedCityId;
	}

	public void setSelectedCityId(int selectedCityId) {
		prefEditor.putInt(SELECTED_CITY_ID, selectedCityId);
		prefEditor.commit();
	}

	public boolean isFirstTimeUser() {
		// Defaults to true when the key is absent, so a fresh install counts as a first-time user
		// until setFirstTimeUser(false) is saved.
		isFirstTimeUser = preferences.getBoolean(IS_FIRST_TIME_USER, true);
		return isFirstTimeUser;
	}

	public void setFirstTimeUser(boolean isFirstTimeUser) {
		prefEditor.putBoolean(IS_FIRST_TIME_USER, isFirstTimeUser);
		prefEditor.commit();
	}

	public int getFirstTimeUserCounter() {
		firstTimeUserCounter = preferences.getInt(IS_FIRST_TIME_USER_COUNTER,
				0);
		return firstTimeUserCounter;
	}

	public void setFirstTimeUserCounter(int firstTimeUserCounter) {
		prefEditor.putInt(IS_FIRST_TIME_USER_COUNTER, firstTimeUserCounter);
		prefEditor.commit();
	}

	/**
	 * Edits made through this editor stay pending until someone calls commit on it, or until any
	 * setter here commits.
	 */
	protected SharedPreferences.Editor getEditor() {
		return prefEditor;
	}

	public String getFacebookUserId() {
		return preferences.getString(FACEBOOK_USERID, null);
	}

	public void setFacebookUserId(String facebookUserId) {
		prefEditor.putString(FACEBOOK_USERID, facebookUserId);
		prefEditor.commit();
	}

	public String getFaceBookUserName() {
		return preferences.getString(FACEBOOK_USERNAME, null);
	}

	public void setFaceBookUserName(String faceBookUserName) {
		prefEditor.putString(FACEBOOK_USERNAME, faceBookUserName);
		prefEditor.commit();
	}

	public String getAccess_token() {
		return preferences.getString(ACCESS_TOKEN,null);
	}

	public void setAccess_token(String access_token) {
		prefEditor.putString(ACCESS_TOKEN, access_token);
		prefEditor.commit();
	}

}
