/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps): it stands for ItemizedOverlay,
 * an overlay of markers. It draws nothing; it does no real map work beyond keeping the items,
 * the focus, and routing a tap at a point to the item there.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * An overlay of markers. Subclasses supply the items through {@link #createItem(int)} and
 * {@link #size()} and call {@link #populate()} after every change.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	/** How far (in microdegrees, on each axis) a tap may be from a marker and still hit it. */
	private static final int TAP_TOLERANCE_E6 = 1000;

	private final Drawable marker;
	private final List<Item> items = new ArrayList<Item>();
	private Item focus;
	private int minLatE6, maxLatE6, minLonE6, maxLonE6;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.marker = defaultMarker;
	}

	/**
	 * Sets the drawable's bounds so that its bottom centre is at 0,0, and returns it.
	 */
	protected static Drawable boundCenterBottom(Drawable balloon) {
		int width = balloon.getIntrinsicWidth();
		int height = balloon.getIntrinsicHeight();
		balloon.setBounds(-width / 2, -height, width - width / 2, 0);
		return balloon;
	}

	/**
	 * Rebuilds the items from createItem(i) for every i below size(), and their span.
	 */
	protected final void populate() {
		items.clear();
		minLatE6 = minLonE6 = Integer.MAX_VALUE;
		maxLatE6 = maxLonE6 = Integer.MIN_VALUE;
		for (int i = 0; i < size(); i++) {
			Item item = createItem(i);
			items.add(item);
			minLatE6 = Math.min(minLatE6, item.getPoint().getLatitudeE6());
			maxLatE6 = Math.max(maxLatE6, item.getPoint().getLatitudeE6());
			minLonE6 = Math.min(minLonE6, item.getPoint().getLongitudeE6());
			maxLonE6 = Math.max(maxLonE6, item.getPoint().getLongitudeE6());
		}
	}

	/** The middle of the items' span; call only when there are items. */
	public GeoPoint getCenter() {
		return new GeoPoint((int) (((long) minLatE6 + maxLatE6) / 2), (int) (((long) minLonE6 + maxLonE6) / 2));
	}

	public int getLatSpanE6() {
		return maxLatE6 - minLatE6;
	}

	public int getLonSpanE6() {
		return maxLonE6 - minLonE6;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/**
	 * Returns the item at that position as of the last populate().
	 */
	public final Item getItem(int position) {
		return items.get(position);
	}

	public void setFocus(Item item) {
		focus = item;
	}

	public Item getFocus() {
		return focus;
	}

	/**
	 * Called when the item at that index is tapped; the default does nothing.
	 */
	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * Finds the item at the point (an exact match, else the nearest one within a small tolerance)
	 * and passes its index to {@link #onTap(int)}. Returns false when no item is there.
	 */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		int hit = -1;
		long best = Long.MAX_VALUE;
		for (int i = 0; i < items.size(); i++) {
			GeoPoint point = items.get(i).getPoint();
			long dLat = Math.abs((long) point.getLatitudeE6() - p.getLatitudeE6());
			long dLon = Math.abs((long) point.getLongitudeE6() - p.getLongitudeE6());
			if (dLat <= TAP_TOLERANCE_E6 && dLon <= TAP_TOLERANCE_E6 && dLat + dLon < best) {
				hit = i;
				best = dLat + dLon;
			}
		}
		return hit >= 0 && onTap(hit);
	}
}
