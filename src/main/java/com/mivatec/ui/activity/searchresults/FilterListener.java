/*
 * Opens a sort dialog when the filter control is tapped. The item chosen from the filter_array
 * resource re-sorts the adapter of the SearchResultActivityOld and refreshes the list.
 */
package com.mivatec.ui.activity.searchresults;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.mivatec.R;

public class FilterListener implements View.OnClickListener{
	
	private SearchResultActivityOld activity;
	private AlertDialog.Builder dialog;

	public FilterListener(SearchResultActivityOld activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		dialog = new AlertDialog.Builder(activity).setTitle(R.string.str_filter_by).setItems(R.array.filter_array, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Positions 0 to 3 map to distance, cost, rating and A to Z in that order, so the
				// array resource must list them in the same order; any other position does
				// nothing.
				switch (which) {
				case 0:
					activity.getAdapter().sortListByDistance();
					activity.getAdapter().notifyDataSetChanged();
					break;
				case 1:
					activity.getAdapter().sortListByCost();
					activity.getAdapter().notifyDataSetChanged();
					break;
				case 2:
					activity.getAdapter().sortListByRating();
					activity.getAdapter().notifyDataSetChanged();
					break;
				case 3:
					activity.getAdapter().sortListByAtoZ();
					activity.getAdapter().notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		});
		dialog.show();
	}
}
