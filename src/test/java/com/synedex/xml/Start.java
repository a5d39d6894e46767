/*
 * Runs one activity, MainActivity unless the activity system property names another, through its
 * setup with StubServer started, drains the main looper, then prints the visible view tree: each
 * text view with its id name and text, and which container holds each banner.
 */
package com.synedex.xml;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The start command: runs MainActivity (or the activity named by -Dactivity) through its life
 * cycle against the stand-in server, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		StubServer.start();
		// asSubclass throws if the named class is not an Activity, so a wrong name fails before
		// anything is built.
		Class<? extends Activity> screen = Class
				.forName(System.getProperty("activity", MainActivity.class.getName()))
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + screen.getName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A view that is not shown is skipped along with all of its children.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof AdView) {
			System.out.println("banner attached in " + name((View) view.getParent()));
		} else if (view instanceof TextView) {
			System.out.println(view.getClass().getSimpleName() + " " + name(view) + ": "
					+ ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static String name(View view) {
		// Resource ids are above 0xffffff and have an entry name; smaller ids, such as View.NO_ID
		// or ids set in code, print as "(no id)".
		return view.getId() > 0xffffff ? view.getResources().getResourceEntryName(view.getId())
				: "(no id)";
	}
}
