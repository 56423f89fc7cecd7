/*
 * Tests the restaurant details screen: details(id, rating) opens it for a restaurant whose reply
 * comes from the test server, then the tests read its views, click its actions and inspect the
 * intents it starts. Facility icons count as lit when their text is white. The failing-id test
 * checks that no action starts anything before details have loaded.
 */
package com.mivatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatec.ui.activity.restaurantdetails.RestaurantDetailsActivity;
import com.mivatec.ui.activity.restaurantdetails.RestaurantMoreDetailsActivity;

public class RestaurantDetailsTest extends ScreenTestBase {

	// Job: view a restaurant's details, as opened from a list row.
	@Test
	public void detailsShowTheRestaurant() throws Exception {
		// Restaurant 101 opened with "3.8", which reappears in the rating view.
		RestaurantDetailsActivity details = details(101, "3.8");

		assertEquals("Spice Route", text(details, R.id.restaurantName));
		assertEquals("3.8", text(details, R.id.tv_rating));
		assertEquals("12 CMH Road, Indiranagar", text(details, R.id.restaurantAddress));
		assertEquals("080 4112 2334", text(details, R.id.restaurantPhoneNumber));
		assertEquals("Rs. 600 for two", text(details, R.id.restaurantCostFor2));
		assertEquals("North Indian, Chinese", text(details, R.id.restaurantCuisines));
		assertEquals("Timings: 12 Noon to 11 PM", text(details, R.id.restaurantTimings));
		assertEquals("3 reviews", text(details, R.id.restauantReviewCount));
		// Bar, dine-in and cards lit; no delivery; serves non-veg.
		assertTrue(lit(details, R.id.iv_bar) && lit(details, R.id.iv_dineIn) && lit(details, R.id.iv_creditCard));
		assertFalse(lit(details, R.id.iv_delivery));
		TextView nonVeg = (TextView) details.findViewById(R.id.iv_restaurantOpen);
		// getCompoundDrawables returns left, top, right, bottom, so index 1 is the top drawable,
		// here the non-veg icon.
		assertEquals(R.drawable.nonveg, shadowOf(nonVeg.getCompoundDrawables()[1]).getCreatedFromResId());
		// The thumbnail from the details reply is loaded, scaled to 50 x 50.
		ImageView photo = (ImageView) details.findViewById(R.id.restaurantProfileImage);
		// The photo arrives after the screen is built, so the test waits until its bitmap is 50
		// pixels wide.
		waitFor(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 50);
	}

	// Job: call, get directions to and share a restaurant.
	@Test
	public void callDirectionsAndShare() throws Exception {
		RestaurantDetailsActivity details = details(101, "3.8");

		details.findViewById(R.id.iv_call).performClick();
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// The dialler gets the phone as shown, spaces included, after "tel:".
		assertEquals("tel:080 4112 2334", call.getDataString());

		details.findViewById(R.id.getDirection).performClick();
		Intent directions = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		// Directions pass the restaurant's latitude and longitude as daddr, the destination.
		assertEquals("http://maps.google.com/maps?daddr=12.9784,77.6408", directions.getDataString());

		details.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the plain-text send intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND + " text/plain", share.getAction() + " " + share.getType());
		String message = share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(message, message.contains("Spice Route") && message.contains("080 4112 2334"));
	}

	// Rule: before the details have loaded (here they failed), call, share, map, directions and more info do nothing.
	@Test
	public void actionsWaitForTheDetails() throws Exception {
		// Id 99999 has no details, so loading fails and the screen stays unfilled.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantDetailsActivity.class)
				.putExtra("restaurantId", 99999);
		RestaurantDetailsActivity details = Robolectric.buildActivity(RestaurantDetailsActivity.class, intent).setup().get();
		// Any toast marks the failed load; the actions are tried only after it.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		for (int id : new int[] { R.id.iv_call, R.id.share, R.id.tv_direction, R.id.tv_more_info }) {
			details.findViewById(id).performClick();
		}
		details.findViewById(R.id.iv_call).performLongClick();
		for (int id : new int[] { R.id.menu_share, R.id.menu_showOnMap, R.id.menu_direction }) {
			shadowOf(details).clickMenuItem(id);
		}
		// getNextStartedActivity gives the first queued intent or null, so null proves no click,
		// long click or menu item started anything.
		assertNull(shadowOf(details).getNextStartedActivity());
	}

	// Job: more details answer yes or no for each facility.
	@Test
	public void moreDetailsAnswerYesOrNo() throws Exception {
		RestaurantDetailsActivity details = details(101, "3.8");
		details.findViewById(R.id.tv_more_info).performClick();
		// More info opens RestaurantMoreDetailsActivity for the loaded restaurant.
		RestaurantMoreDetailsActivity more = next(details, RestaurantMoreDetailsActivity.class);

		assertEquals("Spice Route", text(more, R.id.restaurantName));
		assertEquals("Non-veg: Yes", text(more, R.id.tv_nonveg));
		assertEquals("Alcohol: Yes", text(more, R.id.tv_alcohol));
		assertEquals("Home delivery: No", text(more, R.id.tv_delivery));
		assertEquals("Dine in: Yes", text(more, R.id.tv_dineIn));
		assertEquals("Credit cards: Yes", text(more, R.id.tv_creditCard));
	}

	/**
	 * A facility counts as lit only when its text colour is exactly Color.WHITE.
	 */
	private static boolean lit(RestaurantDetailsActivity details, int id) {
		return ((TextView) details.findViewById(id)).getCurrentTextColor() == Color.WHITE;
	}
}
