/*
 * Lets the user write a short tip about one restaurant, pick a love, like or hate rating, and
 * submit it either as a check-in or as a plain tip, depending on the callContext extra. onCreate
 * reads the restaurant and location extras, restores the stored Facebook session, and wires up the
 * rating icons, the text watcher and the submit button. Submit sends the tip through manager,
 * whose CheckinListener calls back handleCheckinSuccess or handleCheckinFailure. On success, the
 * hashtags parsed from the tip are sent one at a time through tagManager, the text may be posted
 * to the user's Facebook feed, and the screen closes with result 1.
 */
package com.mivatec.ui.activity.restaurantdetails.checkin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivatec.R;
import com.mivatec.application.preferences.EattrPreferenceManager;
import com.mivatec.services.EattrServiceException;
import com.mivatec.services.EattrServiceManager;
import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.activity.facebook.BaseRequestListener;
import com.mivatec.ui.activity.facebook.FacebookLoginActivity;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckinActivity extends EattrActivity {

	private String restaurantName;
	private String restaurantAddress;
	private String restaurantId;
	private EditText editTip;
	private ImageView heart, thumbUp, thumbDown;
	private TextView tipRatingText, btnSubmit, textCount, textview_restaurantName, textview_address;
	/**
	 * Each flag is 0 or 1, and at most one is 1 after a submit; they are passed as counts with
	 * every tag that addTags sends.
	 */
	private int rate_love = 0, rate_like = 0, rate_hate = 0;
	private String tipRating = "";  //0 -love,1 -like , 2- hate
	/**
	 * Set only by clicking an icon; a rating preset through the "rating" extra leaves it false, so
	 * handleSubmitBtnState does not count that preset.
	 */
	private boolean isTipRated = false;
	private ProgressDialog progressDialog;
	/**
	 * manager sends the tip and tagManager sends the hashtags; each has its own listener, so the
	 * two kinds of reply reach different handlers.
	 */
	private EattrServiceManager manager, tagManager;
	private AsyncFacebookRunner mAsyncRunner;

	private static final String[] PERMISSIONS = new String[] {"publish_stream", "read_stream", "offline_access" };
	private static final String LOVE = "0";
	private static final String LIKE = "1";
	private static final String HATE = "2";
	private Facebook facebook;
	/**
	 * Rebuilt on every valid submit; hashTagIndex is the position of the next tag addTags will
	 * send.
	 */
	private List<String> hashTags;
	private int hashTagIndex = 0;
	private String callContext;
	private String lat;
	private String lon;
	private CheckBox checkboxPostToFB;
	private int chosenRating;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkin_tip);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		callContext = getIntent().getStringExtra("callContext");
		restaurantName = getIntent().getStringExtra("restaurantName");
		restaurantAddress = getIntent().getStringExtra("restaurantAddress");
		restaurantId = getIntent().getStringExtra("restaurantId");
		// -1 means no preset rating; 0, 1 and 2 match LOVE, LIKE and HATE.
		chosenRating = getIntent().getIntExtra("rating", -1);
		lat = getIntent().getStringExtra("lat");
		lon = getIntent().getStringExtra("lon");
		btnSubmit = (TextView) findViewById(R.id.submit_tip);
		textCount = (TextView) findViewById(R.id.textCount);
		editTip = (EditText) findViewById(R.id.edit_tip);
		heart = (ImageView) findViewById(R.id.i_love);
		thumbUp = (ImageView)findViewById(R.id.i_like);
		thumbDown = (ImageView)findViewById(R.id.i_hate);
		tipRatingText = (TextView) findViewById(R.id.text_tip_rating);
		textview_restaurantName = (TextView) findViewById(R.id.restaurant_name);
		textview_address = (TextView) findViewById(R.id.restaurant_address);
		checkboxPostToFB = (CheckBox) findViewById(R.id.postToFB);
		textview_restaurantName.setText(restaurantName);
		textview_address.setText(restaurantAddress);
		// With a preset rating the button is enabled at once, because the matching icon is already
		// selected and only the text check in onClick remains.
		if(chosenRating != -1){
			btnSubmit.setEnabled(true);
		}

		switch (chosenRating) {
		case 0:
			rate_love = 1;
			heart.setSelected(true);
			break;
		case 1:
			rate_like = 1;
			thumbUp.setSelected(true);
			break;
		case 2:
			rate_hate = 1;
			thumbDown.setSelected(true);
			break;
		default:
			break;
		}

		facebook = new Facebook(getResources().getString(R.string.appid_facebook));

		// Restores the session saved in preferences; an expiry of 0 is treated as not stored and
		// is left unset.
		String access_token = EattrPreferenceManager.getPreferenceManager(getApplicationContext()).getAccess_token();
		long expires = EattrPreferenceManager.getPreferenceManager(getApplicationContext()).getAccess_expires();
		if (access_token != null) 
			facebook.setAccessToken(access_token);

		if (expires != 0)
			facebook.setAccessExpires(expires); 

		manager = new EattrServiceManager(new CheckinListener(this), this);
		tagManager = new EattrServiceManager(new AddTagListener(this), this);

		// Any callContext other than "checkIn" (case ignored) gives tip mode; the same test picks
		// the check-in flag sent to the server, the progress text, the failure message and the
		// Facebook wording.
		if(callContext.equalsIgnoreCase("checkIn")){
			actionBar.setTitle(getResources().getString(R.string.str_checkin));
			btnSubmit.setText(getResources().getString(R.string.str_checkin_here));
		}else {
			actionBar.setTitle(getResources().getString(R.string.str_addtip));
		}

		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(editTip.getText().length() != 0 && 
						(heart.isSelected() || thumbUp.isSelected() || thumbDown.isSelected())){
					// The icon handlers keep at most one icon selected, so only one of these
					// branches runs. A preset rating is cleared first, so only the picked one counts.
					rate_love = rate_like = rate_hate = 0;
					if(heart.isSelected()){
						tipRating = LOVE;
						rate_love = 1;
					}
					if(thumbUp.isSelected()){
						tipRating = LIKE;
						rate_like = 1;
					}
					if(thumbDown.isSelected()){
						tipRating = HATE;
						rate_hate = 1;
					}
					String tip = editTip.getText().toString();
					hashTags = new ArrayList<String>();
					// A tip that starts with '#' loses that '#' after its first word is taken, so
					// the split below does not see it again. For "#tasty food #spicy", this adds
					// "tasty", then the split gives ["tasty food ", "spicy"] and adds "spicy". A
					// tip like "#yum" with no space skips this branch, and the split yields ["",
					// "yum"], so "yum" is still found.
					if(tip.indexOf("#") == 0 && tip.contains(" ")){
						hashTags.add(tip.substring(1, tip.indexOf(" ")));
						tip = tip.substring(1);
					}
					String[] tokenArray = tip.split("#");
					// Index 0 is the text before the first '#', never a tag; each later token is
					// cut at its first space.
					for (int i=1; i<tokenArray.length; i++) {
						hashTags.add(tokenArray[i].contains(" ")?tokenArray[i].substring(0, tokenArray[i].indexOf(" ")) : tokenArray[i]);
					}
					// hashTags goes out in its List.toString form, e.g. "[tasty, spicy]", and the
					// date is formatted for the device locale; the raw tip text is sent, including
					// any leading '#'.
					manager.addRestaurantTips(editTip.getText().toString(), 
							restaurantId,
							EattrPreferenceManager.getPreferenceManager(getApplicationContext()).getFacebookUserId(),
							EattrPreferenceManager.getPreferenceManager(getApplicationContext()).getFaceBookUserName(),
							DateFormat.getMediumDateFormat(CheckinActivity.this).format(new Date()),
							hashTags.toString(),
							callContext.equalsIgnoreCase("checkIn")?"true":"false",
									lat,lon,tipRating);
					// The dialog is cancelable and is dismissed by handleCheckinSuccess or
					// handleCheckinFailure once manager answers.
					progressDialog = ProgressDialog.show(CheckinActivity.this, "", 
							callContext.equalsIgnoreCase("checkIn")?
									getResources().getString(R.string.progress_dialog_checkin):getResources().getString(R.string.progress_dialog_adding_tip), 
											false, true);
				}else{
					Toast toast = Toast.makeText(CheckinActivity.this, "Please leave a Tip with rating", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});

		editTip.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				handleSubmitBtnState();
				// Shows 120 minus the current length, e.g. 15 characters typed shows 105.
				int remainingLength = 120 - s.length();
				textCount.setText(String.valueOf(remainingLength));
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		heart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicking a selected icon clears it; clicking an unselected one selects it and
				// deselects the other two, so at most one icon is ever selected.
				if(heart.isSelected()){
					heart.setSelected(false);
					isTipRated = false;
					tipRatingText.setText(getResources().getString(R.string.str_tip_default_msg));
					tipRatingText.setTextColor(getResources().getColor(R.color.blue5));
					handleSubmitBtnState();
				}else{
					isTipRated = true;
					heart.setSelected(true);
					thumbUp.setSelected(false);
					thumbDown.setSelected(false);
					tipRatingText.setText(getResources().getString(R.string.str_tip_i_loved));
					tipRatingText.setTextColor(getResources().getColor(R.color.pink));
					handleSubmitBtnState();
				}
			}
		});

		thumbUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same toggle as the heart, with the "liked" text in green.
				if(thumbUp.isSelected()){
					isTipRated = false;
					thumbUp.setSelected(false);
					tipRatingText.setText(getResources().getString(R.string.str_tip_default_msg));
					tipRatingText.setTextColor(getResources().getColor(R.color.blue5));
					handleSubmitBtnState();
				}else{
					isTipRated = true;
					thumbUp.setSelected(true);
					thumbDown.setSelected(false);
					heart.setSelected(false);
					tipRatingText.setText(getResources().getString(R.string.str_tip_i_liked));
					tipRatingText.setTextColor(getResources().getColor(R.color.green));
					handleSubmitBtnState();
				}
			}
		});
		thumbDown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same toggle as the heart, with the "hated" text in red.
				if(thumbDown.isSelected()){
					isTipRated = false;
					thumbDown.setSelected(false);
					tipRatingText.setText(getResources().getString(R.string.str_tip_default_msg));
					tipRatingText.setTextColor(getResources().getColor(R.color.blue5));
					handleSubmitBtnState();
				}else{
					isTipRated = true;
					thumbDown.setSelected(true);
					thumbUp.setSelected(false);
					heart.setSelected(false);
					tipRatingText.setText(getResources().getString(R.string.str_tip_i_hated));
					tipRatingText.setTextColor(getResources().getColor(R.color.red));
					handleSubmitBtnState();
				}
			}
		});

		// If the restored session is not valid, the login screen starts with request code 1;
		// onActivityResult closes this screen if it comes back cancelled.
		if(!facebook.isSessionValid()) {

			Intent intent = new Intent();
			intent.setClass(this, FacebookLoginActivity.class);
			startActivityForResult(intent, 1);
		}

		// When either the user's name or id is not stored, the "me" Graph request fetches both,
		// and SampleRequestListener saves them.
		if(EattrPreferenceManager.getPreferenceManager(getApplicationContext()).getFaceBookUserName() == null ||
				EattrPreferenceManager.getPreferenceManager(getApplicationContext()).getFacebookUserId() == null){
			mAsyncRunner = new AsyncFacebookRunner(facebook);
			mAsyncRunner.request("me", new SampleRequestListener());
		}
	}

	/**
	 * Called through CheckinListener once manager reports success: starts the hashtag chain,
	 * optionally posts to the feed, then returns result 1 to the caller and finishes.
	 */
	protected void handleCheckinSuccess() {
		progressDialog.dismiss();
		addTags();
		if(checkboxPostToFB.isChecked()){
			// The post text is built from the restaurant name, address and tip text, with wording
			// chosen by callContext.
			postToFacebook(callContext.equalsIgnoreCase("checkIn") ?
					"Checked in at "+ restaurantName + "," + restaurantAddress + ". Shared a tip for friends. \"" +
							editTip.getText().toString() + "\" via Eattr android app" :
								"Added a tip at "+ restaurantName + "," + restaurantAddress + ". \"" +
										editTip.getText().toString() + "\" via Eattr android app");
		}
		setResult(1);
		finish();
		Toast.makeText(this, getResources().getString(R.string.msg_tip_added), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Only dismisses the dialog and shows a message; the screen stays open with the text and
	 * rating, so the user can submit again.
	 */
	protected void handleCheckinFailure(EattrServiceException e) {
		progressDialog.dismiss();
		if(callContext.equalsIgnoreCase("checkIn"))
			Toast.makeText(this, getResources().getString(R.string.msg_checkin_failure), Toast.LENGTH_SHORT).show();
		else 
			Toast.makeText(this, getResources().getString(R.string.msg_tip_adding_failure), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sends one tag per call, with the current rating flags and a '#' prefix. handleAddTagSuccess
	 * calls back in, so tags go out in list order, each only after the previous one succeeded. An
	 * empty list sends nothing.
	 */
	private void addTags() {
		if(hashTags.size() > hashTagIndex){
			tagManager.addRestaurantTags(restaurantId,rate_love, rate_like, rate_hate, "#"+hashTags.get(hashTagIndex));
			hashTagIndex++;
		}

	}

	public void handleAddTagSuccess() {
		addTags();
	}

	/**
	 * Enables submit only when an icon click set isTipRated and there is text; this method only
	 * enables the button and never disables it.
	 */
	private void handleSubmitBtnState(){
		if(isTipRated && editTip.getText().length() > 0){
			btnSubmit.setEnabled(true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled result from any request, here the Facebook login started with code 1, closes
		// this screen; other results are ignored.
		if(resultCode == RESULT_CANCELED){
			finish();
			displayToast("Facebook login unsuccessful. Please try agian later");
		}
	}

	private void postToFacebook(String review) {

		Bundle params = new Bundle();
		params.putString("message", review);

		// Reloads the stored token and expiry so the post uses whatever is saved at this point,
		// not only what was loaded in onCreate.
		String access_token = EattrPreferenceManager.getPreferenceManager(getApplicationContext()).getAccess_token();
		long expires = EattrPreferenceManager.getPreferenceManager(getApplicationContext()).getAccess_expires();
		if (access_token != null) 
			facebook.setAccessToken(access_token);
		if (expires != 0)
			facebook.setAccessExpires(expires); 

		mAsyncRunner = new AsyncFacebookRunner(facebook);
		// Sends the message as a POST to the user's "me/feed"; WallPostListener handles the reply.
		mAsyncRunner.request("me/feed", params, "POST", new WallPostListener(), null);
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return super.onSupportNavigateUp();
	}

	/**
	 * Handles the "me" response: reads "name" and "id" from the JSON, stores them in preferences
	 * and shows a toast on the UI thread. Parse or Facebook errors are only logged, which leaves
	 * both values unset.
	 */
	public class SampleRequestListener extends BaseRequestListener {
		public void onComplete(final String response, final Object state) {
			JSONObject json;
			try {
				Log.d("Facebook-Example", "Response: " + response.toString());
				json = Util.parseJson(response);
				final String name = json.getString("name");
				final String id=json.getString("id");

				EattrPreferenceManager.getPreferenceManager(getApplicationContext()).setFaceBookUserName(name);
				EattrPreferenceManager.getPreferenceManager(getApplicationContext()).setFacebookUserId(id);
				runOnUiThread(new Runnable() {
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

	/**
	 * Logs the feed-post reply and shows a toast on the UI thread; by then handleCheckinSuccess
	 * has already called finish.
	 */
	private final class WallPostListener extends BaseRequestListener {
		public void onComplete(final String response, final Object state) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d("CheckinActivity", "FB post response:"+ response);
					Toast.makeText(CheckinActivity.this, "Posted to Facebook", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
