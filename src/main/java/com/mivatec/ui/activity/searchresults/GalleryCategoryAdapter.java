/*
 * Lists cuisine names for a gallery with a leading "All" entry, so there is one more row than
 * there are cuisines. Rows are built from cat_gallery_item and keep their ViewHolder in the view
 * tag for reuse.
 */
package com.mivatec.ui.activity.searchresults;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.ui.data.Cuisine;

import java.util.List;

public class GalleryCategoryAdapter extends BaseAdapter {
	
	private Context context;
	private List<Cuisine> catList ;
	int mGalleryItemBackground;
	private LayoutInflater inflater = null;
	private ViewHolder holder = null;
	
	public GalleryCategoryAdapter(Context c, List<Cuisine> catList) {
		context = c;
		this.catList = catList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
	}

	@Override
	public int getCount() {
		// The "All" entry comes before the cuisines.
		return catList.size() + 1;
	}

	/**
	 * The position itself stands for the item, not a Cuisine, so callers subtract one to find the
	 * cuisine; for example position 3 is catList index 2, and 0 means "All".
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated and its text view cached in a holder stored as the tag; a
		// recycled row takes its holder back from the tag and skips the lookup.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cat_gallery_item, null);
			holder = new ViewHolder();
			holder.txtCategoryName = (TextView) convertView.findViewById(R.id.textview_cat_gallery);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Position 0 is the "All" entry; cuisines follow it.
		int i =position-1;
		if(i==-1){
			holder.txtCategoryName.setText("All");
		}else{
		holder.txtCategoryName.setText(catList.get(i).getCuisineName());
		}
	
		return convertView;
	}
	
	public static class ViewHolder{
		public TextView txtCategoryName;
		
	}
	
}
