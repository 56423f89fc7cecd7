/*
 * Lists a restaurant's tags and sends the user's tag votes to the service. onCreate binds a
 * RestaurantTagsAdapter to the tag list held by Blackboard. Tapping a row opens the tag detail
 * screen, whose result arrives in onActivityResult with the tag position, the name and the love,
 * like and hate increments, all kept in fields. If the stored Facebook session is not valid, a
 * login screen is started first and the vote is sent only when it returns logged in, using those
 * kept fields. handleTagRateSuccess then adds the increments to the tag in the adapter's list and
 * writes the list back to Blackboard.
 */
package com.mivatec.ui.activity.restaurantdetails.tags;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.mivatec.R;
import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.application.preferences.EattrPreferenceManager;
import com.mivatec.services.EattrServiceManager;
import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.activity.facebook.BaseRequestListener;
import com.mivatec.ui.activity.facebook.FacebookLoginActivity;
import com.mivatec.ui.activity.restaurantdetails.tags.details.RateTagListener;
import com.mivatec.ui.data.RestaurantTagResponseObj;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TagsListActivity extends EattrActivity {
	
	private String restaurantName;
	private String restaurantId;
	private ListView listview_tags;
	private RestaurantTagsAdapter adapter;
	
	/**
	 * Vote state from the last detail result, kept between onActivityResult and the later login
	 * return or success handling. A value of -1 means no tag position has been received.
	 */
	private int tagPosition = -1;
	private int rateLoveIncrement = 0;
	private int rateLikeIncrement = 0;
	private int rateHateIncrement = 0; 
	private String tagName;
	private Facebook facebook;
	private AsyncFacebookRunner mAsyncRunner;
	
	// *****************************************************************************
	// protected methods
	// *****************************************************************************
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tags);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		restaurantName = getIntent().getStringExtra("restaurantName");
		restaurantId = getIntent().getStringExtra("restaurantId");
		// restaurantName fills the placeholder in the title string resource.
		actionBar.setTitle(getResources().getString(R.string.str_taglist_window_title,restaurantName));
		
		listview_tags = (ListView) findViewById(R.id.listview_tags);
		adapter = new RestaurantTagsAdapter(Blackboard.getInstance().getRestaurantTagsList(), this);
		listview_tags.setAdapter(adapter );
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode,
           Intent data) {
        
        super.onActivityResult(requestCode, resultCode, data);
        
         // Result code 1 is a vote from the tag detail screen, and data must be non-null to read
         // its extras. A missing tag_position leaves -1, which handleTagRateSuccess treats as
         // nothing to update.
         if (resultCode == 1 && data != null) {
        	
	    	tagPosition = data.getIntExtra("tag_position", -1);
	    	rateLoveIncrement = data.getIntExtra("rate_love", 0);
	    	rateLikeIncrement = data.getIntExtra("rate_like", 0);
	    	rateHateIncrement = data.getIntExtra("rate_hate", 0);
	    	tagName = data.getStringExtra("tag_name");
	    	
	    	facebook = new Facebook(getResources().getString(R.string.appid_facebook));
	    	
	    	String access_token = EattrPreferenceManager.getPreferenceManager(getApplicationContext()).getAccess_token();
	    	long expires = EattrPreferenceManager.getPreferenceManager(getApplicationContext()).getAccess_expires();
	    	
	    	// A new Facebook object is built for each vote and loaded with the token and expiry
	    	// saved in preferences. A null token or a zero expiry is skipped, leaving the object's
	    	// defaults in place.
	    	if( access_token != null ) {
	            
	    		facebook.setAccessToken(access_token);
	        }
	        
	    	if( expires != 0 ) {
	            
	    		facebook.setAccessExpires(expires);
	        }
	    	
	    	// Without a valid session the vote stays in the fields and is sent once the login
	    	// activity reports RESULT_LOGGED_IN.
	    	if( !facebook.isSessionValid() ) {
	    		
	    		startFBLogin();
	    	} else {
	    		
		    	EattrServiceManager manager = new EattrServiceManager(new RateTagListener(this),this);
		    	manager.addRestaurantTags(restaurantId,rateLoveIncrement,rateLikeIncrement,rateHateIncrement,tagName);
	    	}
	    	
        } else if (resultCode == FacebookLoginActivity.RESULT_LOGGED_IN) {
        	
        	// This branch sends the values stored by an earlier vote result, so it depends on that
        	// result having arrived first in this activity instance.
        	EattrServiceManager manager = new EattrServiceManager(new RateTagListener(this),this);
	    	manager.addRestaurantTags(restaurantId,rateLoveIncrement,rateLikeIncrement,rateHateIncrement,tagName);
        }
    }

	
	/**
	 * This method is called on successful rating 
	 * of the tag.
	 */
	public void handleTagRateSuccess() {
		
		// Skips the update when no tag position was received, which is the -1 default.
		if(tagPosition >= 0) {
			
			List<RestaurantTagResponseObj> restaurantTagsList = adapter.getTagList();
			RestaurantTagResponseObj restaurantTagResponseObj = restaurantTagsList.get(tagPosition);
			
			// Increments are added to the current counts; for example, 4 loves plus an increment
			// of 1 gives 5. The same object is then set back at its index.
			restaurantTagResponseObj.setRate_love(restaurantTagResponseObj.getRate_love() + rateLoveIncrement);
			restaurantTagResponseObj.setRate_like(restaurantTagResponseObj.getRate_like() + rateLikeIncrement);
			restaurantTagResponseObj.setRate_hate(restaurantTagResponseObj.getRate_hate() + rateHateIncrement);
			restaurantTagsList.set(tagPosition, restaurantTagResponseObj);
			adapter.settagList(restaurantTagsList);
			// notifyDataSetChanged redraws the rows with the new counts. After that, Blackboard
			// receives the updated list so other screens that read it see the vote.
			adapter.notifyDataSetChanged();
			
			Blackboard.getInstance().setRestaurantTagsList(restaurantTagsList);
		}
	}
	
	
	/**
	 * This method is called on failure rating 
	 * of the tag.
	 */
	public void handleTagRateFailure() {
		
		displayToast("There was an error submitting your vote, please try again later");
	}
	
	
	private void startFBLogin() {
		
		Intent intent = new Intent();
		intent.setClass(TagsListActivity.this, FacebookLoginActivity.class);
		// This also uses request code 1, so onActivityResult tells the login reply and the vote
		// reply apart by result code rather than request code.
		startActivityForResult(intent, 1);
	}
	
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	
	@Override
	public void onBackPressed() {
        
		super.onBackPressed();
		setResult(RESULT_CANCELED);
	}
	
	
	// Click action for action bar back button
	@Override
	public boolean onSupportNavigateUp() {
		
		finish();
	    return super.onSupportNavigateUp();
	}
	
	
	public class SampleRequestListener extends BaseRequestListener {
	    
		@Override
	    public void onComplete(final String response, final Object state) {
	        
			JSONObject jsonObject;
	        
	        try {
	        		
        			Log.d("Facebook-Example", "Response: " + response.toString());
		            // Parses the response and saves its name and then its id to preferences. A
		            // missing key makes getString throw JSONException, which is caught and logged
		            // below. The name is stored before the id is read, so it can be saved even
		            // when the id is absent.
		            jsonObject = Util.parseJson(response);
		            final String name = jsonObject.getString("name");
		            
		            final String id = jsonObject.getString("id");
		            
		            EattrPreferenceManager.getPreferenceManager(getApplicationContext()).setFaceBookUserName(name);
		            EattrPreferenceManager.getPreferenceManager(getApplicationContext()).setFacebookUserId(id);
		            
		            // runOnUiThread posts the toast to the main thread, so it shows no matter
		            // which thread delivers onComplete.
		            TagsListActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							Toast.makeText(getApplicationContext(), "You are logged on as " + name, Toast.LENGTH_SHORT).show();
						}
					});
		            
	        } catch (JSONException e) {
	            
	        	Log.d("Facebook-Example", "JSON Error in response");
	        } catch (FacebookError e) {
	            
	        	Log.d("Facebook-Example", "Facebook Error: " + e.getMessage());
	        }
	    }
	}
}
