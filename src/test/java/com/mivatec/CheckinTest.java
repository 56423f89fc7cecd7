/*
 * Tests adding a tip and checking in from a restaurant's details screen through CheckinActivity,
 * with what the stub server stores and what the details screen shows afterwards. A tip sends its
 * text, a rating icon and the hashtags found in it; each hashtag is stored as a tag whose love,
 * like or hate count goes up by one according to the rating. As the assertions show, love, like
 * and hate map to ratings 0, 1 and 2, and the tip's thumps_up holds that number. The submit helper
 * types the text, optionally taps an icon, taps submit and waits for the screen to finish, since
 * the sending happens in the background.
 */
package com.mivatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.facebook.android.AsyncFacebookRunner;
import com.mivatec.ui.activity.restaurantdetails.RestaurantDetailsActivity;
import com.mivatec.ui.activity.restaurantdetails.checkin.CheckinActivity;

public class CheckinTest extends ScreenTestBase {

	/**
	 * The toast shown when submit is pressed without tip text or without a rating.
	 */
	private static final String ASK = "Please leave a Tip with rating";

	// Job 13 (tip): login, then a tip rated anew over the details chip is stored, tagged with only the picked rating and shown.
	@Test
	public void addTipSignsInStoresTipAndTagsAndShowsIt() throws Exception {
		chooseCity(4, "Bangalore");
		// Restaurant 101 is Spice Route, the same one tipIntent describes.
		RestaurantDetailsActivity rda = details(101, "3.8");
		// Tapping this on the details screen presets the love rating, as the check below on i_love
		// shows.
		rda.findViewById(R.id.tv_rate_fav).performClick();
		rda.findViewById(R.id.btn_addtip).performClick();
		Intent tipIntent = shadowOf(rda).getNextStartedActivity();
		CheckinActivity cia = Robolectric.buildActivity(CheckinActivity.class, tipIntent).setup().get();
		followLogin(cia);
		assertEquals("100000000000001", prefs().getFacebookUserId());
		assertEquals("Eattr Stand-in User", prefs().getFaceBookUserName());
		assertTrue(prefs().getAccess_token() != null && prefs().getAccess_expires() > System.currentTimeMillis());

		assertEquals("Spice Route", text(cia, R.id.restaurant_name));
		assertTrue(cia.findViewById(R.id.i_love).isSelected());
		// The hate icon replaces the preset love, so the tip and its tags carry hate only.
		submit(cia, "#paneer tikka is #smoky", R.id.i_hate);
		// Result code 1 is what the details screen receives below to reload.
		assertEquals(1, shadowOf(cia).getResultCode());
		assertEquals(cia.getString(R.string.msg_tip_added), ShadowToast.getTextOfLatestToast());

		// Four tags existed before, so six means both hashtags were stored, at indexes 4 and 5.
		waitFor(() -> read("tag.get?restaurant_id=101").length() == 6);
		JSONArray tags = read("tag.get?restaurant_id=101");
		for (int i = 4; i < 6; i++) {
			JSONObject tag = tags.getJSONObject(i).getJSONObject("tag");
			assertEquals(i == 4 ? "#paneer" : "#smoky", tag.getString("itemName"));
			assertEquals("0 0 1", tag.getInt("rate_love") + " " + tag.getInt("rate_like") + " " + tag.getInt("rate_hate"));
		}
		JSONObject tip = read("tip.get?restaurant_id=101").getJSONObject(0).getJSONObject("tip");
		assertEquals("Eattr Stand-in User", tip.getString("name_creator"));
		// 2 is the hate rating.
		assertEquals(2, tip.getInt("thumps_up"));
		assertFalse(tip.getBoolean("is_checkin"));

		// Meanwhile others vote #butterchicken down, so the reload puts #cheap (1/0/0) in its slot.
		call("tag.add?restaurant_id=101&rate_hate=5&itemName=%23butterchicken");
		// Hands the finished tip screen's result back to the details screen, which reloads its
		// tips and tags.
		shadowOf(rda).receiveResult(tipIntent, 1, null);
		waitFor(() -> "#paneer tikka is #smoky".equals(text(header(rda, 2), R.id.tipDesc1)));
		// Three earlier tips plus the new one give 4.
		assertEquals("Tips (4)", text(header(rda, 2), R.id.tipHeaderText));
		View standsOut = header(rda, 1);
		waitFor(() -> "#cheap".equals(text(standsOut, R.id.item2)));
		assertEquals("1 0 0", text(standsOut, R.id.txt_love_item2) + " " + text(standsOut, R.id.txt_like_item2) + " "
				+ text(standsOut, R.id.txt_hate_item2));
	}

	// Job 13 (check-in): with "post to Facebook" ticked, the check-in is stored as one and posted to the wall.
	@Test
	public void checkInIsStoredAndPostedToTheWall() throws Exception {
		chooseCity(4, "Bangalore");
		RestaurantDetailsActivity rda = details(106, "3.8");
		// The check-in entry opens the same CheckinActivity, but its submit button reads as
		// check-in.
		rda.findViewById(R.id.txt_checkin).performClick();
		CheckinActivity cia = Robolectric.buildActivity(CheckinActivity.class, shadowOf(rda).getNextStartedActivity())
				.setup().get();
		followLogin(cia);
		assertEquals(cia.getString(R.string.str_checkin_here), text(cia, R.id.submit_tip));
		((CheckBox) cia.findViewById(R.id.postToFB)).setChecked(true);
		submit(cia, "Quick lunch before the match", R.id.i_like);
		assertEquals(1, shadowOf(cia).getResultCode());

		// The post is sent in the background, so the test waits until a recorded post names the
		// restaurant and quotes the text.
		waitFor(() -> AsyncFacebookRunner.getPosts().stream().anyMatch(
				p -> p.startsWith("Checked in at Nawab's Biryani,") && p.contains("\"Quick lunch before the match\"")));
		JSONObject tip = read("tip.get?restaurant_id=106").getJSONObject(0).getJSONObject("tip");
		assertEquals("Quick lunch before the match", tip.getString("desc"));
		assertTrue(tip.getBoolean("is_checkin"));
		// 1 is the like rating picked above.
		assertEquals(1, tip.getInt("thumps_up"));
	}

	// Job 13: submit waits for text and a rating; an empty tip or a rating taken back gives the message, sends nothing.
	@Test
	public void submitNeedsTextAndRating() throws Exception {
		signedIn();
		// Rating -1 means no preset, so text alone does not enable submit.
		CheckinActivity cia = Robolectric.buildActivity(CheckinActivity.class, tipIntent(-1)).setup().get();
		View submit = cia.findViewById(R.id.submit_tip);
		EditText edit = (EditText) cia.findViewById(R.id.edit_tip);
		edit.setText("Nice");
		assertFalse(submit.isEnabled());
		cia.findViewById(R.id.i_love).performClick();
		assertTrue(submit.isEnabled());

		// Tapping love again takes the rating back, yet submit stays enabled, so the click is what
		// shows the ask toast.
		cia.findViewById(R.id.i_love).performClick();
		submit.performClick();
		assertEquals(ASK, ShadowToast.getTextOfLatestToast());
		cia.findViewById(R.id.i_like).performClick();
		// A rating is set again, but the text is now empty, so submit asks once more.
		edit.setText("");
		submit.performClick();
		// Exactly two toasts in all, one per refused submit.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(ASK, ShadowToast.getTextOfLatestToast());
		assertFalse(cia.isFinishing());
		// Still only the three tips already stored for restaurant 101: neither refused submit sent
		// anything.
		assertEquals(3, read("tip.get?restaurant_id=101").length());
	}

	// Rule: the hashtags taken from a tip: several, one at the very end, none ("[]").
	@Test
	public void hashtagsAreTakenFromTheTip() throws Exception {
		signedIn();
		String[] tips = { "#tasty food and #cheap beer", "great food #cheap", "no tags here" };
		for (String tip : tips) {
			// Icon 0 keeps the preset rating 0 (love) for all three tips.
			submit(Robolectric.buildActivity(CheckinActivity.class, tipIntent(0)).setup().get(), tip, 0);
		}
		// Tags are stored after the tip, so the test waits for the first tip's "#tasty" to show
		// up.
		waitFor(() -> read("tag.get?restaurant_id=101").toString().contains("\"#tasty\""));
		JSONArray stored = read("tip.get?restaurant_id=101");
		// Tips come back newest first, so "no tags here" is index 0; tags are stored without the
		// "#", and a tip with none stores "[]".
		String[] expected = { "[]", "[cheap]", "[tasty, cheap]" };
		for (int i = 0; i < 3; i++) {
			assertEquals(expected[i], stored.getJSONObject(i).getJSONObject("tip").getString("hash_tags"));
		}
		// Tag updates arrive after the tips, so this waits until the tag at index 3 has reached
		// three loves.
		waitFor(() -> read("tag.get?restaurant_id=101").getJSONObject(3).getJSONObject("tag").getInt("rate_love") == 3);
	}

	/** The intent the details screen of Spice Route sends for a tip, with a preset rating or -1. */
	private static Intent tipIntent(int rating) {
		// Mirrors the extras the details screen puts in a tip intent: call context "tip", name,
		// address, id, coordinates and rating.
		return new Intent(RuntimeEnvironment.getApplication(), CheckinActivity.class).putExtra("callContext", "tip")
				.putExtra("restaurantName", "Spice Route").putExtra("restaurantAddress", "12 CMH Road, Indiranagar")
				.putExtra("restaurantId", "101").putExtra("lat", "12.9784").putExtra("lon", "77.6408")
				.putExtra("rating", rating);
	}

	/** Types the tip, taps the rating icon (0 keeps the preset one) and submits, until the screen closes. */
	private static void submit(CheckinActivity cia, String tip, int icon) throws Exception {
		((EditText) cia.findViewById(R.id.edit_tip)).setText(tip);
		if (icon != 0) {
			cia.findViewById(icon).performClick();
		}
		cia.findViewById(R.id.submit_tip).performClick();
		// Submission is asynchronous, so the screen finishing is the sign the tip was sent.
		waitFor(cia::isFinishing);
	}
}
