/*
 * Shows one restaurant's details screen as a ListView whose header views hold the details, the top
 * two tags, the first two tips and a review divider, with reviews as the list rows. The restaurant
 * id from the starting intent drives a details request, and onCommandSuccess passes its reply to
 * setUpUI, which fills the headers and asks for tags. The tag, tip and review requests then run in
 * turn: populateTags or handleTagfailure requests tips, and populateTips or handleTipfailure
 * requests the first review page. Later review pages load as the list scrolls near its end. The
 * tag and tip lists are kept on the Blackboard singleton until onDestroy, and results from the
 * check-in and tags screens trigger tip or tag refreshes.
 */
package com.mivatec.ui.activity.restaurantdetails;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mivatec.R;
import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.services.EattrServiceException;
import com.mivatec.services.EattrServiceManager;
import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.activity.ServiceResponseListener;
import com.mivatec.ui.activity.restaurantdetails.checkin.CheckinActivity;
import com.mivatec.ui.activity.restaurantdetails.tags.RestaurantTagsAdapter;
import com.mivatec.ui.activity.restaurantdetails.tags.TagsListActivity;
import com.mivatec.ui.activity.restaurantdetails.tips.TipsListActivity;
import com.mivatec.ui.activity.searchresults.map.ShowResultsOnMapActivity;
import com.mivatec.ui.data.RestaurantDetails;
import com.mivatec.ui.data.RestaurantReviewResponseObj;
import com.mivatec.ui.data.RestaurantReviewsResponseObj;
import com.mivatec.ui.data.RestaurantTagResponseObj;
import com.mivatec.ui.data.RestaurantTipsResponseObj;
import com.mivatec.ui.data.parser.JsonParser;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

/**
 * Implements ServiceResponseListener only for the details request made in getData, since tags,
 * tips and reviews each use their own listener object. OnClickListener is shared by the rating,
 * tip, more-info and direction views that register this.
 */
public class RestaurantDetailsActivity extends EattrActivity implements ServiceResponseListener, OnClickListener {

    private TextView name, address, avgCostForTwo, cuisine, timings, reviewCount;
    private TextView bar, tv_serveNonVeg, homeDelivery, dineIn, creditCard;
    private ImageView profileImage, imageview_direction, imageview_map, imageview_share, imageview_call;
    private TextView phoneNumber, checkin, addTip, tv_rateFav, tv_rateOk, tv_rateBad, tv_add_tip;
    private ListView restaurantDetailsList;
    /**
     * Null until a details reply parses. The call, share, map, direction and more-info paths check
     * for null; the other handlers are registered in setUpUI or in the tag and tip handlers, whose
     * requests already read it.
     */
    private RestaurantDetails restaurantDetails = null;
    private View restaurantDetailsHeader, restaurantDetailsFooter, tipHeader, reviewHeader;
    private RestaurantReviewsAdapter adapter;
    private TextView noReviewsText, errText;
    /**
     * Review-page manager, created in setUpUI only when the restaurant reports at least one user
     * review; while it is null, getReviews only counts the attempt.
     */
    private EattrServiceManager manager;
    private GetRestaurantReviewsListener listener;
    private ProgressBar progressBar;
    private View tagHeader;
    private TextView tv_moreInfo, tv_direction;
    private RatingBar rating;
    private TextView tvRating;
    private EattrServiceManager tagManager, tipManager;
    /**
     * Rating string from the starting intent, shown as text beside the editor rating bar without
     * being parsed.
     */
    private String restaurantRating;
    private List<RestaurantTagResponseObj> restaurantTagsList;
    private GetRestaurantTipsListener tipListener;
    /**
     * Last parsed review page; its getReviewsCount is the server total that the scroll listener
     * compares with the adapter count.
     */
    private RestaurantReviewsResponseObj reviews;

    /**
     * Count the calls to getReviews and getTips. populateTips fetches reviews only while
     * reviewsShownCount is 0, and populateTags fetches tips only while tipsShownCount is 0, so
     * each step of the tag, tip and review chain starts once.
     */
    private int reviewsShownCount = 0, tipsShownCount = 0;
    /**
     * Set once the check-in screen returns result 1 for request 1, and never cleared. After that
     * every populateTips also reloads tags; tipsShownCount is already above 0 by then, so the
     * resulting populateTags does not ask for tips again.
     */
    private boolean isTagsUpdated = false;
    private TextView txt_rate_love1, txt_rate_love2, txt_rate_like1, txt_rate_like2, txt_rate_hate1, txt_rate_hate2;
    private Facebook mFacebook;
    private AsyncFacebookRunner mAsyncRunner;
    /**
     * -1 while no rating view is selected, otherwise 0 for the favourite view, 1 for ok and 2 for
     * bad; it is sent as the rating extra when a tip is added.
     */
    private int ratingChosen = -1;
    private Button btnAddTip;
    private Typeface typeface, typefaceBold;
    /**
     * Loaded once in onCreate; setTipButtonVisibility plays slide when the add-tip button appears.
     */
    private Animation slide, hide;
    private TextView windowTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_details_list);
        ActionBar actionBar = getSupportActionBar();

        // The up arrow is handled by onSupportNavigateUp, which finishes this activity.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Both faces are read from the app's assets; the regular face goes on the name and the
        // light face on the other detail texts.
        typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Light.ttf");
        typefaceBold = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Regular.ttf");
        restaurantDetailsList = (ListView) findViewById(R.id.lv_restaurantDetails);
        imageview_direction = (ImageView) findViewById(R.id.getDirection);
        imageview_map = (ImageView) findViewById(R.id.showOnMap);
        imageview_share = (ImageView) findViewById(R.id.share);
        imageview_share.setVisibility(View.VISIBLE);
        tv_add_tip = (TextView) findViewById(R.id.tv_add_tip);

        imageview_direction.setVisibility(View.VISIBLE);
        imageview_map.setVisibility(View.VISIBLE);
        restaurantTagsList = new ArrayList<RestaurantTagResponseObj>();

        imageview_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        // Headers go into the list in a fixed order: details, tags, tips, then the review divider.
        // Only the tag and tip headers are added as selectable, and their click listeners come
        // later from the tag and tip handlers. The load-more footer is added in setUpUI only when
        // reviews exist.
        restaurantDetailsHeader = getLayoutInflater().inflate(R.layout.restaurant_details_header, null);
        tipHeader = getLayoutInflater().inflate(R.layout.layout_tip_header, null);
        tagHeader = getLayoutInflater().inflate(R.layout.layout_what_stands_out_header, null);
        reviewHeader = getLayoutInflater().inflate(R.layout.layout_divider_header, null);
        restaurantDetailsFooter = getLayoutInflater().inflate(R.layout.footer_load_more_reviews, null);
        restaurantDetailsList.addHeaderView(restaurantDetailsHeader, null, false);
        restaurantDetailsList.addHeaderView(tagHeader, null, true);
        restaurantDetailsList.addHeaderView(tipHeader, null, true);
        restaurantDetailsList.addHeaderView(reviewHeader, null, false);
        profileImage = (ImageView) restaurantDetailsHeader.findViewById(R.id.restaurantProfileImage);
        name = (TextView) findViewById(R.id.restaurantName);
        rating = (RatingBar) findViewById(R.id.restaurantEditorRating);
        tvRating = (TextView) findViewById(R.id.tv_rating);
        address = (TextView) findViewById(R.id.restaurantAddress);

        avgCostForTwo = (TextView) findViewById(R.id.restaurantCostFor2);
        cuisine = (TextView) findViewById(R.id.restaurantCuisines);
        timings = (TextView) findViewById(R.id.restaurantTimings);
        reviewCount = (TextView) findViewById(R.id.restauantReviewCount);
        bar = (TextView) findViewById(R.id.iv_bar);
        tv_serveNonVeg = (TextView) findViewById(R.id.iv_restaurantOpen);
        homeDelivery = (TextView) findViewById(R.id.iv_delivery);
        dineIn = (TextView) findViewById(R.id.iv_dineIn);
        creditCard = (TextView) findViewById(R.id.iv_creditCard);
        phoneNumber = (TextView) findViewById(R.id.restaurantPhoneNumber);
        imageview_call = (ImageView) findViewById(R.id.iv_call);
        noReviewsText = (TextView) findViewById(R.id.textview_no_reviews);
        checkin = (TextView) findViewById(R.id.txt_checkin);
        addTip = (TextView) findViewById(R.id.txt_addtip);
        btnAddTip = (Button) findViewById(R.id.btn_addtip);
        tv_moreInfo = (TextView) findViewById(R.id.tv_more_info);
        tv_moreInfo.setOnClickListener(this);
        tv_direction = (TextView) findViewById(R.id.tv_direction);
        tv_direction.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.loadingBar);
        errText = (TextView) findViewById(R.id.errText);
        tv_rateFav = (TextView) findViewById(R.id.tv_rate_fav);
        tv_rateFav.setOnClickListener(this);
        tv_rateOk = (TextView) findViewById(R.id.tv_rate_ok);
        tv_rateOk.setOnClickListener(this);
        tv_rateBad = (TextView) findViewById(R.id.tv_rate_bad);
        tv_rateBad.setOnClickListener(this);

        name.setTypeface(typefaceBold);
        address.setTypeface(typeface);
        avgCostForTwo.setTypeface(typeface);
        cuisine.setTypeface(typeface);
        timings.setTypeface(typeface);
        reviewCount.setTypeface(typeface);

        phoneNumber.setTypeface(typeface);
        // Without extras no request is made, and the error text replaces the spinner. A missing
        // restaurantId key reads as 0 from getInt.
        if (getIntent().getExtras() != null) {
            int restaurantId = getIntent().getExtras().getInt("restaurantId");
            restaurantRating = getIntent().getExtras().getString("rating");

            getData(restaurantId);
        } else {
            progressBar.setVisibility(View.GONE);
            errText.setText("There was an error loading data, please try again");
        }

        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call, and
        // it is offered only when isTelephonyEnabled reports a ready SIM.
        imageview_call.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to call before the details have loaded.
                if (restaurantDetails == null) {
                    return;
                }
                // check if phone service available

                if (isTelephonyEnabled()) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + restaurantDetails.getPhone()));
                    startActivity(callIntent);
                } else {
                    Toast.makeText(RestaurantDetailsActivity.this, "Phone service not available on this device", Toast.LENGTH_SHORT).show();
                }

            }

        });
        imageview_call.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so the toast with the number
                // can be followed by the normal click handling when the finger lifts.
                if (restaurantDetails == null) {
                    return false;
                }
                Toast.makeText(RestaurantDetailsActivity.this, restaurantDetails.getPhone(), Toast.LENGTH_LONG).show();
                return false;
            }
        });

        slide = AnimationUtils.loadAnimation(this, R.anim.slide_down_from_top);
        hide = AnimationUtils.loadAnimation(this, R.anim.slide_up_to_top);
    }

    /**
     * Uses a local manager with this activity as listener, so the reply is handled by
     * onCommandSuccess or onCommandError rather than by the review, tip or tag listeners.
     */
    private void getData(int restaurantId) {
        EattrServiceManager manager = new EattrServiceManager(this, getApplicationContext());
        manager.getRestaurantDetails(Integer.toString(restaurantId));
    }

    private void setUpUI(String response) {
        // A fresh reviews object is set first because the scroll listener, attached at the end
        // even when parsing fails, reads it on every scroll.
        reviews = new RestaurantReviewsResponseObj();
        tv_add_tip.setVisibility(View.VISIBLE);
        JsonParser parser = new JsonParser(response);
        try {
            // On a parse error the error message shows, restaurantDetails stays null and the whole
            // set-up block below is skipped.
            restaurantDetails = parser.getParsedRestaurantDetails(response);
        } catch (JSONException e) {
            e.printStackTrace();
            handleError(new EattrServiceException(EattrServiceException.ServiceErrorType.PARSING_ERROR, e));
        }

        if (restaurantDetails != null) {

            if (restaurantDetails.getThumbUrl() != null) {
                new LoadProfileImage(profileImage, restaurantDetails.getThumbUrl()).execute("");
            }
            name.setText(restaurantDetails.getName());
            // A title of blank spaces keeps the action bar free of text while the name shows in
            // the header.
            getSupportActionBar().setTitle("                       ");

            address.setText(restaurantDetails.getAddress());

            // The editor rating string must parse as a float; restaurantRating from the intent is
            // shown next to it as given.
            rating.setRating(Float.parseFloat(restaurantDetails.getEditorRatingOverall()));
            tvRating.setText(restaurantRating);

            avgCostForTwo.setText(getResources().getString(R.string.str_cost_for_two, restaurantDetails.getAvgCostForTwo()));
            cuisine.setText(restaurantDetails.getCuisines());
            timings.setText(getResources().getString(R.string.str_timings, restaurantDetails.getTimings()));
            // Each amenity flag is a string: "1" switches that view to its selected drawable with
            // white text, and any other value leaves the layout's default look.
            if (restaurantDetails.getHasBar().equalsIgnoreCase("1")) {
                bar.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icn_wine_glass_selected, 0, 0);
                bar.setTextColor(getResources().getColor(R.color.white));

            }

            if (restaurantDetails.getHasDineIn().equalsIgnoreCase("1")) {
                dineIn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icn_fork_and_knife_selected, 0, 0);
                dineIn.setTextColor(getResources().getColor(R.color.white));

            }
            if (restaurantDetails.getHasDelivery().equalsIgnoreCase("1")) {
                homeDelivery.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icn_delivery_selected, 0, 0);
                homeDelivery.setTextColor(getResources().getColor(R.color.white));

            }
            if (restaurantDetails.getAcceptsCreditCards().equalsIgnoreCase("1")) {
                creditCard.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icn_credit_card_selected, 0, 0);
                creditCard.setTextColor(getResources().getColor(R.color.white));
            }

            // When getIsPureVeg is "0" the serve-non-veg view gets the nonveg icon; other values
            // keep the layout's icon.
            if (restaurantDetails.getIsPureVeg().equalsIgnoreCase("0")) {

                tv_serveNonVeg.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.nonveg, 0, 0);

            }

            // The adapter starts with no review list; populateReviews fills it from the first page
            // and appends later pages.
            adapter = new RestaurantReviewsAdapter(null, this, restaurantDetails.getName());
            restaurantDetailsList.setAdapter(adapter);
            // A null count takes the else branch. With reviews, the footer is added and a review
            // manager is made, but the first page is requested later by populateTips or
            // handleTipfailure. Without reviews the divider header is removed, leaving three
            // headers, and the no-reviews text shows.
            if (restaurantDetails.getUserReviewCount() != null && Integer.parseInt(restaurantDetails.getUserReviewCount()) > 0) {
                restaurantDetailsList.addFooterView(restaurantDetailsFooter, null, false);

                reviewCount.setText(getResources().getString(R.string.str_review_count, restaurantDetails.getUserReviewCount()));
                noReviewsText.setVisibility(View.GONE);

                listener = new GetRestaurantReviewsListener(this);
                manager = new EattrServiceManager(listener, getApplicationContext());

            } else {
                reviewCount.setText(getResources().getString(R.string.str_review_count, restaurantDetails.getUserReviewCount()));
                restaurantDetailsList.removeHeaderView(reviewHeader);
                noReviewsText.setVisibility(View.VISIBLE);
            }

            // Starts the tag request, the first step of the tag, tip and review chain.
            getTags();

            if (restaurantDetails.getPhone() != null) {
                phoneNumber.setText(restaurantDetails.getPhone());

            }
            imageview_direction.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    onDirectionClicked();
                }
            });

            // A zero latitude or longitude is treated as missing. The map icon gets its pressed
            // look, and onMapClicked shows a toast instead of opening the map.
            if (Double.parseDouble(restaurantDetails.getLatitude()) == 0
                    || Double.parseDouble(restaurantDetails.getLongitude()) == 0) {
                imageview_map.setImageDrawable(getResources().getDrawable(R.drawable.map_32_pressed));
            }
            imageview_map.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    onMapClicked();

                }
            });

            // Check-in and add-tip both open CheckinActivity with request code 1 and are told
            // apart by the callContext extra; onActivityResult treats them alike.
            checkin.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("callContext", "checkIn");
                    intent.putExtra("restaurantName", restaurantDetails.getName());
                    intent.putExtra("restaurantAddress", restaurantDetails.getAddress());
                    intent.putExtra("restaurantId", restaurantDetails.getId());
                    intent.putExtra("lat", restaurantDetails.getLatitude());
                    intent.putExtra("lon", restaurantDetails.getLongitude());
                    intent.setClass(RestaurantDetailsActivity.this, CheckinActivity.class);
                    startActivityForResult(intent, 1);

                }
            });

            tv_add_tip.setOnClickListener(this);
            addTip.setOnClickListener(this);
            btnAddTip.setOnClickListener(this);

        }

        restaurantDetailsList.setOnScrollListener(new OnScrollListener() {

            boolean loadMore;
            // Holds the adapter count used as the offset of the last page request; starting at -1
            // keeps the first check from matching any real count.
            int requestedStart = -1;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Header and footer views count in totalItemCount. Example: with 20 rows in total,
                // loadMore turns true once the first visible position plus the visible count
                // reaches 18.
                loadMore = firstVisibleItem + visibleItemCount >= totalItemCount - 2;
                if (reviews.getReviews() != null) {
                    // More pages exist while the adapter holds fewer reviews than the server's
                    // total. The next request uses the adapter count as its offset, and each page
                    // is asked for once, not again while its reply is on its way.
                    if (loadMore && adapter.getCount() < Integer.parseInt(reviews.getReviewsCount())) {
                        if (adapter.getCount() != requestedStart) {
                            requestedStart = adapter.getCount();
                            getReviews();
                        }
                    } else if (totalItemCount - 2 >= Integer.parseInt(reviews.getReviewsCount())
                            && restaurantDetailsList.getFooterViewsCount() > 0) {
                        restaurantDetailsList.removeFooterView(restaurantDetailsFooter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Counts the attempt even while manager is null, which still keeps populateTips from trying
     * again. The offset is the number of reviews already in the adapter and the page size is 10,
     * so after a first page of 10 the next request starts at "10".
     */
    private void getReviews() {
        reviewsShownCount++;
        if (manager != null) {
            manager.getRestaurantReviews(restaurantDetails.getId(), String.valueOf(adapter.getCount()),
                    String.valueOf(10));
        }
    }

    /**
     * Each call makes a new listener and manager and passes "0" and "20", the same start-and-size
     * form that getReviews uses; the header shows at most the first two tips returned.
     */
    private void getTips() {
        tipsShownCount++;
        tipListener = new GetRestaurantTipsListener(this);
        tipManager = new EattrServiceManager(tipListener, getApplicationContext());
        tipManager.getRestaurantTips(restaurantDetails.getId(), "0", "20");
    }

    /**
     * Gets a new manager each time; called from setUpUI and, after a tip has been added, from
     * populateTips.
     */
    private void getTags() {
        tagManager = new EattrServiceManager(new GetRestaurantTagsListener(this), getApplicationContext());
        tagManager.getRestaurantTags(restaurantDetails.getId());
    }

    /**
     * A total under 10 fits in one page, so the load-more footer is removed at once. When the
     * adapter is empty the page becomes its list, and otherwise the page is appended to the
     * existing list. A total of 0 leaves the list as it is, and a parse error is only logged.
     */
    protected void populateReviews(String response) {

        JsonParser parser = new JsonParser(response);

        try {
            reviews = parser.getRestaurantReviews(response);
            if(Integer.parseInt(reviews.getReviewsCount())>0)
            {
	            if (Integer.parseInt(reviews.getReviewsCount()) < 10
	                    && restaurantDetailsList.getFooterViewsCount() > 0) {
	                restaurantDetailsList.removeFooterView(restaurantDetailsFooter);
	            }
	
	            if (adapter.getCount() > 0) {
	                List<RestaurantReviewResponseObj> reviewsList = adapter.getRestaurantReviewsList();
	
	                reviewsList.addAll(reviews.getReviews());
	
	                adapter.setRestaurantReviewsList(reviewsList);
	            } else
	                adapter.setRestaurantReviewsList(reviews.getReviews());
	
	            adapter.notifyDataSetChanged();
            }
        }
         catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The follow-up requests run before parsing, so the first review page and, after an added tip,
     * a tag reload are requested even if this tips reply fails to parse.
     */
    protected void populateTips(String response) {
        if (reviewsShownCount <= 0) {
            getReviews();

        }
        if(isTagsUpdated){
        	getTags();
        }
        JsonParser parser = new JsonParser(response);

        try {
            // tipCount is captured by the header listener: with no tips a tap opens the add-tip
            // screen, otherwise the tips list, which gets only the restaurant name as an extra.
            final RestaurantTipsResponseObj tips = parser.getRestaurantTips(response);
            final int tipCount = tips.getTips().size();

            tipHeader.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (tipCount <= 0) {
                        startAddTipActivity();
                    }
                    else {
                        Intent intent = new Intent();
                        intent.setClass(RestaurantDetailsActivity.this, TipsListActivity.class);
                        intent.putExtra("restaurantName", restaurantDetails.getName());
                        startActivity(intent);

                    }

                }
            });

            // With no tips, both tip rows and the loading row are hidden and the no-tips text is
            // shown instead.
            if (tips.getTips().size() <= 0) {
                findViewById(R.id.relativeLayout_tip1).setVisibility(View.GONE);
                findViewById(R.id.relativeLayout_tip2).setVisibility(View.GONE);
                findViewById(R.id.linearLayout_tip_loading).setVisibility(View.GONE);
                findViewById(R.id.textview_no_tips_found).setVisibility(View.VISIBLE);

            } else {
                findViewById(R.id.textview_no_tips_found).setVisibility(View.GONE);
                // The full list is stored on the Blackboard singleton, and onDestroy clears it.
                Blackboard.getInstance().setRestaurantTipsList(tips.getTips());

                TextView tipHeaderText = (TextView) tipHeader.findViewById(R.id.tipHeaderText);
                TextView tipDate1 = (TextView) tipHeader.findViewById(R.id.tipDate1);
                TextView tipDesc1 = (TextView) tipHeader.findViewById(R.id.tipDesc1);
                TextView tipDate2 = (TextView) tipHeader.findViewById(R.id.tipDate2);
                TextView tipDesc2 = (TextView) tipHeader.findViewById(R.id.tipDesc2);
                ImageView tipThumps1 = (ImageView) tipHeader.findViewById(R.id.tipRatingImg1);
                ImageView tipThumps2 = (ImageView) tipHeader.findViewById(R.id.tipRatingImg2);
                tipHeader.findViewById(R.id.linearLayout_tip_loading).setVisibility(View.GONE);
                tipHeader.findViewById(R.id.relativeLayout_tip1).setVisibility(View.VISIBLE);

                tipHeaderText.setText(getResources().getString(R.string.str_tip_header, tips.getTips().size()));

                if (tips.getTips().size() > 0) {

                    tipDate1.setText(getResources().getString(R.string.str_tip_added_by,tips.getTips().get(0).getDateCreated(),tips.getTips().get(0).getTipCreatorName()));
                            
                    tipDesc1.setText(tips.getTips().get(0).getTipDesc());
                    // A thumps value of 0 shows the pink heart, 1 the green thumb-up, and any
                    // other value the red thumb-down; the second row below uses the same mapping.
                    if (tips.getTips().get(0).getThumpsUp() == 0) {
                        tipThumps1.setImageDrawable(getResources().getDrawable(R.drawable.icn_heart_pink_32));
                    } else if (tips.getTips().get(0).getThumpsUp() == 1) {
                        tipThumps1.setImageDrawable(getResources().getDrawable(R.drawable.icn_thumb_up_green_32));
                    } else
                        tipThumps1.setImageDrawable(getResources().getDrawable(R.drawable.icn_thumb_down_red_32));

                } else {
                    tipDate2.setVisibility(View.GONE);
                    tipDesc1.setVisibility(View.GONE);
                    tipThumps1.setVisibility(View.GONE);
                }
                // The second row is made visible only when at least two tips arrived; with one tip
                // it keeps its layout visibility.
                if (tips.getTips().size() >= 2) {
                    tipHeader.findViewById(R.id.relativeLayout_tip2).setVisibility(View.VISIBLE);
                    tipDesc2.setText(tips.getTips().get(1).getTipDesc());
                    tipDate2.setText(getResources().getString(R.string.str_tip_added_by,tips.getTips().get(1).getDateCreated(),tips.getTips().get(1).getTipCreatorName()));

                    if (tips.getTips().get(1).getThumpsUp() == 0) {
                        tipThumps2.setImageDrawable(getResources().getDrawable(R.drawable.icn_heart_pink_32));
                    } else if (tips.getTips().get(1).getThumpsUp() == 1) {
                        tipThumps2.setImageDrawable(getResources().getDrawable(R.drawable.icn_thumb_up_green_32));
                    } else
                        tipThumps2.setImageDrawable(getResources().getDrawable(R.drawable.icn_thumb_down_red_32));
                }

            }
        }
        catch (JSONException e) {
			e.printStackTrace();
		}
        catch(NullPointerException e)
        {
        	//handle null exceptions
        		displayToast("Eattr fetching Tips, please try again later");
        }
        

        
    }

    /**
     * Counts as a tip attempt, so populateTags will not request tips again. It also requests
     * reviews to keep the chain going, and unlike populateTips it does so even if a page was
     * already requested.
     */
    public void handleTipfailure(EattrServiceException e) {
        tipsShownCount++;
        getReviews();
        displayToast(getResources().getString(R.string.msg_tip_fetching_failure));
        tipHeader.findViewById(R.id.linearLayout_tip_loading).setVisibility(View.GONE);
        tipHeader.findViewById(R.id.relativeLayout_tip1).setVisibility(View.GONE);
        findViewById(R.id.textview_no_tips_found).setVisibility(View.VISIBLE);

    }

    /**
     * The loading row is hidden first, and tips are requested before parsing, only while no tip
     * request has been made.
     */
    public void populateTags(String response) {

        tagHeader.findViewById(R.id.linearLayout_lodingTags).setVisibility(View.GONE);

        if (tipsShownCount <= 0) {
            getTips();
        }

        JsonParser parser = new JsonParser(response);

        try {
            // If parsing fails, the list keeps its previous contents and no header listener is
            // set; on a first load that is the empty list from onCreate, so the no-tags text
            // shows.
            restaurantTagsList = parser.getRestaurantTags(response);
            final int tagCount = restaurantTagsList.size();
            // With no tags, a tap opens the add-tip screen; otherwise the tags list opens with
            // request code 2, whose cancelled result makes onActivityResult call updateTags.
            tagHeader.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (tagCount <= 0) {
                        startAddTipActivity();

                    } else {
                        Intent intent = new Intent();
                        intent.setClass(RestaurantDetailsActivity.this, TagsListActivity.class);
                        intent.putExtra("restaurantName", restaurantDetails.getName());
                        intent.putExtra("restaurantId", restaurantDetails.getId());
						startActivityForResult(intent, 2);
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (restaurantTagsList.size() <= 0) {
            tagHeader.findViewById(R.id.txt_no_tags).setVisibility(View.VISIBLE);

        } else {
            tagHeader.findViewById(R.id.txt_no_tags).setVisibility(View.GONE);
            // Sorted best first before being stored, so the header slots and the Blackboard list,
            // which is the same object, share that order.
            sortListByRating(restaurantTagsList);

            Blackboard.getInstance().setRestaurantTagsList(restaurantTagsList);
            tagHeader.findViewById(R.id.txt_tapForMore).setVisibility(View.VISIBLE);
            // Only the two best-ranked tags appear in the header; the rest are reachable through
            // the tags list. Each slot writes all three counts, zero included, as the tags list
            // does, so a reload does not keep another tag's counts.
            if (restaurantTagsList.size() >= 1) {
                tagHeader.findViewById(R.id.relativeLayout_tag1).setVisibility(View.VISIBLE);
                TextView item1 = (TextView) tagHeader.findViewById(R.id.item1);
                txt_rate_love1 = (TextView) tagHeader.findViewById(R.id.txt_love_item1);
                txt_rate_like1 = (TextView) tagHeader.findViewById(R.id.txt_like_item1);
                txt_rate_hate1 = (TextView) tagHeader.findViewById(R.id.txt_hate_item1);

                item1.setText(restaurantTagsList.get(0).getItemName());
                RestaurantTagsAdapter.showCount(txt_rate_love1, restaurantTagsList.get(0).getRate_love(), R.drawable.icn_heart_pink_32, R.drawable.icn_heart_grey_32);
                RestaurantTagsAdapter.showCount(txt_rate_like1, restaurantTagsList.get(0).getRate_like(), R.drawable.icn_thumb_up_green_32, R.drawable.icn_thumb_up_grey_32);
                RestaurantTagsAdapter.showCount(txt_rate_hate1, restaurantTagsList.get(0).getRate_hate(), R.drawable.icn_thumb_down_red_32, R.drawable.icn_thumb_down_grey_32);

            }
            if (restaurantTagsList.size() >= 2) {
                tagHeader.findViewById(R.id.relativeLayout_tag2).setVisibility(View.VISIBLE);
                TextView item2 = (TextView) tagHeader.findViewById(R.id.item2);
                txt_rate_love2 = (TextView) tagHeader.findViewById(R.id.txt_love_item2);
                txt_rate_like2 = (TextView) tagHeader.findViewById(R.id.txt_like_item2);
                txt_rate_hate2 = (TextView) tagHeader.findViewById(R.id.txt_hate_item2);
                item2.setText(restaurantTagsList.get(1).getItemName());
                RestaurantTagsAdapter.showCount(txt_rate_love2, restaurantTagsList.get(1).getRate_love(), R.drawable.icn_heart_pink_32, R.drawable.icn_heart_grey_32);
                RestaurantTagsAdapter.showCount(txt_rate_like2, restaurantTagsList.get(1).getRate_like(), R.drawable.icn_thumb_up_green_32, R.drawable.icn_thumb_up_grey_32);
                RestaurantTagsAdapter.showCount(txt_rate_hate2, restaurantTagsList.get(1).getRate_hate(), R.drawable.icn_thumb_down_red_32, R.drawable.icn_thumb_down_grey_32);

            }

        }
    }

    /**
     * Re-reads the list from the Blackboard instead of the server and rewrites the two header
     * slots. Only counts above 0 are written, so a count of 0 keeps whatever the slot showed. It
     * uses the txt_rate views that populateTags found for these slots.
     */
    private void updateTags() {
        restaurantTagsList = Blackboard.getInstance().getRestaurantTagsList();

        if (restaurantTagsList != null) {
            if (restaurantTagsList.size() >= 1) {
                if (restaurantTagsList.get(0).getRate_love() > 0) {
                    txt_rate_love1.setText(String.valueOf(restaurantTagsList.get(0).getRate_love()));
                    txt_rate_love1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_heart_pink_32, 0, 0, 0);
                }
                if (restaurantTagsList.get(0).getRate_like() > 0) {
                    txt_rate_like1.setText("" + restaurantTagsList.get(0).getRate_like());
                    txt_rate_like1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_thumb_up_green_32, 0, 0, 0);
                }
                if (restaurantTagsList.get(0).getRate_hate() > 0) {
                    txt_rate_hate1.setText("" + restaurantTagsList.get(0).getRate_hate());
                    txt_rate_hate1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_thumb_down_red_32, 0, 0, 0);
                }

            }
            if (restaurantTagsList.size() >= 2) {
                if (restaurantTagsList.get(1).getRate_love() > 0) {
                    txt_rate_love2.setText(String.valueOf(restaurantTagsList.get(1).getRate_love()));
                    txt_rate_love2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_heart_pink_32, 0, 0, 0);
                }
                if (restaurantTagsList.get(1).getRate_like() > 0) {
                    txt_rate_like2.setText("" + restaurantTagsList.get(1).getRate_like());
                    txt_rate_like2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_thumb_up_green_32, 0, 0, 0);
                }
                if (restaurantTagsList.get(1).getRate_hate() > 0) {
                    txt_rate_hate2.setText("" + restaurantTagsList.get(1).getRate_hate());
                    txt_rate_hate2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_thumb_down_red_32, 0, 0, 0);
                }

            }

        }
    }

    /**
     * Hides the loader, shows the no-tags text and points the tag header at the add-tip screen.
     * Tips are always requested here, even when tipsShownCount is already above 0.
     */
    public void handleTagfailure(EattrServiceException e) {

        tagHeader.findViewById(R.id.linearLayout_lodingTags).setVisibility(View.GONE);
        tagHeader.findViewById(R.id.txt_no_tags).setVisibility(View.VISIBLE);

        tagHeader.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startAddTipActivity();

            }
        });

        getTips();
        displayToast("Error fetching tags");
    }

    // Loads the profile image in the background using AsyncTask
    private class LoadProfileImage extends AsyncTask<String, Integer, Bitmap> {
        String photoUrl;
        ImageView imageView;
        /**
         * Fixed 50 by 50 target size passed to downloadFile.
         */
        int width = 50, height = 50;

        public LoadProfileImage(ImageView imageView, String photoUrl) {

            this.imageView = imageView;

            this.photoUrl = photoUrl;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // The execute argument is ignored; the URL comes from the constructor.
            return downloadFile(photoUrl, width, height);

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // Runs on the UI thread; a null bitmap from a failed download is passed straight to
            // the view.
            imageView.setImageBitmap(bitmap);
        }

    }

    /**
     * Runs on the background thread. A zero width or height becomes 50 by 50, and the decoded
     * image is scaled to exactly width by height whatever its aspect ratio.
     */
    private Bitmap downloadFile(String fileUrl, int width, int height) {
        if (width == 0 || height == 0) {
            width = 50;
            height = 50;
        }

        URL myFileUrl = null;
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
        	Log.d("Eattr","Downloading images:"+fileUrl);
            myFileUrl = new URL(fileUrl);

        } catch (MalformedURLException e) {
            e.printStackTrace();
            String err = e.toString();
            Log.e("Eattr", "MalformedURLException " + err);

        }
        try {
            // A malformed URL leaves myFileUrl null, so openConnection throws a
            // NullPointerException, which the RuntimeException branch turns into a null result.
            // The same branch catches the failure when decodeStream returns null for data it
            // cannot decode.
            conn = (HttpURLConnection) myFileUrl.openConnection();

            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();

            bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(is), width, height, true);

        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            String err = e.toString();
            Log.e("Eattr", "IOException " + err);
            return null;

        } finally {
            // The finally block runs on every path, including the early returns, so the connection
            // is dropped and the stream closed each time.
            if (conn != null) {
                conn.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the tip and tag lists this screen stored on the Blackboard singleton.
        Blackboard.getInstance().setRestaurantTipsList(null);
        Blackboard.getInstance().setRestaurantTagsList(null);
    }
    private void startAddTipActivity(){
    	 // Same extras as check-in, but with callContext "tip" and the chosen rating, which is -1
    	 // when none is selected; request code 1 sends the result to the tip refresh in
    	 // onActivityResult.
    	 Intent intent = new Intent();
         intent.putExtra("callContext", "tip");
         intent.putExtra("restaurantName", restaurantDetails.getName());
         intent.putExtra("restaurantAddress", restaurantDetails.getAddress());
         intent.putExtra("restaurantId", restaurantDetails.getId());
         intent.putExtra("lat", restaurantDetails.getLatitude());
         intent.putExtra("lon", restaurantDetails.getLongitude());
         intent.putExtra("rating", ratingChosen);
         intent.setClass(RestaurantDetailsActivity.this, CheckinActivity.class);
         startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // if user comes back from add tip activity
        if (requestCode == 1 && resultCode == requestCode) {
            isTagsUpdated = true;
            getTips();
        }  
        if(resultCode==RESULT_CANCELED)
        {
        	updateTags();
        }
    }

    /**
     * Ranks tags by love counted twice, plus like, minus hate, highest first. Example: love 3,
     * like 1, hate 2 scores 5, and love 1, like 4, hate 0 scores 6, so the second tag sorts ahead.
     * Equal scores compare as 0, and Collections.sort is stable, so such tags keep their reply
     * order.
     */
    private class RatingCompare implements Comparator<RestaurantTagResponseObj> {
        double totalRating1 = 0, totalRating2 = 0;

        @Override
        public int compare(RestaurantTagResponseObj tag1, RestaurantTagResponseObj tag2) {
            totalRating1 = (tag1.getRate_love() * 2 + tag1.getRate_like() - tag1.getRate_hate());
            totalRating2 = tag2.getRate_love() * 2 + tag2.getRate_like() - tag2.getRate_hate();

            return totalRating2 < totalRating1 ? -1 : totalRating1 == totalRating2 ? 0 : 1;

        }
    }

    /*
     * Method to sort List of tags based on love, like and dislike count.
     */
    public void sortListByRating(List<RestaurantTagResponseObj> restaurantTagsList) {

        // Sorts in place; populateTags relies on this, because it keeps using the same list
        // object.
        Collections.sort(restaurantTagsList, new RatingCompare());
    }

    private void shareApp() {
        // With no details loaded there is nothing to share. The text holds the name, address and
        // phone, goes through Html.fromHtml, and is sent with a chooser.
        if (restaurantDetails == null) {
            return;
        }
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(
                Intent.EXTRA_TEXT,
                Html.fromHtml("I came across " + "\"" + restaurantDetails.getName() + "\" restaurant at Eattr Android App.\n\n"
                        + restaurantDetails.getName() + "\n" + restaurantDetails.getAddress() + "\n\nPhone: "
                        + restaurantDetails.getPhone() + "\n\n You can download eattr from android market."
                        + " (https://market.android.com/details?id=com.mivatec)."));
        startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish closes this screen before the default up handling runs.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is
        // present.
        getMenuInflater().inflate(R.menu.layout_menu_restrau_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // Map, share and direction items reuse the handlers of the header icons; other ids take
        // the superclass result.
        switch (item.getItemId()) {
        case R.id.menu_showOnMap:
            onMapClicked();
            break;
        case R.id.menu_share:
            shareApp();
            break;
        case R.id.menu_direction:
            onDirectionClicked();
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void onMapClicked() {
        if (restaurantDetails == null) {
            return;
        }
        // Same zero check as in setUpUI. The coordinates are strings parsed as doubles, so a value
        // that does not parse throws here.
        if (Double.parseDouble(restaurantDetails.getLatitude()) == 0
                || Double.parseDouble(restaurantDetails.getLongitude()) == 0) {
            displayToast("Sorry, map information is not available for this restaurant");
        } else {
            Intent i = new Intent();
            i.setClass(this, ShowResultsOnMapActivity.class);
            i.putExtra("latitude", Double.parseDouble(restaurantDetails.getLatitude()));
            i.putExtra("longitude", Double.parseDouble(restaurantDetails.getLongitude()));
            i.putExtra("name", restaurantDetails.getName());
            i.putExtra("rating", restaurantDetails.getEditorRatingOverall());
            i.putExtra("cusines", restaurantDetails.getCuisines());
            // Lets the map's detail bar open this restaurant again.
            i.putExtra("restaurantId", Integer.parseInt(restaurantDetails.getId()));

            startActivity(i);
        }
    }

    private void onDirectionClicked() {
        if (restaurantDetails == null) {
            return;
        }
        // Opens a maps URL with the restaurant's latitude and longitude as the destination, and
        // the system picks the app that handles it. Unlike the map path, zero coordinates are not
        // checked here.
        Intent intent = new
                Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?daddr=" + restaurantDetails.getLatitude() + "," + restaurantDetails.getLongitude()));
        startActivity(intent);
    }

    @Override
    public void onCommandSuccess(String response) {
        // The UI is built before the spinner is hidden.
        setUpUI(response);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCommandError(String response, EattrServiceException e) {
        progressBar.setVisibility(View.GONE);

        // handleError is inherited from the base activity.
        handleError(e);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EasyTracker's activityStart here and activityStop in onStop bracket the visible period
        // of this screen.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.tv_add_tip:
            startAddTipActivity();
            break;
        case R.id.txt_addtip:
            startAddTipActivity();
            break;
        // The three rating views act as one exclusive choice: a tap toggles the view and clears
        // the other two, and ratingChosen follows. Tapping the selected view again resets
        // ratingChosen to -1.
        case R.id.tv_rate_fav:
            v.setSelected(v.isSelected() ? false : true);
            if (v.isSelected()) {
                ratingChosen = 0;
            } else {
                ratingChosen = -1;
            }
            tv_rateOk.setSelected(false);
            tv_rateBad.setSelected(false);
            setTipButtonVisibility();
            break;
        case R.id.tv_rate_ok:
            v.setSelected(!v.isSelected());
            if (v.isSelected()) {
                ratingChosen = 1;
            } else {
                ratingChosen = -1;
            }
            tv_rateFav.setSelected(false);
            tv_rateBad.setSelected(false);
            setTipButtonVisibility();
            break;
        case R.id.tv_rate_bad:
            v.setSelected(v.isSelected() ? false : true);
            if (v.isSelected()) {
                ratingChosen = 2;
            } else {
                ratingChosen = -1;
            }
            tv_rateOk.setSelected(false);
            tv_rateFav.setSelected(false);
            setTipButtonVisibility();
            break;
        case R.id.btn_addtip:
            startAddTipActivity();
            break;
        case R.id.tv_more_info:
            if (restaurantDetails == null) {
                break;
            }
            Intent i = new Intent(this, RestaurantMoreDetailsActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("restaurant", restaurantDetails);
            i.putExtras(b);
            startActivity(i);
            break;
        case R.id.tv_direction:
            onDirectionClicked();
            break;
        default:
            break;
        }
    }

	private void setTipButtonVisibility() {
        // The slide plays only when the button goes from hidden to visible, so switching between
        // ratings does not replay it; with no selection the button hides at once without
        // animation.
        if (tv_rateFav.isSelected() || tv_rateOk.isSelected() || tv_rateBad.isSelected()) {
            if (btnAddTip.getVisibility() != View.VISIBLE) {
                btnAddTip.startAnimation(slide);
                btnAddTip.setVisibility(View.VISIBLE);
            }
        } else {
            btnAddTip.setVisibility(View.GONE);

        }
    }

    private void animateDiagonalPan(View v) {
        // Drives translationX and translationY together, linearly over 3000 ms, with start values
        // from v's getX and getY and end values from btnAddTip's.
        AnimatorSet animSetXY = new AnimatorSet();
        ObjectAnimator y = ObjectAnimator.ofFloat(v, "translationY", v.getY(), btnAddTip.getY());
        ObjectAnimator x = ObjectAnimator.ofFloat(v, "translationX", v.getX(), btnAddTip.getX());
        animSetXY.playTogether(x, y);
        animSetXY.setInterpolator(new LinearInterpolator());
        animSetXY.setDuration(3000);
        animSetXY.start();
    }

    private boolean isTelephonyEnabled() {
        // Only a SIM in the ready state counts; no SIM, a SIM in any other state, or a missing
        // telephony service all give false.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                return true;
            }
        }
        return false;
    }
}
