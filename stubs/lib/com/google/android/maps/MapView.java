/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps): it stands for MapView, the map
 * widget. It is a plain, empty View: it loads and draws no map tiles and does no real map work
 * beyond holding its overlays, centre and zoom.
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A map widget that can be inflated from a layout. It holds the overlays and a controller.
 */
public class MapView extends View {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}
}
