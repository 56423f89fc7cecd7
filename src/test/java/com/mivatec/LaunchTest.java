/*
 * Checks app startup and location fan-out: one test builds the home screen for a chosen city and
 * compares its drawer with menu_options_array; the other feeds two positions into the
 * application's location manager and records which listeners hear each.
 */
package com.mivatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.widget.ListView;
import android.widget.TextView;

import com.mivatec.application.EattrApplication;
import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.application.location.EattrLocationManager;
import com.mivatec.application.location.LocationListener;
import com.mivatec.ui.activity.search.HomeNewActivity;

public class LaunchTest extends AppTestBase {

	@Test
	public void launcherOpensWithTheDrawerMenu() throws Exception {
		chooseCity(4, "Bangalore");
		HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();

		assertTrue(RuntimeEnvironment.getApplication() instanceof EattrApplication);
		ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
		String[] menu = home.getResources().getStringArray(R.array.menu_options_array);
		// Six drawer entries; only the first row's text is compared with the array.
		assertEquals(6, drawer.getAdapter().getCount());
		// A null convertView makes getView inflate a new row; android.R.id.text1 is that row's
		// stock text view.
		TextView first = (TextView) drawer.getAdapter().getView(0, null, drawer).findViewById(android.R.id.text1);
		assertEquals(menu[0], first.getText().toString());
	}

	// Rule: a location set on the app's location manager reaches the Blackboard and each
	// listener, even one that removes itself when told.
	@Test
	public void locationReachesListenersThatLeave() {
		EattrLocationManager manager = ((EattrApplication) RuntimeEnvironment.getApplication()).getLocationManager();
		List<String> told = new ArrayList<>();
		// A one-element array lets the lambda reach itself, which it cannot do through its own
		// variable.
		LocationListener[] leaves = new LocationListener[1];
		leaves[0] = () -> {
			told.add("leaves");
			manager.removeListener(leaves[0]);
		};
		manager.addListener(leaves[0]);
		manager.addListener(() -> told.add("stays"));

		manager.setLocation(12.97, 77.59);
		manager.setLocation(12.98, 77.6);
		// The first location reaches both listeners in the order added; the second reaches only
		// the one that stayed.
		assertEquals(List.of("leaves", "stays", "stays"), told);
		// The Blackboard keeps the latest position, 77.6 from the second call.
		assertEquals(77.6, Blackboard.getInstance().getLocation().getLongitude(), 1e-9);
	}
}
