package com.mivatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.widget.ListView;
import android.widget.TextView;

import com.mivatec.application.EattrApplication;
import com.mivatec.ui.activity.search.HomeNewActivity;

public class LaunchTest extends AppTestBase {

	@Test
	public void launcherOpensWithTheDrawerMenu() throws Exception {
		chooseCity(4, "Bangalore");
		HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();

		assertTrue(RuntimeEnvironment.getApplication() instanceof EattrApplication);
		ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
		String[] menu = home.getResources().getStringArray(R.array.menu_options_array);
		assertEquals(6, drawer.getAdapter().getCount());
		TextView first = (TextView) drawer.getAdapter().getView(0, null, drawer).findViewById(android.R.id.text1);
		assertEquals(menu[0], first.getText().toString());
	}
}
