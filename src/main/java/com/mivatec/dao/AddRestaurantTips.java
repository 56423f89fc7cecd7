/*
 * Carries one tip posted about a restaurant. The constructor stores ten string values and sends
 * each as a request pair after the method-name pair. getDocObj puts the same values under the same
 * keys inside a document wrapped as {tip: {...}}. No value is checked for null or empty before it
 * is added, unlike the search requests.
 */
package com.mivatec.dao;

import android.util.Log;

import com.mongodb.BasicDBObject;

import org.apache.http.message.BasicNameValuePair;

public class AddRestaurantTips extends EattrService {
	private String desc;
	private String restaurantId;
	private String dateCreated;
	private String isCheckIn;
	private String creatorId;
	private String creatorName;
	private String lat;
	private String lon;
	private String hashTags;
	private String thumbsUp;

	/**
	 * The parameter order (creator id, creator name, date, hash tags, check-in, lat, lon, thumbs)
	 * differs from the order of the request pairs below, so positional arguments must be matched
	 * against this signature.
	 */
	public AddRestaurantTips(String desc, String restaurantId,
			String creatorId, String creatorName, String dateCreated,
			String hashTags, String isCheckIn, String lat, String lon,
			String thumbsUp) {
		this.desc = desc;
		this.restaurantId = restaurantId;
		this.creatorId = creatorId;
		this.creatorName = creatorName;
		this.dateCreated = dateCreated;
		this.hashTags = hashTags;
		this.isCheckIn = isCheckIn;
		this.lat = lat;
		this.lon = lon;
		this.thumbsUp = thumbsUp;

		methodKeyValuePairs.add(new BasicNameValuePair("desc", desc));
		methodKeyValuePairs.add(new BasicNameValuePair("restaurant_id",
				restaurantId));
		methodKeyValuePairs.add(new BasicNameValuePair("id_creator", creatorId));
		methodKeyValuePairs.add(new BasicNameValuePair("name_creator",
				creatorName));
		methodKeyValuePairs.add(new BasicNameValuePair("date_created",
				dateCreated));
		methodKeyValuePairs
				.add(new BasicNameValuePair("hash_tags", hashTags));
		methodKeyValuePairs
				.add(new BasicNameValuePair("is_checkin", isCheckIn));
		methodKeyValuePairs.add(new BasicNameValuePair("latitude", lat));
		methodKeyValuePairs.add(new BasicNameValuePair("longitude", lon));
		methodKeyValuePairs.add(new BasicNameValuePair("thumps_up", thumbsUp));
	}

	@Override
	public String getServiceMethodName() {
		return ServiceMethodName.AddRestaurantTips;
	}

	public BasicDBObject getDocObj() {
		BasicDBObject document = new BasicDBObject();
		document.put("desc", desc);
		document.put("id_creator", creatorId);
		document.put("name_creator", creatorName);
		document.put("restaurant_id", restaurantId);
		document.put("latitude", lat);
		document.put("longitude", lon);
		document.put("is_checkin", isCheckIn);
		document.put("thumps_up", thumbsUp);
		document.put("hash_tags", hashTags);
		document.put("date_created", dateCreated);
		
		BasicDBObject document_tip=new BasicDBObject();
		// Wrapping under tip keeps every tip field inside one embedded document; callers receive
		// the wrapper, not the inner document.
		document_tip.put("tip", document);
		// Both lines log at error level on each call, so the hash tags and the whole tip appear in
		// the log whenever a document is built.
		Log.e("***********", "HashTags in add object"+hashTags);
		Log.e("***********", "Tip in add object"+document_tip);
		
		return document_tip;
	}

}
