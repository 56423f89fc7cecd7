/*
 * Base for the app's Robolectric tests that restores a fresh app state before each test and tears
 * it down afterwards. Before each test it clears the static singletons and Blackboard listeners by
 * reflection, starts the stub server on a free port and points the service URL property at it.
 * After each test it stops background tasks, then the server, then clears the property. Subclasses
 * call chooseCity to act as a returning user and waitFor to pump the main looper until an
 * asynchronous reply has shown up.
 */
package com.mivatec;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;

import com.mivatec.application.blackboard.Blackboard;
import com.mivatec.application.location.EattrLocationManager;
import com.mivatec.application.preferences.EattrPreferenceManager;
import com.mivatec.services.EattrServiceHandler;
import com.mivatec.stub.EattrStubServer;

/**
 * Runs each test under Robolectric against a fresh stub server on a free port, with the app's
 * singletons reset, as on a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected EattrStubServer server;

	@Before
	public void startServer() throws Exception {
		// Setting each static instance field to null means the next getInstance call builds a new
		// one, so no state leaks from an earlier test.
		reset(EattrServiceHandler.class, "instance", null);
		reset(EattrPreferenceManager.class, "instance", null);
		reset(EattrLocationManager.class, "eattrLocationManager", null);
		// Blackboard's constructor is private, so it is opened by reflection and a new instance is
		// put in place of the old one instead of null.
		Constructor<Blackboard> constructor = Blackboard.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		reset(Blackboard.class, "me", constructor.newInstance());
		// The listeners list is a static field (read with a null receiver) and outlives the
		// instance swap above, so it must be emptied too or old activities would keep being told.
		Field listeners = Blackboard.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		((List<?>) listeners.get(null)).clear();
		// Port 0 lets the system pick any free port; the chosen one is read back from the server
		// on the next line.
		server = EattrStubServer.start(0);
		System.setProperty("eattr.service.url", "http://127.0.0.1:" + server.getPort() + "/");
	}

	@After
	public void stopServer() {
		// Background tasks are stopped before the server goes down, so a late request from this
		// test cannot reach the next test's server.
		EattrServiceHandler.getInstance(RuntimeEnvironment.getApplication()).stopAllLwTasks();
		server.stop();
		System.clearProperty("eattr.service.url");
	}

	/** A returning user who chose this city before. */
	protected void chooseCity(int id, String name) {
		EattrPreferenceManager preferences = EattrPreferenceManager
				.getPreferenceManager(RuntimeEnvironment.getApplication());
		preferences.setSelectedCity(name);
		preferences.setSelectedCityId(id);
		preferences.setFirstTimeUser(false);
	}

	/** Runs the main looper until the condition holds, as the app's replies arrive. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Ten-second deadline for the condition, measured on the wall clock.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Replies are delivered on the main looper, which Robolectric does not run by itself,
			// so queued messages are run before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// Fails the test with "timed out" once the deadline passes, instead of looping
			// forever.
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The short sleep gives background threads time to finish their requests and post
			// results before the next idle.
			Thread.sleep(20);
		}
	}

	/**
	 * Writes a static field of owner by name, even a private one; the null receiver only works for
	 * static fields.
	 */
	private static void reset(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
