/*
 * Binds a list of restaurant tags to list rows. Each row shows a rank badge for the top three, the
 * numbered tag name, and the tag's love, like and hate counts. getView reuses row views through a
 * ViewHolder stored in the row's tag, and it attaches a click listener that opens
 * TagDetailsActivity for that tag with startActivityForResult and request code 1. sortListByRating
 * reorders the held list in place by a weighted score, and settagList swaps in a new list. Neither
 * one notifies the list view, so callers follow them with notifyDataSetChanged.
 */
package com.mivatec.ui.activity.restaurantdetails.tags;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.ui.activity.restaurantdetails.tags.details.TagDetailsActivity;
import com.mivatec.ui.data.RestaurantTagResponseObj;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * List adapter for the tags of a restaurant.
 */
public class RestaurantTagsAdapter extends BaseAdapter{

	private List<RestaurantTagResponseObj> restaurantTagsList;
	private LayoutInflater inflater = null;
	/**
	 * Holds the holder of the row being bound. getView overwrites it on every call, so its value
	 * only means something within a single getView.
	 */
	private ViewHolder holder = null;
	private Activity activity;
	/**
	 * Rank label for the current row. It is set only for positions 0 to 2 and read only under the
	 * same bound, so a stale value is never shown.
	 */
	private String positionText;
	
	/**
	 * Shows a tag's rating count with its icon, or "0" with the grey icon when it is zero or below.
	 */
	public static void showCount(TextView view, int count, int icon, int greyIcon) {
		if (count > 0) {
			view.setText(String.valueOf(count));
			// Only the left drawable is set; the zeros leave the top, right and bottom slots
			// empty.
			view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		} else {
			view.setText("0");
			view.setCompoundDrawablesWithIntrinsicBounds(greyIcon, 0, 0, 0);
		}
	}

	/**
	 * Constructor.
	 */
	public RestaurantTagsAdapter(List<RestaurantTagResponseObj> restaurantTagsList,Activity activity) {

		this.restaurantTagsList =  restaurantTagsList;
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}


	// *****************************************************************************
	// Getters & Setters
	// *****************************************************************************

	public List<RestaurantTagResponseObj> getTagList() {
		return restaurantTagsList;
	}

	public void settagList(List<RestaurantTagResponseObj> restaurantTagsList) {
		this.restaurantTagsList = restaurantTagsList;
	}
	
	// *****************************************************************************
	// Overriden Methods
	// *****************************************************************************

	
	@Override
	public int getCount() {

		// A null list counts as empty, so the list view shows no rows instead of failing.
		return restaurantTagsList != null ? restaurantTagsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		// Ids are row positions, so a tag's id changes when the list is sorted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A null convertView means no recycled row is available. In that case a new row is
		// inflated and its child views are looked up once and cached in a ViewHolder. Otherwise
		// the cached holder is read back from the row's tag.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.tag_list_item, null);

			holder = new ViewHolder();

			holder.tagName = ((TextView) convertView.findViewById(R.id.txt_tagName));

			holder.tag_love = (TextView) convertView.findViewById(R.id.txt_tag_love);

			holder.tag_like = (TextView) convertView.findViewById(R.id.txt_tag_like);

			holder.tag_hate = (TextView) convertView.findViewById(R.id.txt_tag_hate);

			holder.badge = (TextView) convertView.findViewById(R.id.badge);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		switch (position) {

		case 0:
			positionText ="1st";
			break;

		case 1:
			positionText ="2nd";
			break;

		case 2:
			positionText ="3rd";
			break;
		}
		
		// Positions 0, 1 and 2 get a visible badge; for example, position 1 reads "2nd". Later
		// rows hide the badge with GONE, which also hides a badge left over on a recycled row.
		if( position < 3 ) {

			holder.badge.setText(positionText);
			holder.badge.setVisibility(View.VISIBLE);
		} else {

			holder.badge.setVisibility(View.GONE);
		}

		// Numbering is 1-based, so position 0 with a tag named pasta shows "1. pasta".
		holder.tagName.setText(position + 1 + ". " + restaurantTagsList.get(position).getItemName());

		// showCount always sets both the text and the icon, because a recycled row keeps the
		// previous row's values. A count of zero or below shows "0" with a grey icon.
		showCount(holder.tag_love, restaurantTagsList.get(position).getRate_love(), R.drawable.icn_heart_pink_32, R.drawable.icn_heart_grey_32);
		showCount(holder.tag_like, restaurantTagsList.get(position).getRate_like(), R.drawable.icn_thumb_up_green_32, R.drawable.icn_thumb_up_grey_32);
		showCount(holder.tag_hate, restaurantTagsList.get(position).getRate_hate(), R.drawable.icn_thumb_down_red_32, R.drawable.icn_thumb_down_grey_32);
				
		// A new listener is set on each bind, so a recycled row opens the tag now at its position.
		// position is final so the anonymous class can capture it.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(activity, TagDetailsActivity.class);
				intent.putExtra("tagName", restaurantTagsList.get(position).getItemName());
				intent.putExtra("tagLove", restaurantTagsList.get(position).getRate_love());
				intent.putExtra("tagLike", restaurantTagsList.get(position).getRate_like());
				intent.putExtra("tagHate", restaurantTagsList.get(position).getRate_hate());
				intent.putExtra("position", position);
				intent.putExtra("restaurantId", restaurantTagsList.get(position).getRestaurant_id());
				// The detail screen is started for a result, so its reply is delivered to the
				// hosting activity's onActivityResult.
				activity.startActivityForResult(intent, 1);
			}
		});
		return convertView;
	}

	private void getHashTags(String tip) {
		
		Log.e("&&&&&&&&&&&&&","Inside gethashtags");
		
		Pattern p = Pattern.compile("#/@([a-z0-9_]+)/i");
		
		Matcher m = p.matcher(tip);
		
		Log.e("&&&&&&&&&&&&","Matcher:" + m.start() + "|" + m.replaceAll("@"));
		
		if (m.matches()) {
		    Log.e("*************","Tip pattern:" + m.group());
		}
	}
	
	
	// *****************************************************************************
	// ViewHolder used for view optimization.
	// *****************************************************************************

	public static class ViewHolder {
		public TextView tagName;
		public TextView tag_love;
		public TextView tag_like;
		public TextView tag_hate;
		public TextView badge;
	}
	
	public void sortListByRating() {
		
		// Sorts the list object given to the constructor or settagList in place, so anything else
		// holding that same list sees the new order.
		Collections.sort(restaurantTagsList,new RatingCompare());
	}
	
	
	// Orders tags by descending weighted score (love counts double, hate subtracts)
	private class RatingCompare implements Comparator<RestaurantTagResponseObj> {

		/**
		 * These are scratch values that each compare call overwrites; nothing carries over between
		 * calls.
		 */
		double totalRating1 = 0;
		double totalRating2 = 0;
		
		@Override
		public int compare(RestaurantTagResponseObj tag1, RestaurantTagResponseObj tag2) {
		    
			// As a worked example, love 3, like 1, hate 2 scores 6+1-2=5, and love 1, like 4, hate
			// 0 scores 2+4-0=6. The higher score returns -1 from compare, so the second tag sorts
			// first. Equal scores return 0, and Collections.sort is stable, so tied tags keep
			// their order.
			totalRating1 = tag1.getRate_love()*2 + tag1.getRate_like() - tag1.getRate_hate();
			totalRating2 = tag2.getRate_love()*2 + tag2.getRate_like() - tag2.getRate_hate();
			return totalRating2 < totalRating1 ? -1
		        : totalRating1 == totalRating2 ? 0 : 1;
		}
	}
}
