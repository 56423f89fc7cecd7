/*
 * Describes a tag-rating request for one restaurant. The constructor appends the restaurant id and
 * the three rating counts as string pairs after the method-name pair, and getDocObj turns the same
 * counts into a MongoDB increment update.
 */
package com.mivatec.dao;

import com.mongodb.BasicDBObject;

import org.apache.http.message.BasicNameValuePair;

public class AddRestaurantTags extends EattrService {

	private String itemName;
	private int rate_love;
	private int rate_like;
	private int rate_hate;
	private String restaurant_id;
	
	public AddRestaurantTags(String restaurant_id,
			int rate_love, int rate_like, int rate_hate,
			String itemName) {
		super();
		this.itemName = itemName;
		this.rate_love = rate_love;
		this.rate_like = rate_like;
		this.rate_hate = rate_hate;
		this.restaurant_id= restaurant_id;
		methodKeyValuePairs.add(new BasicNameValuePair("restaurant_id",restaurant_id));
		methodKeyValuePairs.add(new BasicNameValuePair("rate_love",rate_love+""));
		methodKeyValuePairs.add(new BasicNameValuePair("rate_like",rate_like+""));
		methodKeyValuePairs.add(new BasicNameValuePair("rate_hate",rate_hate+""));
		// itemName is optional. When it is null no pair is added, so the request has five pairs
		// instead of six.
		if(itemName!=null){
			methodKeyValuePairs.add(new BasicNameValuePair("itemName",itemName));
		}
	}

	@Override
	public String getServiceMethodName() {
		return ServiceMethodName.AddRestaurantTags;
	}

	public BasicDBObject getDocObj() {
		BasicDBObject document = new BasicDBObject();
		document.put("tag.rate_love", rate_love);
		document.put("tag.rate_like", rate_like);
		document.put("tag.rate_hate", rate_hate);
		BasicDBObject documentTag=new BasicDBObject();
		// Dotted keys under $inc add to the fields of the embedded tag document. For counts 1, 0,
		// 0 only rate_love grows, by one.
		documentTag.put("$inc", document);
		return documentTag;
	}
	
}
