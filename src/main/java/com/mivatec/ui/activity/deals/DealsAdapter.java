/*
 * Binds deals to rows that show the title, merchant, provider name, price, discount and distance,
 * plus an image loaded through its ImageLoader. Tapping a row opens DealDetailsActivity with that
 * deal passed as a serializable extra. The four sort methods reorder the held list in place with
 * Collections.sort, so any other holder of the same list object sees the new order. Discount sorts
 * from high to low, price from low to high, and merchant alphabetically. Distance sorts nearest
 * first, after converting to metres.
 */
package com.mivatec.ui.activity.deals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.ui.activity.deals.data.Deal;
import com.mivatec.ui.activity.deals.dealdetails.DealDetailsActivity;
import com.mivatec.ui.activity.deals.imageloader.ImageLoader;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

 public class DealsAdapter extends BaseAdapter
 {
	 private List<Deal> dealList;
	 private LayoutInflater inflater=null;
	 private Activity activity;
	 /**
	  * A single holder field shared by every getView call; it is only meaningful during the call
	  * that sets it.
	  */
	 private ViewHolder holder = null;
	 /**
	  * One loader per adapter, used for every row's image.
	  */
	 public ImageLoader imageLoader; 
	 
	 public static class ViewHolder
	 {
		public TextView txtDealTitle;
		public ImageView dealImage;
		public TextView txtDealDesc;
		public TextView txtDealPrice;
		public TextView txtDealCategory;
		public TextView txtDealProvider;
		public TextView txtDiscount;
		public TextView txtDistance;
	 }
	
	
	 public DealsAdapter(List<Deal> dealList, Activity act)
	 {
	      /********** Take passed values **********/
	     this.dealList = dealList;
	     this.activity = act;
	     inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     
	     imageLoader = new ImageLoader(act.getApplicationContext());
	 }

	 public List<Deal> getDealList()
	 {
	      return dealList;
	 }
	 
	 /**
	  * Does not notify the ListView; DealListFragment calls notifyDataSetChanged right after it.
	  */
	 public void setDealList(List<Deal> dealList)
	 {
		 this.dealList = dealList;
	 }
	 
	@Override
	 public int getCount()
	 {
		 // A null list yields zero rows.
		 return (dealList != null ? dealList.size(): 0);
	 }
	
	@Override
	 public Object getItem(int position)
	 {
		 return null;
	 }
	
	@Override
	 public long getItemId(int position)
	 {
		 return position;
	 }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	 {
		 if (convertView == null) 
		 {
			 convertView = inflater.inflate(R.layout.list_item_deal, null);
			 holder = new ViewHolder();
			 holder.txtDealTitle = (TextView) convertView.findViewById(R.id.dealTitle);
			 holder.dealImage = (ImageView)convertView.findViewById(R.id.dealImage);
			 holder.txtDealDesc = (TextView) convertView.findViewById(R.id.dealDetails);
			 holder.txtDealPrice = (TextView) convertView.findViewById(R.id.dealPrice);
			 holder.txtDealCategory = (TextView) convertView.findViewById(R.id.dealcategory);
			 holder.txtDealProvider = (TextView) convertView.findViewById(R.id.textview_provider);
			 holder.txtDiscount = (TextView) convertView.findViewById(R.id.discount);
			 holder.txtDistance = (TextView) convertView.findViewById(R.id.textview_distance);
			 // Keeping the holder in the tag lets a recycled row skip the eight findViewById
			 // lookups.
			 convertView.setTag( holder );
		 }
		 else
		 {
			 // recycle the already inflated view
			 holder = (ViewHolder)convertView.getTag();
		 }
		
	     holder.txtDealTitle.setText(dealList.get(position).getTitle());
	     holder.txtDealDesc.setText(dealList.get(position).getMerchant());
	     holder.txtDealCategory.setText(dealList.get(position).getProvname());
	     // The price is turned into a string and filled into the str_rs format.
	     holder.txtDealPrice.setText(activity.getResources().getString(R.string.str_rs, String.valueOf(dealList.get(position).getPrice())));
	     // For example, a discount of 25 shows "25%". Zero or less hides the label with INVISIBLE,
	     // which keeps its space in the row layout.
	     if(dealList.get(position).getDisnum() > 0)
	     {
	    	 holder.txtDiscount.setVisibility(View.VISIBLE);
	    	 holder.txtDiscount.setText(String.valueOf(dealList.get(position).getDisnum())+"%");
	     }
	     else
	     {
	    	 holder.txtDiscount.setVisibility(View.INVISIBLE);
	     }
	     
	     
	     // For example, 1.2 with unit "km" shows "1.2km"; zero or a negative distance shows "..."
	     // instead.
	     if(dealList.get(position).getDistanceFromCurrentLocation() > 0f)
	     {
	    	 holder.txtDistance.setVisibility(View.VISIBLE);
	    	 holder.txtDistance.setText(String.valueOf(dealList.get(position).getDistanceFromCurrentLocation())+dealList.get(position).getDistanceUnit());
	     }
	     else
	     {
	    	 holder.txtDistance.setText("...");
	     }
	     
	     
	     //set images
	     holder.dealImage.setTag(dealList.get(position).getDealimage());
	     // The image URL goes in the plain tag and the deal id under the dealImage key; both are
	     // set on every bind, so a recycled view never keeps the previous deal's values.
	     holder.dealImage.setTag(R.id.dealImage, Integer.valueOf(dealList.get(position).getDealid()));
		 imageLoader.DisplayImage( dealList.get(position).getDealimage(), activity, holder.dealImage);
	     
		 convertView.setOnClickListener(new OnClickListener()
		 {
			@Override
			public void onClick(View v)
			{
				
				Intent intent = new Intent(activity, DealDetailsActivity.class);
				Bundle extras = new Bundle();
				// putSerializable requires Deal to be Serializable; the details screen receives it
				// under the key "deal".
				extras.putSerializable("deal", dealList.get(position));
				intent.putExtras(extras);
				activity.startActivity(intent);
			}
		 });
		 return convertView;
	 }

	 
	
	
	
	/*********************** Compare Functions ***********************/
	
	 	
	public void sortListByDiscount()
	{
		// Unlike the distance and A to Z sorts, this does not notify; DealListFragment calls
		// notifyDataSetChanged after it.
		Collections.sort(dealList, new DiscountCompare());
	}
	
	 
	
	
	public void sortListByPrice(){
		
		// Does not notify either; the caller refreshes the list.
		Collections.sort(dealList, new PriceCompare());
	}
	
	public void sortListByAtoZ()
	{
		Log.d("Eattr", "Inside sortListByAtoZ()");
		// String.compareTo works on character codes, so capitalised names come before lowercase
		// ones, for example "Zest" before "apple".
		Collections.sort(dealList, new AtoZCompare());
		notifyDataSetChanged();
	}
	
	public void sortListByDistance()
	{
		Log.d("Eattr", "Inside sortListByDistance()");
		Collections.sort(dealList, new distanceCompare());
		notifyDataSetChanged();
	}
	
	// highest discount first
	private class DiscountCompare implements Comparator<Deal>
	{
		@Override
		public int compare(Deal lhs, Deal rhs)
		{
			// For example, lhs 30 and rhs 10 gives -1, so the larger discount goes first; equal
			// discounts keep their order, because Collections.sort is stable.
			return rhs.getDisnum() < lhs.getDisnum() ? -1 : (rhs.getDisnum() == lhs.getDisnum() ? 0 : 1); 
		}
	}
	
	private class PriceCompare implements Comparator<Deal>
	{
		@Override
		public int compare(Deal lhs, Deal rhs)
		{
			// Ascending price: for example, lhs 200 and rhs 150 gives 1, so the cheaper deal goes
			// first.
			return lhs.getPrice() < rhs.getPrice() ? -1 : (lhs.getPrice() == rhs.getPrice() ? 0 : 1); 
		}
	}
	
	private class AtoZCompare implements Comparator<Deal>
	{
		@Override
		public int compare(Deal lhs, Deal rhs)
		{
			return lhs.getMerchant().compareTo(rhs.getMerchant());
		}
	}
	
	/**
	 * Both values are converted to metres before comparing, so distances in km and in m sort
	 * together.
	 */
	private class distanceCompare implements Comparator<Deal>
	{
		/**
		 * These fields belong to the comparator instance, and each sort builds a new one.
		 */
		float distance1=0.0f,distance2=0.0f;
		@Override
		public int compare(Deal lhs, Deal rhs)
		{
			
			try{
				distance1=metres(lhs);
				distance2=metres(rhs);
				// For example, lhs 1.2 km becomes 1200 and rhs 800 m stays 800, so the result is 1
				// and rhs goes first.
				return distance1 < distance2 ? -1 : (distance1 == distance2 ? 0 : 1); 
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
			
			return 1;
		}

		/** The distance in metres: the parser gives km above 1000 m and m below. */
		private float metres(Deal deal) {
			// Any unit other than exactly "km" counts as metres; for example, 2.5 "km" becomes
			// 2500.
			float distance = deal.getDistanceFromCurrentLocation();
			return "km".equals(deal.getDistanceUnit()) ? distance * 1000 : distance;
		}
	}

}
