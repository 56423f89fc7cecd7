/*
 * Binds a city list to rows, each with a name and a radio button. The row whose id equals the
 * Blackboard's selected city id is checked and shaded. A tap on either the row or its radio button
 * stores that city's name and id in the preferences and on the Blackboard, and clears the
 * first-time-user flag. If the preferences held no selected city before the tap, HomeNewActivity
 * is then opened. In both cases the hosting activity is finished.
 */
package com.mivatec.ui.activity.choosecity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.application.preferences.EattrPreferenceManager;
import com.mivatec.ui.activity.search.HomeNewActivity;
import com.mivatec.ui.data.Cities;

import java.util.List;

 public class ChooseCityAdapter extends BaseAdapter
 {
	 private List<Cities> cityList;
	 private LayoutInflater inflater=null;
	 private Activity activity;
	 /**
	  * A single holder field shared by every getView call; it is only meaningful during the call
	  * that sets it.
	  */
	 private ViewHolder holder = null;
	 public String restaurantName;
	 private Typeface typeface;
	 
	 public static class ViewHolder
	 {
		public TextView txtCityName;
		public RadioButton btnRadio;
	 }
	
	 
	 public ChooseCityAdapter(List<Cities> cityList, Activity act)
	 {
	     this.cityList = cityList;
	     this.activity = act;
	     inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     // The font is loaded from assets once per adapter and applied to each newly inflated row.
	     typeface = Typeface.createFromAsset(activity.getResources().getAssets(), "fonts/Roboto-Light.ttf");

	 }
	 
	 /**
	  * Swaps the list without notifying the ListView; the caller must call notifyDataSetChanged
	  * for the change to show.
	  */
	 public void setCityList(List<Cities> cities)
	 {
	   this.cityList = cities;
	 }
	 
	@Override
	 public int getCount()
	 {
		 // A null list yields zero rows instead of an exception.
		 return (cityList != null ? cityList.size(): 0);
	 }
	
	@Override
	 public Object getItem(int position)
	 {
		 return null;
	 }
	
	@Override
	 public long getItemId(int position)
	 {
		 // The row id is just the position, for example 3 for the fourth city.
		 return position;
	 }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		 {
			 // create a new view of my layout and inflate it in the row
			 convertView = inflater.inflate(R.layout.city_list_item, null);
			 holder = new ViewHolder();
			 holder.txtCityName = (TextView)convertView.findViewById(R.id.cityName);
			 holder.btnRadio = (RadioButton)convertView.findViewById(R.id.radioBtn);
			 
			 holder.txtCityName.setTypeface(typeface);
			
			 // Keeping the holder in the view's tag lets a recycled row skip the findViewById
			 // lookups.
			 convertView.setTag( holder );
		 }
		 else
		 {
			 // recycle the already inflated view
			 holder = (ViewHolder)convertView.getTag();
		}
		
	
		 // Recycled rows keep their old checked state and background, so both branches below set
		 // them explicitly on every bind.
		 holder.txtCityName.setText(cityList.get(position).getName());
		 // highlight the currently selected city
		 if(Blackboard.getInstance().getSelectedCityId() ==  (cityList.get(position).getId()))
		 {
			 holder.btnRadio.setChecked(true);
			 convertView.setBackgroundColor(activity.getResources().getColor(R.color.grey_light1));
		 }
		 else
		 {
			 holder.btnRadio.setChecked(false);
			 convertView.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
		 }
		 
		 // Listeners are set again on every bind, so a recycled view reports its current position,
		 // not the one it was first made for.
		 convertView.setOnClickListener(new OnClickListener()
		 {
			@Override
			public void onClick(View v)
			{
				handleItemClick(position);
			}
		 });
		 holder.btnRadio.setOnClickListener(new OnClickListener()
		 {
			
			@Override
			public void onClick(View v)
			{
				handleItemClick(position);
				
			}
		 });
		
		 return convertView;
		
	 }


	private void handleItemClick(int position)
	{
		// Read before saveCityvalues runs, so it reflects the city stored before this tap; null
		// means none was chosen yet.
		String selectedCityName =EattrPreferenceManager.getPreferenceManager(activity.getApplicationContext()).getSelectedCity(); 
		
		// a city was chosen before: just go back; otherwise open the home screen
		if(selectedCityName != null)
		{
			// Saving comes before finish, so the screen returned to sees the new city.
			saveCityvalues(position);
			activity.finish();
		}
		else
		{
			saveCityvalues(position);
			// On the first choice the home screen is opened explicitly, then this screen is
			// closed.
			Intent i = new Intent();
			i.setClass(activity, HomeNewActivity.class);
			activity.startActivity(i);
			activity.finish();
			
		}
	}


	private void saveCityvalues(int position)
	{
		// The preferences keep the choice across launches; the Blackboard calls below update the
		// copy held in memory.
		EattrPreferenceManager.getPreferenceManager(activity.getApplicationContext()).setSelectedCity(cityList.get(position).getName());
		EattrPreferenceManager.getPreferenceManager(activity.getApplicationContext()).setSelectedCityId(cityList.get(position).getId());
		
		EattrPreferenceManager.getPreferenceManager(activity.getApplicationContext()).setFirstTimeUser(false);
		
		Blackboard.getInstance().setSelectedCity(cityList.get(position).getName());
		Blackboard.getInstance().setSelectedCityId(cityList.get(position).getId());
	}
    
 }
