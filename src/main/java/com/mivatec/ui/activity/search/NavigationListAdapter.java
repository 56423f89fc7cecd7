/*
 * Supplies one drawer row per entry in the menu string array. Each row shows its label, and only
 * the selected position also shows a side-bar marker. HomeNewActivity sets that position and then
 * calls notifyDataSetChanged so the rows redraw. Rows are recycled through a ViewHolder kept as
 * the view's tag.
 */
package com.mivatec.ui.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivatec.R;

public class NavigationListAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater = null;
	/**
	 * Reassigned on every getView call; it only carries the current row's views.
	 */
	private ViewHolder holder = null;

	private String[] mOptions;
	/**
	 * Starts at 0, so the first entry is marked until another position is set.
	 */
	private int selectedPosition;

	public NavigationListAdapter(Context c) {
		context = c;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mOptions = context.getResources().getStringArray(R.array.menu_options_array);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// Returns the number of entries, or 0 for an empty array.
		return (mOptions != null) & (mOptions.length > 0) ? mOptions.length : 0;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// There are no item objects; callers work with positions, which also serve as ids.
		return null;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and wrapped only when no recycled view is offered; otherwise the
		// holder saved in its tag is reused.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.drawer_list_item, null);
			holder = new ViewHolder();
			holder.txtOption = (TextView) convertView.findViewById(android.R.id.text1);
			holder.sideBar = convertView.findViewById(R.id.sideBar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// INVISIBLE keeps the marker's space, so the labels line up across rows.
		if (selectedPosition == position) {
			holder.sideBar.setVisibility(View.VISIBLE);
		} else {
			holder.sideBar.setVisibility(View.INVISIBLE);
		}
		holder.txtOption.setText(mOptions[position]);

		return convertView;
	}

	/**
	 * Static View Holder class for ListView.
	 */
	public static class ViewHolder {
		public TextView txtOption;
		public View sideBar;
	}
}
