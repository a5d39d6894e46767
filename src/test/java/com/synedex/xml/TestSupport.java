package com.synedex.xml;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.security.Permission;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * What the tests share: the main looper, waits for background work, offline, and exits refused.
 */
public class TestSupport {

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitUntil(BooleanSupplier condition) {
		// 500 rounds with 20 ms sleeps come to about ten seconds, plus the time spent idling.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Runs the action, which must end the app, and returns the last activity it started. */
	public static Intent expectExit(Activity activity, Runnable action) {
		SecurityManager before = System.getSecurityManager();
		// An empty checkPermission allows everything else, including putting the old manager back
		// below.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				// Turns System.exit into an exception, so the test JVM keeps running.
				throw new SecurityException("exit");
			}
		});
		try {
			action.run();
			// fail throws an AssertionError, which the catch below does not swallow.
			fail("the app did not end");
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(before);
		}
		return shadowOf(activity).getNextStartedActivity();
	}

	public static void offline(Context ct) {
		// With no active network info, the app sees no connection.
		shadowOf((ConnectivityManager) ct.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	public static MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}
}
