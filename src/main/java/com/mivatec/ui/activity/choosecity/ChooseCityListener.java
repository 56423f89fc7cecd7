/*
 * Handles a tap in a city dialog. The tapped position indexes the supplied list, and that city's
 * name and id are stored in the preferences and on the Blackboard. The first-time-user flag is
 * cleared, the name is shown in the activity's selectedCity view, and the dialog is dismissed.
 */
package com.mivatec.ui.activity.choosecity;

import android.content.DialogInterface;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.application.preferences.EattrPreferenceManager;
import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.data.Cities;

import java.util.List;

/**
 * class	:		ChooseCityListener.java 
 * 				Stores the city chosen in a dialog and shows its name
 */

public class ChooseCityListener implements android.content.DialogInterface.OnClickListener
{

	private EattrActivity activity;
	private String cityName;
	private int cityId;
	private TextView textView_cityName;
	/**
	 * The order must match the dialog's items, because the tapped position is used directly as an
	 * index here.
	 */
	private List<Cities> cities = null;
	
	/**
	 * constructor	: ChooseCityListener()
	 * @param  		: activity, list of cities
	 */
	public ChooseCityListener(EattrActivity act, List<Cities> cityList)
	{
		activity = act;
		cities = cityList;
	}


	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// For example, which 2 picks the third city of the list.
		cityName = cities.get(which).getName();
		cityId = cities.get(which).getId();
		EattrPreferenceManager.getPreferenceManager(activity.getApplicationContext()).setSelectedCity(cityName);
		EattrPreferenceManager.getPreferenceManager(activity.getApplicationContext()).setSelectedCityId(cityId);
		EattrPreferenceManager.getPreferenceManager(activity.getApplicationContext()).setFirstTimeUser(false);
		
		Blackboard.getInstance().setSelectedCity(cityName);
		Blackboard.getInstance().setSelectedCityId(cityId);
		// The view is looked up in the activity at each click, so the activity's layout must
		// contain a view with id selectedCity.
		textView_cityName = (TextView)activity.findViewById(R.id.selectedCity);
		textView_cityName.setText(cityName);

        // The dialog is closed only after every value is stored and displayed.
        dialog.dismiss();
	}
	
	
}
