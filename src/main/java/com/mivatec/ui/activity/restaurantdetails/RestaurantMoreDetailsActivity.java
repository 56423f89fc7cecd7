/*
 * Shows extra details for one restaurant, taken from a serialized RestaurantDetails that the
 * launching intent carries under the key "restaurant". onCreate enables up navigation in the
 * action bar and binds the text views of activity_more_details. It then fills in name, address,
 * phone and the menu and photo links, followed by yes/no lines for delivery, non-veg, bar, dine-in
 * and credit cards. The shown code fetches nothing and reads only the intent. Going up finishes
 * the screen.
 */
package com.mivatec.ui.activity.restaurantdetails;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.data.RestaurantDetails;

public class RestaurantMoreDetailsActivity extends EattrActivity {

	private RestaurantDetails mRestaurant;
	private TextView tvName, tvAddress, tvPhone, tvDelivery, tvNonVeg, tvAlcohol, tvDineIn, tvCreditCard, tvMenu, tvPhotos;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_details);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("More Details");
		
		// The views exist only after setContentView, so these lookups must come after it or they
		// return null.
		tvName = (TextView)findViewById(R.id.restaurantName);
		tvAddress = (TextView)findViewById(R.id.restaurantAddress);
		tvPhone = (TextView)findViewById(R.id.restaurantPhoneNumber);
		tvDelivery = (TextView)findViewById(R.id.tv_delivery);
		tvNonVeg = (TextView)findViewById(R.id.tv_nonveg);
		tvAlcohol = (TextView)findViewById(R.id.tv_alcohol);
		tvDineIn = (TextView)findViewById(R.id.tv_dineIn);
		tvCreditCard = (TextView)findViewById(R.id.tv_creditCard);
		tvMenu = (TextView)findViewById(R.id.tv_menu);
		tvPhotos = (TextView)findViewById(R.id.tv_photos);
		Intent importIntent = getIntent();
		if(importIntent != null)
		{
			// getExtras() must be non-null and the "restaurant" extra must hold a
			// RestaurantDetails, or this line throws; a missing extra yields null and the setText
			// calls below then fail.
			mRestaurant = (RestaurantDetails)importIntent.getExtras().getSerializable("restaurant");
			
			tvName.setText(mRestaurant.getName());
			tvAddress.setText(mRestaurant.getAddress());
			tvPhone.setText(mRestaurant.getPhone());
			// The menu and photos lines both use the R.string.menu format string, with the
			// respective URL as its argument.
			tvMenu.setText(getString(R.string.menu,mRestaurant.getMenu_url()));
			tvPhotos.setText(getString(R.string.menu,mRestaurant.getPhotos_url()));
			
			// Flags arrive as strings: exactly "0" (case ignored) shows No, and any other value,
			// including an empty string, shows Yes. isPureVeg "0" means non-veg is served.
			if(mRestaurant.getHasDelivery().equalsIgnoreCase("0"))
			{
				tvDelivery.setText(getString(R.string.delivery, "No"));
				
			}
			else
			{
				tvDelivery.setText(getString(R.string.delivery, "Yes"));
			}
			
			if(mRestaurant.getIsPureVeg().equalsIgnoreCase("0"))
			{
				tvNonVeg.setText(getString(R.string.non_veg, "Yes"));
				
			}
			else
			{
				tvNonVeg.setText(getString(R.string.non_veg, "No"));
			}
			
			if(mRestaurant.getHasBar().equalsIgnoreCase("0"))
			{
				tvAlcohol.setText(getString(R.string.alcohol, "No"));
				
			}
			else
			{
				tvAlcohol.setText(getString(R.string.alcohol, "Yes"));
			}
			
			if(mRestaurant.getHasDineIn().equalsIgnoreCase("0"))
			{
				tvDineIn.setText(getString(R.string.dine_in, "No"));
				
			}
			else
			{
				tvDineIn.setText(getString(R.string.dine_in, "Yes"));
			}
			
			if(mRestaurant.getAcceptsCreditCards().equalsIgnoreCase("0"))
			{
				tvCreditCard.setText(getString(R.string.credit_card, "No"));
				
			}
			else
			{
				tvCreditCard.setText(getString(R.string.credit_card, "Yes"));
			}
		}
		
	}
	
	@Override
	public boolean onSupportNavigateUp() {
		// finish() closes this screen before the default up handling runs.
		finish();
		return super.onSupportNavigateUp();
	}
	
}
