package com.mivatec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivatec.stub.EattrStubServer;
import com.mivatec.ui.activity.restaurantdetails.RestaurantDetailsActivity;

/** Small steps shared by the screen tests. */
final class Screens {

	private Screens() {
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The screen the activity started last, checked to be of that class and set up. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The details screen, started as a list row starts it, once the details are shown. */
	static RestaurantDetailsActivity details(int id, String rating) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantDetailsActivity.class)
				.putExtra("restaurantId", id).putExtra("rating", rating);
		RestaurantDetailsActivity details = Robolectric.buildActivity(RestaurantDetailsActivity.class, intent)
				.setup().get();
		AppTestBase.waitFor(() -> text(details, R.id.restaurantName).length() > 0);
		return details;
	}

	/** The server's reply to a method with these (encoded) parameters, as the app would get it. */
	static String reply(EattrStubServer server, String method, String query) throws Exception {
		URL url = new URL("http://127.0.0.1:" + server.getPort() + "/" + method + "?" + query);
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
