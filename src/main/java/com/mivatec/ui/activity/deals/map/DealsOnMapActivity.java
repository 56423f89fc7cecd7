package com.mivatec.ui.activity.deals.map;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.mivatec.R;
import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.ui.activity.EattrActivity;
import com.mivatec.ui.activity.deals.data.Deal;
import com.mivatec.ui.activity.deals.dealdetails.DealDetailsActivity;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Map of deals: the one deal in the "deal" extra (from the deal details screen) or the deal list in
 * the Blackboard. Each deal with both coordinates gets a marker; tapping it opens the deal.
 */
public class DealsOnMapActivity extends EattrActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		Deal single = (Deal) getIntent().getSerializableExtra("deal");
		List<Deal> deals = single != null ? Collections.singletonList(single) : Blackboard.getInstance().getDealList();

		DealsOverlay overlay = new DealsOverlay(getResources().getDrawable(R.drawable.map_marker));
		if (deals != null) {
			for (Deal deal : deals) {
				if (deal.getLat() == 0 || deal.getLng() == 0)
					continue;
				GeoPoint point = new GeoPoint((int) (deal.getLat() * 1E6), (int) (deal.getLng() * 1E6));
				overlay.addDeal(deal, point);
			}
		}
		actionBar.setTitle(single != null ? single.getMerchant() : "Deals on map (" + overlay.size() + ")");

		MapView mapView = (MapView) findViewById(R.id.map_view);
		mapView.getOverlays().add(overlay);
		// Centre on the middle of the markers and zoom to hold them all.
		if (overlay.size() > 0) {
			MapController controller = mapView.getController();
			controller.setCenter(overlay.getCenter());
			controller.zoomToSpan(overlay.getLatSpanE6(), overlay.getLonSpanE6());
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return super.onSupportNavigateUp();
	}

	/**
	 * One marker per deal, titled with the merchant and the deal title as snippet. A tap opens the
	 * deal's details.
	 */
	private final class DealsOverlay extends ItemizedOverlay<OverlayItem> {

		private final List<Deal> deals = new ArrayList<Deal>();
		private final List<OverlayItem> items = new ArrayList<OverlayItem>();

		DealsOverlay(Drawable marker) {
			super(boundCenterBottom(marker));
		}

		void addDeal(Deal deal, GeoPoint point) {
			deals.add(deal);
			items.add(new OverlayItem(point, deal.getMerchant(), deal.getTitle()));
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return items.get(i);
		}

		@Override
		public int size() {
			return items.size();
		}

		@Override
		protected boolean onTap(int i) {
			Intent intent = new Intent(DealsOnMapActivity.this, DealDetailsActivity.class);
			Bundle extras = new Bundle();
			extras.putSerializable("deal", deals.get(i));
			intent.putExtras(extras);
			startActivity(intent);
			return true;
		}
	}
}
