/*
 * Checks the home screen's share action and how screens report network failures. The cases are an
 * unreachable server, an HTTP error for an unknown restaurant, and a reply that arrives after the
 * home screen is closing. Failures are judged by the latest toast and by whether the error text is
 * visible.
 */
package com.mivatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.mivatec.ui.activity.restaurantdetails.RestaurantDetailsActivity;
import com.mivatec.ui.activity.search.HomeNewActivity;

public class ShareAndErrorTest extends ScreenTestBase {

	/**
	 * Both messages are compared for exact equality with the toast text.
	 */
	private static final String NO_INTERNET = "Sorry, we could not connect to servers, please check your internet connection";
	private static final String GENERIC = "We're sorry - a network error occurred processing your request. Please try again later.";

	// Job 16: "Share" on the home screen offers the app's text in a chooser.
	@Test
	public void shareTheApp() throws Exception {
		chooseCity(4, "Bangalore");
		HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
		shadowOf(home).clickMenuItem(R.id.menu_share_app);
		Intent chooser = shadowOf(home).getNextStartedActivity();
		// The share text travels inside a chooser intent that wraps an ACTION_SEND intent.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Eattr with friends", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("I came across very good restaurant finder Android App Eattr."));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://market.android.com/details?id=com.mivatec"));
	}

	// Job 16: with the server unreachable the home list says so.
	@Test
	public void serverUnreachableOnTheHomeList() throws Exception {
		chooseCity(4, "Bangalore");
		// The server stops before the home screen starts, so its first request cannot connect.
		server.stop();
		HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
		waitFor(() -> NO_INTERNET.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, home.findViewById(R.id.errText).getVisibility());
		// No adapter is set when the list failed to load.
		assertEquals(null, ((ListView) home.findViewById(R.id.listview_restaurant_result)).getAdapter());
		// Any other error is reported with the generic message.
		home.handleError(new IllegalStateException("no list"));
		assertEquals(GENERIC, ShadowToast.getTextOfLatestToast());
	}

	// Rule: an HTTP error from the server (an unknown restaurant) gives the generic message.
	@Test
	public void serverErrorGivesTheGenericMessage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantDetailsActivity.class)
				.putExtra("restaurantId", 99999);
		Robolectric.buildActivity(RestaurantDetailsActivity.class, intent).setup();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(GENERIC, ShadowToast.getTextOfLatestToast());
	}

	// Rule: Back on the home list stops the requests, so a reply still on its way is dropped.
	@Test
	public void backDropsRepliesInFlight() throws Exception {
		chooseCity(4, "Bangalore");
		// A bound socket that never answers stands in for the service; the property is set before
		// the home screen is built so that its requests reach this socket.
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty("eattr.service.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
			HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
			// Back is pressed before the connection is accepted, so the request can only fail
			// after the screen is finishing.
			home.onBackPressed();
			assertTrue(home.isFinishing());
			// The timeout makes the test fail rather than hang if no request arrives.
			silent.setSoTimeout(10000);
			// Accepting and closing at once ends the pending request with an error.
			silent.accept().close();
			silent.close();
			long end = System.currentTimeMillis() + 10000;
			// Polls for up to ten seconds until the failure has posted work to the main looper.
			while (shadowOf(Looper.getMainLooper()).isIdle()) {
				assertTrue("no reply", System.currentTimeMillis() < end);
				Thread.yield();
			}
			// Runs that posted work; neither the no-internet toast nor the error text may appear.
			shadowOf(Looper.getMainLooper()).idle();
			assertNotEquals(NO_INTERNET, ShadowToast.getTextOfLatestToast());
			assertNotEquals(View.VISIBLE, home.findViewById(R.id.errText).getVisibility());
		}
	}
}
