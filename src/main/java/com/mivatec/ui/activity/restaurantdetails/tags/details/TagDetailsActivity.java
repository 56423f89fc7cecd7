/*
 * Shows one restaurant tag with its love, like and hate counts taken from the launching Intent, a
 * list of tips fetched for that tag, and a box where the user writes a vote text. onCreate wires
 * the views, starts the tips request through an EattrServiceManager bound to GetTipsByTagListener,
 * and restores any saved Facebook token. Tapping a count selects one rating locally. Tapping vote
 * hides the keyboard, then posts the tip, or first runs Facebook login and posts once it reports
 * success. Back or Up returns the chosen rating and the tag's list position to the caller.
 */
package com.mivatec.ui.activity.restaurantdetails.tags.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.application.preferences.EattrPreferenceManager;
import com.mivatec.services.EattrServiceManager;
import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.activity.facebook.FacebookLoginActivity;
import com.mivatec.ui.activity.restaurantdetails.tips.RestaurantTipsAdapter;
import com.mivatec.ui.data.RestaurantTipResponseObj;
import com.mivatec.ui.data.RestaurantTipsResponseObj;
import com.mivatec.ui.data.parser.JsonParser;
import com.facebook.android.Facebook;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class TagDetailsActivity extends EattrActivity {
	
	private TextView txt_love;
	private TextView txt_like;
	private TextView txt_hate;
	private EditText edit_vote_text;
	private TextView textCount;
	private String tagName;
	private int tagLove;
	private int tagLike;
	private int tagHate;
	/**
	 * Index of this tag in the caller's list, sent back with the result; -1 when the Intent has no
	 * "position", which makes Back return RESULT_CANCELED.
	 */
	private int tagPostion;
	private Facebook facebook;
	private String restaurantId;
	private EattrServiceManager manager;
	private ListView listview_tip;
	private TextView loadingMsg;
	private RestaurantTipsAdapter adapter;
	private List<RestaurantTipResponseObj> tipList;
	private TextView txt_vote;
	private View loadingFooter;
	
	/**
	 * Each count tap sets exactly one of these three flags and clears the other two; isTagRated
	 * records that at least one tap happened.
	 */
	private boolean tagLoveIncrement = false;
	private boolean tagLikeIncrement = false;
	private boolean tagHateIncrement = false;
	private boolean isTagRated = false;
	
	/**
	 * Range bounds passed as strings to every tips-by-tag request, both on first load and on the
	 * refresh after a vote.
	 */
	private final String SATRT = "0"; 
	private final String END = "25";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag_details);
		
		tagName = getIntent().getStringExtra("tagName");
		// Missing extras default to 0. These base values are never changed, so repeated taps show
		// at most one extra vote.
		tagLove = getIntent().getIntExtra("tagLove", 0);
		tagLike = getIntent().getIntExtra("tagLike", 0);
		tagHate = getIntent().getIntExtra("tagHate", 0);
		tagPostion = getIntent().getIntExtra("position", -1);
		restaurantId = getIntent().getStringExtra("restaurantId");
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(tagName);
		
		txt_love = (TextView) findViewById(R.id.txt_tag_love);
		txt_like = (TextView) findViewById(R.id.txt_tag_like);
		txt_hate = (TextView) findViewById(R.id.txt_tag_hate);
		txt_vote = (TextView) findViewById(R.id.txt_vote);
		textCount = (TextView) findViewById(R.id.textCount);
		edit_vote_text = (EditText) findViewById(R.id.edit_tag_say);
		
		// Concatenating with "" passes text; setText with a bare int would be read as a string
		// resource id.
		txt_love.setText(""+tagLove);
		txt_like.setText(""+tagLike);
		txt_hate.setText(""+tagHate);
		
		listview_tip = (ListView) findViewById(R.id.listview_tags);
		
		// The footer serves as both loading indicator and empty-state message. It is removed once
		// tips arrive, and otherwise kept with its text replaced.
		loadingFooter = getLayoutInflater().inflate(R.layout.footer_load_tips_by_tag, null);
		loadingMsg = (TextView) loadingFooter.findViewById(R.id.txt_footer);
		loadingMsg.setText(getResources().getString(R.string.txt_loading_tips_by_tag, tagName));
		// Added before setAdapter, which older ListView versions require for footers; false keeps
		// the footer from being selectable.
		listview_tip.addFooterView(loadingFooter, null, false);
		
		tipList = new ArrayList<RestaurantTipResponseObj>();
		adapter = new RestaurantTipsAdapter(tipList, this);
        
        listview_tip.setAdapter(adapter);
        
        // This manager stays bound to GetTipsByTagListener, so every getTips call ends in
        // populateTips or handleGetTipsFailure.
        manager = new EattrServiceManager(new GetTipsByTagListener(this), this);
        
        getTips();
        
        facebook = new Facebook(getResources().getString(R.string.appid_facebook));

		// A stored token and expiry let isSessionValid pass without a new login; an expiry of 0 is
		// treated as nothing stored.
		String access_token = EattrPreferenceManager.getPreferenceManager(getApplicationContext()).getAccess_token();
		long expires = EattrPreferenceManager.getPreferenceManager(getApplicationContext()).getAccess_expires();

		if (access_token != null) {
			facebook.setAccessToken(access_token);
		}

		if (expires != 0) {
			facebook.setAccessExpires(expires);
		}
        
        txt_vote.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
					      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edit_vote_text.getWindowToken(), 0);
				// Without a valid session nothing is posted yet; onActivityResult posts the tip
				// after FacebookLoginActivity reports a login.
				if(!facebook.isSessionValid()){
					startFBLogin();
				}else{
					addTip();
				}
			
			}
		});
	        
	    edit_vote_text.addTextChangedListener(new TextWatcher() {
				
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Voting is enabled only while the box has text, and the counter shows 120
					// minus the current length.
					if(s.length() > 0){
						txt_vote.setEnabled(true);
					}else{
						txt_vote.setEnabled(false);
					}
					final int remainingLength = 120 - s.length();
					textCount.setText(String.valueOf(remainingLength));
			}
				
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
				
			@Override
			public void afterTextChanged(Editable s) {
	        			
			}
	    });
	        
	    txt_love.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				findViewById(R.id.linearLayout_saySometing).setVisibility(View.VISIBLE);
				// The chosen count shows its base plus one, and the other two are reset to their
				// bases. Switching from love to like therefore moves the single extra vote.
				txt_love.setText(""+(tagLove + 1));
				tagLoveIncrement = true;
				tagLikeIncrement = false;
				tagHateIncrement = false;
				isTagRated = true;
				txt_love.setSelected(true);
				txt_like.setSelected(false);
				txt_hate.setSelected(false);
				txt_like.setText(""+tagLike);
				txt_hate.setText(""+tagHate);
					
			}
		});
	        
	    txt_like.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				findViewById(R.id.linearLayout_saySometing).setVisibility(View.VISIBLE);
				txt_like.setText(""+(tagLike + 1));
				txt_love.setText(""+tagLove);
				txt_hate.setText(""+tagHate);
				tagLoveIncrement = false;
				tagLikeIncrement = true;
				tagHateIncrement = false;
				isTagRated = true;
				txt_like.setSelected(true);
				txt_love.setSelected(false);
				txt_hate.setSelected(false);
					
			}
		});
	        
	    txt_hate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				findViewById(R.id.linearLayout_saySometing).setVisibility(View.VISIBLE);
				txt_hate.setText(""+(tagHate + 1));
				tagLoveIncrement = false;
				tagLikeIncrement = false;
				tagHateIncrement = true;
				isTagRated = true;
				txt_hate.setSelected(true);
				txt_love.setSelected(false);
				txt_like.setSelected(false);
				txt_love.setText(""+tagLove);
				txt_like.setText(""+tagLike);
			}
		});
		
	}
	
	private void getTips(){
		// Drops the first character when the name contains '#', so "#spicy" is requested as
		// "spicy".
		manager.getRestaurantTipsByTag(restaurantId, SATRT, END, tagName.contains("#") ? tagName.substring(1) : tagName);
	}
	
	public void populateTips(String response){
		// A non-empty parsed list goes to the adapter. An empty list or a JSON error shows the
		// not-found message instead.
		JsonParser parser = new JsonParser(response);
		try {
			RestaurantTipsResponseObj tipsResponse = parser.getRestaurantTips(response);
			tipList = tipsResponse.getTips();
			if(tipList.size() > 0){
				adapter.setRestaurantTipsList(tipList);
				listview_tip.removeFooterView(loadingFooter);
				adapter.notifyDataSetChanged();
			}else{
				noTipsFoundMatchingTags();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			noTipsFoundMatchingTags();
		}
	}
	
	private void noTipsFoundMatchingTags(){
		// INVISIBLE hides the spinner but keeps its space, so the message does not shift.
		loadingFooter.findViewById(R.id.progressBar_tips_by_tag).setVisibility(View.INVISIBLE);
		loadingMsg.setText(getResources().getString(R.string.txt_tip_matching_tag_not_found, tagName));
	}
	
	/**
	 * On failure the footer keeps its spinner and loading text unchanged.
	 */
	public void handleGetTipsFailure(){
	}
	
	/**
	 * After a successful post the counts stop reacting to taps, which fixes the rating sent back
	 * on Back, and the tip list is fetched again.
	 */
	public void handleAddTipSuccess(){
		findViewById(R.id.progressBar_vote).setVisibility(View.GONE);
		txt_love.setClickable(false);
		txt_like.setClickable(false);
		txt_hate.setClickable(false);
		displayToast("You vote submitted");
		getTips();
	}
	
	/**
	 * Reverses addTip's hiding of the input area and prompt so the user can send again; the counts
	 * stay clickable.
	 */
	public void handleAddTipFailure(){
		findViewById(R.id.linearLayout_saySometing).setVisibility(View.VISIBLE);
		findViewById(R.id.txt_tap_to_vote).setVisibility(View.VISIBLE);
		findViewById(R.id.progressBar_vote).setVisibility(View.GONE);
		displayToast("There was an error submitting your vote, please try again later");
	}
	
	/*
	 *  Handle back button (and Up) to send result to Previous Activity
	 * */
	@Override
	public void onBackPressed(){		
		/*
		 * If the Love or Like or Hate button is clicked by user then only send intent to previous activity 
		 * else send result code 0 to previous activity 
		 * */
		if(isTagRated && tagPostion >= 0){
			// Result code 1 carries a 0/1 flag per rating: a love tap gives rate_love 1, rate_like
			// 0 and rate_hate 0, plus the tag name and position.
			Intent intent = new Intent();
			Bundle b  = new Bundle();
			b.putString("tag_name", tagName);
			b.putInt("rate_love", tagLoveIncrement ? 1 : 0);
			b.putInt("rate_like", tagLikeIncrement ? 1 : 0);
			b.putInt("rate_hate", tagHateIncrement ? 1 : 0);
			b.putInt("tag_position", tagPostion);
			intent.putExtras(b);
			setResult(1, intent);
			finish();
			
		}else{
			setResult(RESULT_CANCELED);
			finish();
		}
	}
	
	private void startFBLogin(){
		Intent intent = new Intent();
		intent.setClass(this, FacebookLoginActivity.class);
		// The request code is not checked on return; only the result code decides whether to post.
		startActivityForResult(intent, 1);
	}
	
	private void addTip(){
		// A separate manager routes this reply to AddTipListener, leaving the field manager tied
		// to the tips listener.
		EattrServiceManager manager = new EattrServiceManager(new AddTipListener(this), getApplicationContext());
		// The tip text is the tag, a space, then the typed text: tag "#spicy" with "great" gives
		// "#spicy great". The date is today's medium-format date.
		manager.addRestaurantTips(tagName + " " + edit_vote_text.getText().toString(), restaurantId, EattrPreferenceManager.getPreferenceManager(getApplicationContext()).getFacebookUserId(),
			EattrPreferenceManager.getPreferenceManager(getApplicationContext()).getFaceBookUserName(), DateFormat.getMediumDateFormat(this).format(new Date()), tagName, "false", "0.0", "0.0", "0");
		// The spinner replaces the input area and prompt until AddTipListener reports back.
		findViewById(R.id.progressBar_vote).setVisibility(View.VISIBLE);
		findViewById(R.id.linearLayout_saySometing).setVisibility(View.GONE);
		findViewById(R.id.txt_tap_to_vote).setVisibility(View.GONE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		tipList = null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as a cancelled login, posts nothing and keeps the typed
		// text.
		if(resultCode == FacebookLoginActivity.RESULT_LOGGED_IN){
			addTip();
		}
	}
	
	@Override
	public boolean onSupportNavigateUp() {
		 // Up hands the chosen rating back as Back does.
		 onBackPressed();
		 // By this point onBackPressed has already set the result and finished the activity.
		 return super.onSupportNavigateUp();
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Analytics start and stop are paired with onStart and onStop so each visible period is
		// tracked.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
