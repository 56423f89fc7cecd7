package com.mivatec.ui.activity.search.budget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mivatec.R;
import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.application.blackboard.LocationStatus;
import com.mivatec.ui.activity.search.HomeNewActivity;

/**
 * Reads budget and party size from the form and checks them. If they are valid, it opens
 * SearchByBudgetActivity with the search parameters as extras.
 */
public class SearchByBudgetButtonListener implements View.OnClickListener {

	private boolean isNearBySearch = true;
	private EditText edit_budget;
	private EditText edit_noOfPeople;
	private EditText edit_nearBy;

	private Activity activity;
	private String budget;
	private String noOfPeople;
	private String nearBy;
	
	/**
	 * The activity must be a HomeNewActivity, which shows the validation toasts. It must also
	 * contain R.id.edit_budget, whose window token is used to hide the keyboard.
	 */
	public SearchByBudgetButtonListener(Activity activity, EditText edit_budget,EditText editNoOfPeople, EditText edit_nearby) {
		this.activity = activity;
		this.edit_budget = edit_budget;
		this.edit_noOfPeople = editNoOfPeople;
		this.edit_nearBy = edit_nearby;
	}

	@Override
	public void onClick(View v) {
		budget = edit_budget.getText().toString();
		noOfPeople = edit_noOfPeople.getText().toString();
		nearBy = edit_nearBy.getText().toString();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.findViewById(R.id.edit_budget).getWindowToken(), 0);
		// Both fields must be non-empty and greater than zero. The short-circuit means parsing
		// only runs on non-empty text. Empty fields show the "required" toast, and zero,
		// negative or unreadable values show the "more than zero" toast.
		if(!"".equalsIgnoreCase(budget)&&!"".equalsIgnoreCase(noOfPeople)&& (parse(budget) > 0) && (parse(noOfPeople)>0) ) {
			try {
				// Twice the budget divided by the people, truncated. For example, a budget of 500
				// for 3 people gives 1000 / 3 = 333.
				budget = String.valueOf((Integer.parseInt(budget) * 2) / Integer.parseInt(noOfPeople));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				budget = null;
			}

			String cityId = null;
			// cityId stays null unless a city with a positive id is selected.
			if (Blackboard.getInstance().getSelectedCityId() > 0) {
				cityId = String.valueOf(Blackboard.getInstance().getSelectedCityId());
			}

			Intent i = new Intent(activity.getApplicationContext(), SearchByBudgetActivity.class);

			// A one-character nearBy text counts as empty. The search is nearby only when nearBy
			// is that short and a location is known.
			if(nearBy.length() >1) {
				isNearBySearch = false;
			} else if(Blackboard.getInstance().getLocation().getStatus() != LocationStatus.LOCATION_NOT_AVAILABLE) {
				isNearBySearch = true;
			} else {
				isNearBySearch = false;
			}

			i.putExtra("cityId", cityId);
			i.putExtra("isSearchForBudget", true);
			i.putExtra("isNearBySearchBudget", isNearBySearch);
			i.putExtra("nearBy",nearBy);
			// This is null if the per-person calculation threw.
			i.putExtra("budget",budget);
			i.putExtra("noOfPeople",noOfPeople);
			activity.startActivity(i);
		}else if(!"".equalsIgnoreCase(budget)&&!"".equalsIgnoreCase(noOfPeople)){
			((HomeNewActivity)activity).displayToast(activity.getResources().getString(R.string.msg_enter_more_than_zero));
		}else{
			((HomeNewActivity)activity).displayToast(activity.getResources().getString(R.string.msg_budget_and_people_required));
		}


	}

	/** The number in the text, or 0 when it is not a valid int (e.g. too many digits). */
	private static int parse(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
