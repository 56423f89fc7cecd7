/*
 * Drives the restaurant details screen to check reviews and tips. Reviews load ten at first and
 * the next page comes on scroll, a tapped review opens a pager of full reviews, and tips show in a
 * list header and in their own list with totals per rating. Each test opens the screen through
 * details(), which waits until the tips header has finished loading. Rows are read by asking the
 * adapter to build them, not from what is laid out.
 */
package com.mivatec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivatec.ui.activity.restaurantdetails.RestaurantDetailsActivity;
import com.mivatec.ui.activity.restaurantdetails.reviews.ReviewDetailsActivity;
import com.mivatec.ui.activity.restaurantdetails.tips.TipsListActivity;

public class ReviewsTipsTest extends ScreenTestBase {

	// Job: read reviews: ten at first, the rest when scrolled to the end.
	@Test
	public void reviewsArePagedOnScroll() throws Exception {
		RestaurantDetailsActivity details = details(105, "3.9");
		ListView list = (ListView) details.findViewById(R.id.lv_restaurantDetails);
		// The list wraps the reviews in a HeaderViewListAdapter for its headers and footer;
		// unwrapping it counts reviews alone, so 10 means exactly the first page.
		Adapter reviews = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> reviews.getCount() == 10);
		// Passing the unwrapped adapter makes index 0 the first review rather than a header.
		assertEquals("Farah", column(list, reviews, R.id.userName).get(0));

		list.setSelection(list.getCount() - 2); // the last review, just above the footer
		Rows.scrollToEnd(list); // more scroll calls while that page is on its way ask for it once
		Rows.scrollToEnd(list);
		// Waits for at least 12 rather than exactly 12, so a page asked for twice shows up in the
		// exact count below instead of as a timeout.
		waitFor(() -> reviews.getCount() >= 12);
		// The pause and the looper drain let a second, duplicate page land before the count is
		// checked; without them it could arrive after the assertion and go unnoticed.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(12, reviews.getCount());

		// The second page holds two reviews, appended at indices 10 and 11 after the first ten.
		assertEquals(Arrays.asList("Divya", "Arjun"), column(list, reviews, R.id.userName).subList(10, 12));
	}

	// Job: tap a review to read it in full, then swipe to the next one.
	@Test
	public void reviewRowOpensSwipeableReviews() throws Exception {
		RestaurantDetailsActivity details = details(101, "3.8");
		ListView list = (ListView) details.findViewById(R.id.lv_restaurantDetails);
		// Position headers + 1 is the second review, so the list must hold more rows than the
		// headers plus two.
		waitFor(() -> list.getCount() > list.getHeaderViewsCount() + 2);
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).performClick();
		ReviewDetailsActivity review = next(details, ReviewDetailsActivity.class);

		ViewPager pager = (ViewPager) review.findViewById(R.id.myfivepanelpager);
		// The pager opens on the review that was tapped.
		assertPage(pager, "Ravi", "Slow service on a Friday night, food was fine.");

		pager.setCurrentItem(2, false);
		// Draining the looper lets the pager lay out the page it jumped to before assertPage
		// compares its left edge with the scroll offset.
		shadowOf(Looper.getMainLooper()).idle();
		assertPage(pager, "Asha", "Great biryani and the butter chicken is rich without being heavy.");
	}

	// Job: read tips: the header's count and newest two, then the full list with totals.
	@Test
	public void tipsShowInTheHeaderAndTheirList() throws Exception {
		// The tip is added on the server before the screen opens, so the header counts it and
		// shows it as the newest.
		call("tip.add?restaurant_id=101&desc=Ask+for+the+rooftop+table&id_creator=7&name_creator=Nisha"
				+ "&date_created=Dec+20%2C+2025&hash_tags=%5B%5D&is_checkin=false&latitude=0&longitude=0&thumps_up=0");
		RestaurantDetailsActivity details = details(101, "3.8");
		ListView list = (ListView) details.findViewById(R.id.lv_restaurantDetails);
		// For a header position the wrapping adapter hands back the header view itself, so waitFor
		// sees updates made to it later.
		View header = list.getAdapter().getView(2, null, list);
		waitFor(() -> text(header, R.id.tipHeaderText).equals("Tips (4)"));

		assertEquals("Ask for the rooftop table", text(header, R.id.tipDesc1));
		assertEquals("Dec 20, 2025 by Nisha", text(header, R.id.tipDate1));
		// icon compares the resource the rating image was made from.
		assertEquals(R.drawable.icn_heart_pink_32, icon(header, R.id.tipRatingImg1));
		assertEquals("Try the #butterchicken with garlic naan", text(header, R.id.tipDesc2));
		assertEquals(R.drawable.icn_thumb_up_green_32, icon(header, R.id.tipRatingImg2));

		header.performClick();
		TipsListActivity tips = next(details, TipsListActivity.class);
		ListView rows = (ListView) tips.findViewById(R.id.listview_tips);
		// Loved first, then liked, then hated.
		assertEquals(Arrays.asList("Ask for the rooftop table", "#biryani was great and #cheap for the portion",
				"Try the #butterchicken with garlic naan", "#service was slow, waited 40 minutes"),
				column(rows, rows.getAdapter(), R.id.tipDesc));
		// Two loved, one liked and one hated, which matches the four rows above.
		assertEquals("2", text(tips, R.id.txt_total_rating_love));
		assertEquals("1", text(tips, R.id.txt_total_rating_like));
		assertEquals("1", text(tips, R.id.txt_total_rating_hate));
	}

	/**
	 * Builds every row of the given adapter and reads one TextView from each. Whether headers and
	 * footers are included depends on the adapter passed in.
	 */
	private static List<String> column(ListView list, Adapter adapter, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			texts.add(text(adapter.getView(i, null, list), id));
		}
		return texts;
	}

	private static int icon(View view, int id) {
		// Robolectric records which resource id a drawable was loaded from, and that id is
		// returned here.
		return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The page on screen: the one at the pager's scroll position. */
	private static void assertPage(ViewPager pager, String user, String review) {
		// A ViewPager keeps neighbouring pages as children, so the page on screen is the child
		// whose left edge equals the pager's scroll offset.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getScrollX()) {
				assertEquals(user, text(page, R.id.userName));
				assertEquals(review, text(page, R.id.reviewDetails));
				return;
			}
		}
		// Reached when no child lines up with the scroll offset.
		throw new AssertionError("no review on screen");
	}
}
