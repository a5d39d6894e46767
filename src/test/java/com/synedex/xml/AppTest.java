/*
 * Drives the XML tutorial app's screens under Robolectric with StubServer running: the home screen
 * with its config, store list and banner, then the Basic and Advanced lists, search, the lesson
 * reader with paging and sharing, back navigation, the info dialog and the outside links. The open
 * and reader helpers chain screens by building each next activity from the intent the previous one
 * started, then idling the main thread so posted work such as ads is done before assertions.
 */
package com.synedex.xml;

import static com.synedex.xml.TestSupport.home;
import static com.synedex.xml.TestSupport.idle;
import static com.synedex.xml.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import anhvien.aocuoi.atools.Config;
import anhvien.aocuoi.atools.Prefs;

import java.io.IOException;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@BeforeClass
	public static void server() throws IOException {
		StubServer.start();
	}

	/**
	 * Builds the list screen from the intent the button click started, as a real start would.
	 */
	private static list open(MainActivity home, int button) {
		home.findViewById(button).performClick();
		list screen = Robolectric.buildActivity(list.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		idle();
		return screen;
	}

	/**
	 * Clicking a row's view starts the reader, which is then built from that intent.
	 */
	private static read reader(list screen, int row) {
		ListView lv = (ListView) screen.findViewById(R.id.list);
		lv.getAdapter().getView(row, null, lv).performClick();
		return Robolectric.buildActivity(read.class, shadowOf(screen).getNextStartedActivity())
				.setup().get();
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void homeKeepsKeyConfigStoreListAndBanner() {
		// 9 is set first, so seeing 0 afterwards proves the home screen loaded the config.
		Config.mode = 9;
		String apps = "apps-store.example/dbapp/action/get-app.php?package_name=com.synedex.xml";
		int requests = StubServer.hits(apps);
		// Two home screens are built, and each asks for the store list once, hence two new
		// requests.
		home();
		MainActivity home = home();
		assertEquals("Basic", ((Button) home.findViewById(R.id.Basic)).getText());
		assertEquals("Advanced", ((Button) home.findViewById(R.id.advancd)).getText());
		assertEquals("programming", Prefs.getInstance(home).getString("xyz"));
		assertEquals(0, Config.mode);
		assertEquals("Do you want more programming tutorials?", Config.title);
		SharedPreferences pre = home.getSharedPreferences(home.getPackageName(), Context.MODE_PRIVATE);
		waitUntil(() -> pre.getString("vitri", "").contains("\"com.synedex.html\""));
		// A second home screen asks for the same list.
		waitUntil(() -> StubServer.hits(apps) == requests + 2);
		idle();
		assertTrue(((LinearLayout) home.findViewById(R.id.admod_main)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void basicAndAdvancedOpenTheirListsWithAds() {
		MainActivity home = home();
		// Each pair joins a home button to the string array holding its list's titles.
		int[][] cases = { { R.id.Basic, R.array.basic }, { R.id.advancd, R.array.advanced } };
		for (int[] c : cases) {
			list screen = open(home, c[0]);
			String[] titles = home.getResources().getStringArray(c[1]);
			assertEquals(c[0] == R.id.Basic ? "Basic" : "Advanced", text(screen.getWindow()
					.getDecorView(), R.id.tv_title));
			ListView lv = (ListView) screen.findViewById(R.id.list);
			assertEquals(titles.length, lv.getAdapter().getCount());
			assertEquals(titles[0], lv.getAdapter().getItem(0));
			assertTrue(((LinearLayout) screen.findViewById(R.id.admob_list)).getChildAt(0) instanceof AdView);
		}
		// The list screens prepared a full-screen ad, so showing it opens a dialog.
		com.jaltario.admod.Admod.showAdmodFullScreen();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void searchFiltersWhateverTheCaseAndOpensTheKeyboard() {
		list screen = open(home(), R.id.Basic);
		EditText field = (EditText) screen.findViewById(R.id.editText1);
		ListView lv = (ListView) screen.findViewById(R.id.list);
		// Matching ignores case: "ATTRIB" finds "XML Attributes", and an empty filter brings back
		// all five titles.
		field.setText("ATTRIB");
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("XML Attributes", lv.getAdapter().getItem(0));
		field.setText("");
		assertEquals(5, lv.getAdapter().getCount());

		InputMethodManager imm = (InputMethodManager) screen
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean[] keyboard = { false };
		// |= keeps the flag true once any show request has been seen.
		shadowOf(imm).setSoftInputVisibilityHandler(visible -> keyboard[0] |= visible);
		screen.findViewById(R.id.timkiem).performClick();
		assertTrue(field.hasFocus());
		assertTrue(keyboard[0]);
	}

	@Test
	public void aFilteredTitleOpensItsOwnPage() throws IOException {
		list screen = open(home(), R.id.Basic);
		((EditText) screen.findViewById(R.id.editText1)).setText("space");
		// The filtered list's only row is at position 0, yet it opens lesson 5 of 5, so the reader
		// uses the title's place in the full list.
		read page = reader(screen, 0);
		assertEquals("XML Namespaces", text(page.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("5/5", text(page.getWindow().getDecorView(), R.id.tv_stt));
		assertEquals("file:///android_asset/Basic/5.htm",
				shadowOf((WebView) page.findViewById(R.id.read)).getLastLoadedUrl());
		// Each title's page is its own lesson.
		String[] folders = { "Basic", "Advanced" };
		int[] arrays = { R.array.basic, R.array.advanced };
		for (int f = 0; f < 2; f++) {
			String[] titles = page.getResources().getStringArray(arrays[f]);
			// Lesson files are numbered from 1, so file k must hold the heading of title k-1.
			for (int k = 1; k <= titles.length; k++) {
				String html = new Scanner(page.getAssets().open(folders[f] + "/" + k + ".htm"))
						.useDelimiter("\\A").next();
				assertTrue(html.contains("<h1>" + titles[k - 1] + "</h1>"));
			}
		}
	}

	@Test
	public void nextAndPreviousStayWithinTheLessons() {
		// Row 1 opens lesson 2 of 3; the second next click stays on 3, and the third previous
		// click stays on 1, so paging stops at both ends.
		read page = reader(open(home(), R.id.advancd), 1);
		WebView web = (WebView) page.findViewById(R.id.read);
		View next = page.findViewById(R.id.im_next), previous = page.findViewById(R.id.im_back);
		next.performClick();
		next.performClick();
		assertEquals("XPath", text(page.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("3/3", text(page.getWindow().getDecorView(), R.id.tv_stt));
		assertEquals("file:///android_asset/Advanced/3.htm", shadowOf(web).getLastLoadedUrl());
		for (int i = 0; i < 3; i++) {
			previous.performClick();
		}
		assertEquals("XML DTD", text(page.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("1/3", text(page.getWindow().getDecorView(), R.id.tv_stt));
		assertEquals("file:///android_asset/Advanced/1.htm", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void shareSendsTheStoreLink() {
		read page = reader(open(home(), R.id.Basic), 0);
		page.findViewById(R.id.im_chiase).performClick();
		Intent sent = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		assertEquals("https://play.google.com/store/apps/details?id=com.synedex.xml",
				sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backClosesTheReaderAndTheListGoesHome() {
		MainActivity home = home();
		read page = reader(open(home, R.id.Basic), 0);
		// The reader's back button finishes the reader.
		page.findViewById(R.id.back).performClick();
		assertTrue(page.isFinishing());

		list screen = open(home, R.id.Basic);
		// The list's exit button and the back key both start MainActivity and finish the list.
		screen.findViewById(R.id.thoat).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());

		screen = open(home, R.id.Basic);
		Dialog before = ShadowDialog.getLatestDialog();
		screen.onBackPressed();
		assertEquals(MainActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		// Back on the list also shows a new dialog.
		assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void infoOpensTheInformationDialog() {
		MainActivity home = home();
		home.findViewById(R.id.info).performClick();
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(info.isShowing());
		assertEquals("XML", shadowOf(info).getTitle());
		assertEquals("Version: 1.0", shadowOf(info).getMessage());
		// The positive button dismisses the information dialog.
		info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(!info.isShowing());
	}

	@Test
	public void moreAppsAndTutorialsOpenTheirLinks() {
		MainActivity home = home();
		// MoreApp and MoreTutorial each open a web link with ACTION_VIEW.
		home.findViewById(R.id.MoreApp).performClick();
		Intent view = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://developer.example", view.getDataString());
		home.findViewById(R.id.MoreTutorial).performClick();
		assertEquals("http://tutorials.developer.example",
				shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void gridAdapterShowsEachString() {
		MainActivity home = home();
		adapter_list grid = new adapter_list(home, new String[] { "one", "two" });
		assertEquals(2, grid.getCount());
		// Row 1 shows the second string, "two".
		View row = grid.getView(1, null, new FrameLayout(home));
		assertEquals("two", text(row, R.id.tv_item_truyen));
	}
}
