/*
 * Robolectric tests of a restaurant's tag screens, run against the local server whose store call()
 * and read() query. The first test follows one path: the details header shows the top two tags,
 * and clicking it opens the ranked tags list. A row there opens that tag's tips, where a love vote
 * shows at once; the vote is handed back to the list and, after the Facebook login the list
 * starts, reaches the server's store. The second test checks that Up returns the chosen rating
 * just as Back does.
 */
package com.mivatec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mivatec.ui.activity.restaurantdetails.RestaurantDetailsActivity;
import com.mivatec.ui.activity.restaurantdetails.tags.TagsListActivity;
import com.mivatec.ui.activity.restaurantdetails.tags.details.TagDetailsActivity;

public class TagsTest extends ScreenTestBase {

	// Job 14: the top two tags by 2·love+like−hate, the tags list, a tag's tips, and a love vote counted after login.
	@Test
	public void topTagsListTipsAndVote() throws Exception {
		chooseCity(4, "Bangalore");
		// #dessert (0/6/0) scores 6: between #biryani (3/1/0 = 7) and #butterchicken (2/2/1 = 5).
		call("tag.add?restaurant_id=101&itemName=%23dessert&rate_like=6");
		RestaurantDetailsActivity rda = details(101, "3.8");
		View top = header(rda, 1);
		// The first slot shows love and like counts: #biryani has 3 loves and 1 like.
		assertEquals("#biryani 3 1", text(top, R.id.item1) + " " + text(top, R.id.txt_love_item1) + " "
				+ text(top, R.id.txt_like_item1));
		// The second slot is checked by name and like count only, 6 for #dessert.
		assertEquals("#dessert 6", text(top, R.id.item2) + " " + text(top, R.id.txt_like_item2));

		top.performClick();
		TagsListActivity tla = Robolectric.buildActivity(TagsListActivity.class, shadowOf(rda).getNextStartedActivity())
				.setup().get();
		ListView list = (ListView) tla.findViewById(R.id.listview_tags);
		// Full ranking by score; the first three are 7, 6 and 5 as computed above.
		String[] names = { "1. #biryani", "2. #dessert", "3. #butterchicken", "4. #cheap", "5. #service" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], text(row(list, i), R.id.txt_tagName));
		}

		// Row 2 is #butterchicken, whose tips and love count are checked below.
		row(list, 2).performClick();
		Intent detail = shadowOf(tla).getNextStartedActivity();
		TagDetailsActivity tda = Robolectric.buildActivity(TagDetailsActivity.class, detail).setup().get();
		ListView tips = (ListView) tda.findViewById(R.id.listview_tags);
		// The footer stays while the tips load, so its removal marks them loaded.
		waitFor(() -> tips.getFooterViewsCount() == 0);
		assertEquals(1, tips.getAdapter().getCount());
		assertEquals("Try the #butterchicken with garlic naan", text(row(tips, 0), R.id.tipDesc));
		tda.findViewById(R.id.txt_tag_love).performClick();
		// The love count rises from 2 to 3 on screen.
		assertEquals("3", text(tda, R.id.txt_tag_love));
		tda.onBackPressed();
		assertEquals(1, shadowOf(tda).getResultCode());

		// Hands the vote back to the list as the framework would, which makes the list start the
		// Facebook login.
		shadowOf(tla).receiveResult(detail, 1, shadowOf(tda).getResultIntent());
		followLogin(tla);
		// Polled because the row updates only after the login result arrives.
		waitFor(() -> "3".equals(text(row(list, 2), R.id.txt_tag_love)));
		JSONArray tags = read("tag.get?restaurant_id=101");
		JSONObject butterChicken = tags.getJSONObject(1).getJSONObject("tag");
		assertEquals("#butterchicken", butterChicken.getString("itemName"));
		// Love went from 2 to 3 while like and hate kept their values.
		assertEquals("3 2 1", butterChicken.getInt("rate_love") + " " + butterChicken.getInt("rate_like") + " "
				+ butterChicken.getInt("rate_hate"));
	}

	// Job 14: Up from a tag's details hands the chosen rating back, as Back does.
	@Test
	public void upReturnsTheVote() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagDetailsActivity.class)
				.putExtra("tagName", "#biryani").putExtra("position", 0).putExtra("restaurantId", "101");
		TagDetailsActivity tda = Robolectric.buildActivity(TagDetailsActivity.class, intent).setup().get();
		tda.findViewById(R.id.txt_tag_like).performClick();
		shadowOf(tda).clickMenuItem(android.R.id.home);
		assertEquals(1, shadowOf(tda).getResultCode());
		// The like click sets rate_like to 1 in the returned intent.
		assertEquals(1, shadowOf(tda).getResultIntent().getIntExtra("rate_like", 0));
	}
}
