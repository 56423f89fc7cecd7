package com.mivatec.ui.activity.search;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivatec.R;

import java.util.List;

/**
 * Base adapter class for browse restaurants.
 */
public class SearchListAdapter extends BaseAdapter {

    /** Inflater for list item. */
    private LayoutInflater inflater = null;

    /** View holder for list item. */
    private ViewHolder holder = null;

    /** List of data. */
    private List<String> searchList;

    /** Typeface to be used for the item. */
    private Typeface typeface;

    /**
     * Instantiates a new search list adapter.
     * 
     * @param searchList
     *            items to show
     * @param c
     *            Context
     */
    public SearchListAdapter(List<String> searchList, Context c) {
        // Holds the caller's list itself, not a copy, so later changes to it appear after
        // notifyDataSetChanged.
        this.searchList = searchList;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Set the typeface
        typeface = Typeface.createFromAsset(c.getResources().getAssets(), "fonts/Roboto-Light.ttf");
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // Returns zero rows for an empty list.
        return (searchList != null) & (searchList.size() > 0) ? searchList.size() : 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.browse_list_item, null);
            holder = new ViewHolder();
            holder.txtBrowseItemName = (TextView) convertView.findViewById(R.id.browseItemName);

            // Set the typeface for item name
            holder.txtBrowseItemName.setTypeface(typeface);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtBrowseItemName.setText(searchList.get(position));
        // Also stores the item text as a tag under browseItemName, so a click handler can read it
        // from the row, since getItem returns null.
        convertView.setTag(R.id.browseItemName, searchList.get(position));
        return convertView;
    }

    /**
     * Static View Holder class for ListView.
     */
    public static class ViewHolder {
        public TextView txtBrowseItemName;
    }
}
