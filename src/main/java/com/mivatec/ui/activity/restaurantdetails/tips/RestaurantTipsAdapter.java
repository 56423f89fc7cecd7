/*
 * Feeds a ListView with restaurant tips, one row per tip, showing the tip text, an icon picked
 * from the tip's thumbs-up value and a line built from its creation date and author. The
 * constructor sorts the caller's list in place by rating before any row is drawn, so the adapter
 * and its caller share one reordered list. Rows reuse recycled views through a ViewHolder kept in
 * each view's tag. Either sort method can later reorder that same list.
 */
package com.mivatec.ui.activity.restaurantdetails.tips;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.ui.data.RestaurantTipResponseObj;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RestaurantTipsAdapter extends BaseAdapter{
	private Activity activity;
	private List<RestaurantTipResponseObj> restaurantTipsList;
	
	private LayoutInflater inflater = null;

	private ViewHolder holder = null;
	
	/**
	 * Sorting comes first and works on the passed list itself, so resultList must not be null and
	 * the caller sees the new order too.
	 */
	public RestaurantTipsAdapter(List<RestaurantTipResponseObj> resultList, Activity activity) {
		this.restaurantTipsList = resultList;
		sortListByRating();
		this.activity = activity;

		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public List<RestaurantTipResponseObj> getRestaurantTipsList() {
		return restaurantTipsList;
	}

	/**
	 * Stores the given list as it is, without sorting it.
	 */
	public void setRestaurantTipsList(List<RestaurantTipResponseObj> restaurantTipsList) {
		this.restaurantTipsList = restaurantTipsList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return (restaurantTipsList != null) ? restaurantTipsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// A new row view is inflated and its child views are looked up once; a recycled view
		// brings its holder back from the tag, which skips findViewById.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.tip_list_item, null);
			holder = new ViewHolder();

			holder.txtTipDesc = (TextView) vi.findViewById(R.id.tipDesc);
			holder.thumbUp = (ImageView) vi.findViewById(R.id.tip_thumbUp);
			holder.date = (TextView) vi.findViewById(R.id.tipDate);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		holder.txtTipDesc.setText(restaurantTipsList.get(position).getTipDesc());

		// Value 0 shows the heart, 1 the green thumb up, and any other value, such as 2 or -1, the
		// red thumb down.
		if (restaurantTipsList.get(position).getThumpsUp() == 0) {
			holder.thumbUp.setImageDrawable(activity.getResources().getDrawable(R.drawable.icn_heart_pink_32));
		} else if (restaurantTipsList.get(position).getThumpsUp() == 1) {
			holder.thumbUp.setImageDrawable(activity.getResources().getDrawable(R.drawable.icn_thumb_up_green_32));
		} else {
			holder.thumbUp.setImageDrawable(activity.getResources().getDrawable(R.drawable.icn_thumb_down_red_32));
		}
		
		// The string resource is formatted with the creation date first and the creator's name
		// second.
		holder.date.setText(activity.getResources().getString(R.string.str_tip_added_by, restaurantTipsList.get(position).getDateCreated(),
				restaurantTipsList.get(position).getTipCreatorName()));
		return vi;
	}
	
	private void getHashTags(String tip) {
		Log.e("&&&&&&&&&&&&&","Inside gethashtags");
		String theText = tip;
		Pattern p = Pattern.compile("#/@([a-z0-9_]+)/i");
		Matcher m = p.matcher(theText);
		Log.e("&&&&&&&&&&&&", "Matcher:" + m.start() + "|" + m.replaceAll("@"));
		if (m.matches())
		{
		  Log.e("*************","Tip pattern:"+m.group());
		}		
	}
	
	/**
	 * Caches a row's child views so they are looked up once per inflated view.
	 */
	public static class ViewHolder {
		public TextView txtTipDesc;
		public ImageView thumbUp;
		public TextView date;
	}

	/***
	 * Sorting by rating 
	 */
	private class RatingCompare implements Comparator<RestaurantTipResponseObj> {

		/**
		 * Overwritten on every compare, so they only ever hold the last pair seen.
		 */
		int totalRating1 = 0;
		int totalRating2 = 0;

		/**
		 * Orders by ascending thumbs-up value; for example 0 against 2 gives -1, so love tips come
		 * before like and hate tips.
		 */
		@Override
		public int compare(RestaurantTipResponseObj obj1, RestaurantTipResponseObj obj2) {

			totalRating1 = obj1.getThumpsUp();
			totalRating2 = obj2.getThumpsUp();

			return (totalRating1 < totalRating2) ? -1 : ((totalRating1 == totalRating2) ? 0 : 1);
		}
	}
    
	/**
	 * Collections.sort is stable, so tips with equal ratings keep their earlier relative order.
	 */
	public void sortListByRating(){
		Collections.sort(restaurantTipsList, new RatingCompare());
	}    
	
	/***
	 * Sorting by date 
	 */
	private class TipCreatedCompare implements Comparator<RestaurantTipResponseObj> {

		/**
		 * Only the year-month-day part is read, so tips created on the same day compare as equal.
		 */
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date1;
        Date date2;
		
		@Override
		public int compare(RestaurantTipResponseObj obj1, RestaurantTipResponseObj obj2) {

			try {
				// Both dates are parsed again on every comparison.
				date1 = df.parse(obj1.getDateCreated());
				Log.e("*****************", "date1"+date1.toString());
				date2 = df.parse(obj2.getDateCreated());
			} catch (ParseException e) {
				e.printStackTrace();
			}
              
			// Earlier creation dates sort first.
			return date1.compareTo(date2);
		}
	}

	/**
	 * Reorders the same shared list by ascending date, replacing the rating order.
	 */
	public void sortListByDate(){
		Collections.sort(restaurantTipsList, new TipCreatedCompare());
		
	}


}
