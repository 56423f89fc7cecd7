package com.mivatec.ui.activity.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mivatec.R;
import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.application.blackboard.LocationStatus;
import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.activity.searchresults.SearchResultActivityOld;

/**
 * Listener for Find button click. It will search for restaurant by
 * name/cuisine. It will also specify the user location details from the
 * blackboard. If the input is typed in the search box then it will be used.
 */

public class SearchButtonListener implements View.OnClickListener {

	/** Eattr activity. */
	private EattrActivity activity;

	/** City id field. Blank for all cities. */
	private String cityId = null;

	/** Search key entered. */
	private String findText = null;

	/**
	 * Instantiates a new search button listener.
	 * It will set the eattr activity.
	 *
	 * @param eattrActivity the eattr activity
	 */
	public SearchButtonListener(EattrActivity eattrActivity) {
		this.activity = eattrActivity;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Invoke restaurant search
		findRestaurant();
	}

	/**
	 * The activity layout must contain edit_search_box, edit_nearby_box and checkbox_nearby.
	 */
	public void findRestaurant() {

		// Get the text entered by user
		EditText editText = (EditText) this.activity.findViewById(R.id.edit_search_box);
		String searchString = editText.getText().toString();
		findText = searchString;

		EditText editTextNearBy = (EditText) this.activity.findViewById(R.id.edit_nearby_box);
		String nearBy = editTextNearBy.getText().toString();
		boolean isNearBy = ((CheckBox) activity.findViewById(R.id.checkbox_nearby)).isChecked();

		// The query joins both boxes with a space. For example, "pizza" and "Andheri" give "pizza
		// Andheri", and an empty nearby box gives "pizza ". findText keeps only the search box
		// text.
		searchString = searchString + " " + nearBy;

		// Hide keyboard once search is clicked
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.activity.findViewById(R.id.edit_search_box).getWindowToken(), 0);

		// Each click takes the selected city anew: null (all cities) unless its id is positive.
		cityId = null;
		if (Blackboard.getInstance().getSelectedCityId() > 0)
			cityId = String.valueOf(Blackboard.getInstance().getSelectedCityId());

		// Perform action on click
		Intent intent = new Intent(activity.getApplicationContext(), SearchResultActivityOld.class);
		intent.putExtra("cityId", cityId);
		// A near-location search needs an empty nearby box, the checkbox ticked, and a known
		// location status. Blackboard's location must be non-null here. The extra key is spelled
		// as the reader expects.
		if ((nearBy.length() <= 0) && isNearBy && !Blackboard.getInstance().getLocation().getStatus().equals(LocationStatus.LOCATION_NOT_AVAILABLE)) {
			intent.putExtra("serachNearLocation", true);
		}
		intent.putExtra("query", searchString);
		intent.putExtra("findText", findText);

		// The nearBy extra is sent only when the box has text.
		if (nearBy.length() > 0) {
			intent.putExtra("nearBy", nearBy);
		}
		activity.startActivity( intent);
	}
}
