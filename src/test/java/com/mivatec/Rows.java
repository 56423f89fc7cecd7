package com.mivatec;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

/** Reads what a restaurant result list shows, row by row (the "load more" footer left out). */
final class Rows {

	private Rows() {
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.listview_restaurant_result);
	}

	static int count(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	static List<String> texts(ListView list, int viewId) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < count(list); i++) {
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(viewId)).getText().toString());
		}
		return texts;
	}

	static List<String> names(ListView list) {
		return texts(list, R.id.restaurantName);
	}

	/** Scrolls the list to its last row, as a fling to the end tells its scroll listener. */
	static void scrollToEnd(ListView list) {
		int total = list.getAdapter().getCount();
		shadowOf(list).getOnScrollListener().onScroll(list, total - 10, 10, total);
	}

	static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.titlebar_search_result)).getText().toString();
	}
}
