package com.mivatec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatec.application.preferences.EattrPreferenceManager;
import com.mivatec.ui.activity.facebook.FacebookLoginActivity;
import com.mivatec.ui.activity.restaurantdetails.RestaurantDetailsActivity;

/** Helpers to read screens, open a restaurant's details as the result list does, and read the stub server's store. */
abstract class ScreenTestBase extends AppTestBase {

	protected EattrPreferenceManager prefs() {
		return EattrPreferenceManager.getPreferenceManager(RuntimeEnvironment.getApplication());
	}

	/** The details screen, started as a list row starts it, once its tags and tips have loaded. */
	protected static RestaurantDetailsActivity details(int id, String rating) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantDetailsActivity.class)
				.putExtra("restaurantId", id).putExtra("rating", rating);
		RestaurantDetailsActivity rda = Robolectric.buildActivity(RestaurantDetailsActivity.class, intent).setup().get();
		waitFor(() -> header(rda, 2) != null
				&& header(rda, 2).findViewById(R.id.linearLayout_tip_loading).getVisibility() == View.GONE);
		return rda;
	}

	/** The screen the activity started last, checked to be of that class and set up. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** List header i of the details screen: 1 what stands out, 2 tips. */
	protected static View header(Activity rda, int i) {
		ListAdapter adapter = ((ListView) rda.findViewById(R.id.lv_restaurantDetails)).getAdapter();
		return adapter == null ? null : adapter.getView(i, null, null);
	}

	/** Follows the Facebook login the screen started, and hands its result back. */
	protected void followLogin(Activity screen) throws Exception {
		Intent login = shadowOf(screen).getNextStartedActivity();
		assertEquals(FacebookLoginActivity.class.getName(), login.getComponent().getClassName());
		Activity fb = Robolectric.buildActivity(FacebookLoginActivity.class, login).setup().get();
		waitFor(fb::isFinishing);
		assertEquals(2, shadowOf(fb).getResultCode());
		shadowOf(screen).receiveResult(login, 2, null);
	}

	/** A user who signed in to Facebook before. */
	protected void signedIn() {
		prefs().setAccess_token("token");
		prefs().setAccess_expires(System.currentTimeMillis() + 3600000);
		prefs().setFacebookUserId("42");
		prefs().setFaceBookUserName("Tester");
	}

	/** The server's answer to a request, e.g. "tag.get?restaurant_id=101". */
	protected String call(String query) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/" + query).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** What the server now holds, as a list. */
	protected JSONArray read(String query) throws Exception {
		return new JSONArray(call(query));
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Row i of a list, as its adapter makes it. */
	protected static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}
}
