/*
 * Opens a city chooser when clicked. If the Blackboard already holds a non-empty city list, that
 * list is shown at once. Otherwise a progress dialog is shown and EattrServiceManager fetches the
 * list, reporting back to this object. On success the JSON reply is parsed, cached in the
 * Blackboard and shown in the chooser; on error the progress dialog is closed and the activity
 * handles the error. The dialog builder made in getCities is reused by populateCityList, so
 * getCities must run before any reply arrives.
 */
package com.mivatec.ui.activity.search;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.mivatec.R;
import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.services.EattrServiceException;
import com.mivatec.services.EattrServiceManager;
import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.activity.ServiceResponseListener;
import com.mivatec.ui.activity.choosecity.ChooseCityAdapter;
import com.mivatec.ui.activity.choosecity.ChooseCityListener;
import com.mivatec.ui.data.Cities;
import com.mivatec.ui.data.parser.JsonParser;

import java.util.List;

import org.json.JSONException;

public class ChangeCityListener implements View.OnClickListener, ServiceResponseListener{
	
	private AlertDialog.Builder dialog;
	public static final int CHOOSE_CITY_REQUEST_CODE = 2;
	
	private EattrActivity activity;
	private List<Cities> cities = null;
	private ProgressDialog progressDialog;
		
	public ChangeCityListener(EattrActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		getCities();
	}
	
	public void getCities(){
		
		dialog = new AlertDialog.Builder(activity);
		// Cancelling the chooser while no city has been chosen yet shows the first-time-user
		// message instead of closing silently.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				 
				if(Blackboard.getInstance().getSelectedCity() == null){
					
					Toast toast = Toast.makeText(activity, 
							activity.getResources().getString(R.string.msg_first_time_user),Toast.LENGTH_LONG);
		            toast.show();
				}
			}
		});
		
		// An empty cached list is treated like a missing one and forces a fresh fetch.
		if(Blackboard.getInstance().getCities() != null && Blackboard.getInstance().getCities().size() > 0){
			populateCityList(Blackboard.getInstance().getCities());
		}else{
			
			EattrServiceManager serviceManager = new EattrServiceManager(this,activity.getApplicationContext());
			// Created only on the fetch path, which is the path that leads to onCommandSuccess or
			// onCommandError.
			progressDialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.progress_dialog_loading), false, true);
			serviceManager.getListOfCities();
		}
	}

	@Override
	public void onCommandSuccess(String response) {
		
		JsonParser jsonParser = new JsonParser(response);
		try {
			// If parsing throws, the cities field keeps whatever value it held before.
			cities = jsonParser.getCityList(response);
			Blackboard.getInstance().setCities(cities);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An unreadable reply, with no city in it, is reported as a failed request is, with no
		// chooser.
		if (cities == null || cities.isEmpty()) {
			onCommandError(response, new EattrServiceException(EattrServiceException.ServiceErrorType.PARSING_ERROR));
			return;
		}
		
		populateCityList(cities);
		// The chooser is shown before the loading dialog is dismissed.
		progressDialog.dismiss();
	}
	
	
	private void populateCityList(List<Cities> cities){
		// Adapter and click listener get the same list, so a tapped position maps to the city
		// shown there.
		dialog.setAdapter(new ChooseCityAdapter(cities, activity), new ChooseCityListener(activity, cities));
		dialog.setTitle("Choose City");
		dialog.show();
		dialog.setCancelable(true);
	}

	@Override
	public void onCommandError(String response, EattrServiceException e) {
		// The loading dialog is closed first, then the error goes to the activity's shared
		// handler.
		progressDialog.dismiss();
		activity.handleError(e);
	}
}
