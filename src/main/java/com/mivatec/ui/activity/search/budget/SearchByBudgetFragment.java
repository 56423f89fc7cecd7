/*
 * Holds the search-by-budget form. It inflates the form layout, and once the host activity exists
 * it finds the search button and the budget, people and nearby fields. It then wires the button to
 * a SearchByBudgetButtonListener, which reads the fields on each tap. While shown, it empties the
 * options menu.
 */
package com.mivatec.ui.activity.search.budget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mivatec.R;

public class SearchByBudgetFragment extends Fragment {

	private EditText edit_nearBy;
	private EditText edit_noOfPeople;
	private EditText edit_budget;
	private Button searchBtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without this, onPrepareOptionsMenu below is not called, and clearing it there removes
		// every item, including the host activity's.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_search_by_budget, container, false);
		
		return view;
	}

	/**
	 * The views are looked up through the activity, which finds them once this fragment's view is
	 * attached; onActivityCreated runs after that.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		searchBtn = (Button) getActivity().findViewById(R.id.btn_search_by_budget);
		edit_budget = (EditText) getActivity().findViewById(R.id.edit_budget);
		edit_noOfPeople = (EditText) getActivity().findViewById(R.id.edit_no_of_people);
		edit_nearBy = (EditText) getActivity().findViewById(R.id.edit_nearby_box);
		searchBtn.setOnClickListener(new SearchByBudgetButtonListener(getActivity(), edit_budget, edit_noOfPeople, edit_nearBy));
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		menu.clear();
	}


}
