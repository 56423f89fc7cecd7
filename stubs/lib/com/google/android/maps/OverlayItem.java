/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps): it stands for OverlayItem, one
 * marker of an ItemizedOverlay. It does no real map work beyond holding its point and texts.
 */
package com.google.android.maps;

/**
 * A marker: a point with a title and a snippet.
 */
public class OverlayItem {

	private final GeoPoint point;
	private final String title;
	private final String snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
