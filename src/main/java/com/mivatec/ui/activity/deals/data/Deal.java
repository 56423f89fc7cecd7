/*
 * Carries one deal's fields through plain getters and setters, plus string key constants. Because
 * it is Serializable, a whole Deal can travel between screens as the "deal" extra, which
 * DealDetailsActivity reads and passes on to the map screen. That screen displays price, value,
 * disnum and expirydate, and uses the coordinates to decide whether to offer the map.
 */
package com.mivatec.ui.activity.deals.data;

import java.io.Serializable;

public class Deal implements Serializable

{

	/**
	 * A fixed serialization id, so a Deal written into an intent extra reads back against the same
	 * class version instead of an id computed from the class shape.
	 */
	private static final long serialVersionUID = -7283531822863090614L;

	/**
	 * Starts at 0.0 and stays there until a caller sets it; nothing in this class computes it.
	 */
	private float distanceFromCurrentLocation = 0.0f;

	/**
	 * Empty rather than null until set, so callers can append it to text without getting the word
	 * null.
	 */
	private String distanceUnit = "";

	/**
	 * The discount is kept as text, separate from the numeric disnum below, which is what the
	 * details screen shows with a percent sign.
	 */
	private String discount;

	/**
	 * Held as a string, so callers must parse it before doing any arithmetic with it.
	 */
	private String num_bought;

	private String previewurl;

	/**
	 * Kept as text; the details screen parses it with the pattern yyyy-MM-dd HH:mm:SSSS and shows
	 * an empty value when that parse fails.
	 */
	private String expirydate;
	private String dealimage;
	private String address;
	private String dealcat;
	private String logopath;

	private String merchant;

	private String country;

	private String buyurl;

	private String title;

	private String suburb;

	private String startdate;

	private String provname;

	private String city;

	private int affiliate;

	private int savings;

	private int status;

	private int priority;

	/**
	 * Whole-number discount percentage. For example, 40 is rendered as 40% on the details screen
	 * and in the share text.
	 */
	private int disnum;

	/**
	 * The details screen shows this as the original price, while price is shown as the deal value.
	 */
	private int value;

	private int price;

	private int dealid;

	/**
	 * Latitude and longitude default to 0.0. The details screen treats 0.0 in either one as
	 * missing and hides its map menu item.
	 */
	private double lat;

	private double lng;

	/**
	 * These distance accessors do no unit handling; the unit string is stored separately through
	 * setDistanceUnit.
	 */
	public float getDistanceFromCurrentLocation() {
		return distanceFromCurrentLocation;
	}

	public void setDistanceFromCurrentLocation(
			float distanceFromCurrentLocation) {
		this.distanceFromCurrentLocation = distanceFromCurrentLocation;
	}

	public String getDistanceUnit() {
		return distanceUnit;
	}

	public void setDistanceUnit(String distanceUnit) {
		this.distanceUnit = distanceUnit;
	}

	public String getNum_bought() {
		return num_bought;
	}

	public void setNum_bought(String num_bought) {
		this.num_bought = num_bought;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getDealid() {
		return dealid;
	}

	public void setDealid(int dealid) {
		this.dealid = dealid;
	}

	public String getProvname() {
		return provname;
	}

	public void setProvname(String provname) {
		this.provname = provname;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSuburb() {
		return suburb;
	}

	public void setSuburb(String suburb) {
		this.suburb = suburb;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public int getDisnum() {
		return disnum;
	}

	public void setDisnum(int disnum) {
		this.disnum = disnum;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDealcat() {
		return dealcat;
	}

	public void setDealcat(String dealcat) {
		this.dealcat = dealcat;
	}

	public int getSavings() {
		return savings;
	}

	public void setSavings(int savings) {
		this.savings = savings;
	}

	public int getAffiliate() {
		return affiliate;
	}

	public void setAffiliate(int affiliate) {
		this.affiliate = affiliate;
	}

	public String getPreviewurl() {
		return previewurl;
	}

	public void setPreviewurl(String previewurl) {
		this.previewurl = previewurl;
	}

	public String getBuyurl() {
		return buyurl;
	}

	public void setBuyurl(String buyurl) {
		this.buyurl = buyurl;
	}

	public String getDealimage() {
		return dealimage;
	}

	public void setDealimage(String dealimage) {
		this.dealimage = dealimage;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getExpirydate() {
		return expirydate;
	}

	public void setExpirydate(String expirydate) {
		this.expirydate = expirydate;
	}

	public String getMerchant() {
		return merchant;
	}

	public void setMerchant(String merchant) {
		this.merchant = merchant;
	}

	public String getLogopath() {
		return logopath;
	}

	public void setLogopath(String logopath) {
		this.logopath = logopath;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * Key names, each equal to a field name above except DEAL and DEAL_COUNT. DEAL matches the
	 * extra key that the details screen reads.
	 */
	public static final String STATUS = "status";
	public static final String PRIORITY = "priority";
	public static final String DEAL = "deal";
	public static final String LATITUDE = "lat";
	public static final String LONGITUDE = "lng";
	public static final String PRIVIEW_URL = "previewurl";
	public static final String NUM_BOUGHT = "num_bought";
	public static final String COUNTRY = "country";
	public static final String BUY_URL = "buyurl";
	public static final String DISCOUNT = "discount";
	public static final String SAVINGS = "savings";
	public static final String TITLE = "title";
	public static final String SUBURB = "suburb";
	public static final String VALUE = "value";
	public static final String DISCUNT_NUMBER = "disnum";
	public static final String MERCHANT = "merchant";
	public static final String DEAL_CATEGORY = "dealcat";
	public static final String DEAL_IMAGE = "dealimage";
	public static final String DEAL_ID = "dealid";
	public static final String PRICE = "price";
	public static final String PROVIDER_NAME = "provname";
	public static final String START_DATE = "startdate";
	public static final String CITY = "city";
	public static final String AFFILIATE = "affiliate";
	public static final String EXPIRY_DATE = "expirydate";
	public static final String LOGO_PATH = "logopath";
	public static final String ADDRESS = "address";
	/**
	 * No field in this class matches DEAL_COUNT.
	 */
	public static final String DEAL_COUNT = "dealCount";
}
