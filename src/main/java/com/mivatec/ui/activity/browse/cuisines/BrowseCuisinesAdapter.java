/*
 * Backs the cuisine browse list. Each row shows one cuisine name in a light font, and tapping it
 * hands that cuisine's id and name to a click listener that opens the restaurant list. Rows are
 * recycled through a holder kept in the view tag.
 */
package com.mivatec.ui.activity.browse.cuisines;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.data.Cuisine;

import java.util.List;

/**
 * Adapter for the browse by cuisines list
 * 
 * 
 */

public class BrowseCuisinesAdapter extends BaseAdapter {
	private List<Cuisine> cuisineList;
	public String browseItemName;
	private LayoutInflater inflater = null;
	/**
	 * This field is reassigned on every getView call, so it only holds the holder of the row bound
	 * most recently.
	 */
	private ViewHolder holder = null;
	private EattrActivity activity;
	private Typeface typeface;

	public BrowseCuisinesAdapter(List<Cuisine> cuisineList,
			EattrActivity activity) {
		this.cuisineList = cuisineList;
		this.activity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		typeface = Typeface.createFromAsset(activity.getResources().
				getAssets(), "fonts/Roboto-Light.ttf");
	}

	/**
	 * This only swaps the reference; rows change once notifyDataSetChanged is called.
	 */
	public void setCuisineList(List<Cuisine> cuisineList) {
		this.cuisineList = cuisineList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not asked for any row until a list is set.
		return cuisineList != null ? cuisineList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its text view found and styled once, while a recycled row gets
		// its holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.browse_list_item, null);
			holder = new ViewHolder();
			holder.txtBrowseItemName = (TextView) convertView
					.findViewById(R.id.browseItemName);
			holder.txtBrowseItemName.setTypeface(typeface);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtBrowseItemName.setText(cuisineList.get(position)
				.getCuisineName());

		// A new listener is attached on each bind because a recycled row would otherwise still
		// open the cuisine it showed before.
		convertView.setOnClickListener(new ListItemClickListener(activity,
				cuisineList.get(position).getCusineId(), cuisineList.get(
						position).getCuisineName()));
		return convertView;
	}

	public static class ViewHolder {
		public TextView txtBrowseItemName;
	}
}
