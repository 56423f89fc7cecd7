package com.mivatec.ui.activity.deals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.mivatec.R;

public class ListSortListener implements View.OnClickListener {

	private DealListFragment mFragment = null;
	private AlertDialog.Builder dialog;

	/**
	 * Constructor method for initializing the dialog box on click of which
	 * listener will be associated
	 * 
	 * @param fragment
	 *            on associated deal list fragment
	 */
	public ListSortListener(DealListFragment fragment) {
		this.mFragment = fragment;

	}

	/**
	 * On click listener for items, displays a dialog box with list of possible
	 * ways to sort the list
	 */
	@Override
	public void onClick(View v) {

		// Nothing to sort before the fragment has listed deals.
		if (mFragment.getDealAdapter() == null) {
			return;
		}
		// A new builder is made on every click from the fragment's activity, so the fragment must
		// be attached to an activity when the button is clicked.
		dialog = new AlertDialog.Builder(this.mFragment.getActivity())
				.setTitle(R.string.str_filter_by)
				.setItems(R.array.deal_filter_array,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// which is the tapped position in R.array.deal_filter_array, so cases 0
								// to 3 must stay in the same order as that array's entries; any
								// other position does nothing.
								switch (which) {
								case 0:
									mFragment.getDealAdapter()
											.sortListByDiscount();
									// Sorting only reorders the adapter's data; this call redraws
									// the list in the new order.
									mFragment.getDealAdapter()
											.notifyDataSetChanged();
									break;
								case 1:
									mFragment.getDealAdapter().sortListByPrice();
									mFragment.getDealAdapter()
											.notifyDataSetChanged();
									break;
								case 2:
									mFragment.getDealAdapter()
											.sortListByDistance();
									mFragment.getDealAdapter()
											.notifyDataSetChanged();
									break;
								case 3:
									mFragment.getDealAdapter().sortListByAtoZ();
									mFragment.getDealAdapter()
											.notifyDataSetChanged();
									break;
								default:
									break;
								}
							}
						});
		dialog.show();
	}
}
