/*
 * Exercises the ad and more-apps library under Robolectric against StubServer, started once for
 * the class: the exit prompts, the recommended-apps list, the image ads with their view and click
 * counting, config loading and small helpers. Static counters and dialogs of the ad classes are
 * reset before each test. Much of the work runs off the main thread, so tests poll with waitUntil,
 * and StubServer.hits counts requests per URL so a test can compare counts taken before and after
 * an action.
 */
package com.jaltario.admodapps1pro;

import static com.synedex.xml.TestSupport.expectExit;
import static com.synedex.xml.TestSupport.home;
import static com.synedex.xml.TestSupport.idle;
import static com.synedex.xml.TestSupport.offline;
import static com.synedex.xml.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.jaltario.admod.Admod;
import com.jaltario.admod.R;
import com.jaltario.appmore.chitiet.AdapterList;
import com.jaltario.appmore.chitiet.Appinfo1;
import com.jaltario.appmore.chitiet.LoadData;
import com.jaltario.appmore.chitiet.ServiceHandler;
import com.synedex.xml.MainActivity;

import anhvien.aocuoi.atools.MyScheRcv;
import anhvien.aocuoi.atools.Config;
import anhvien.aocuoi.atools.Prefs;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	/**
	 * Store page prefix; appending a package name gives that app's store link.
	 */
	static final String STORE = "https://play.google.com/store/apps/details?id=";
	static final String APPS = "apps-store.example/dbapp/action/get-app.php?package_name=com.synedex.xml";

	@BeforeClass
	public static void server() throws IOException {
		StubServer.start();
	}

	/**
	 * These static fields outlive a single test, so without this reset one test's click counts or
	 * open dialog would carry into the next.
	 */
	@Before
	public void freshState() {
		AdmodJaltario2.k = 0;
		AdmodJaltario2.isshow = false;
		AdmodJaltarioFull.k = 0;
		Admodapps1pro0.clickCount = 0;
		Admodapps1pro0.show = 0;
		Admodapps1pro0.dialog = null;
	}

	private static Activity plain() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	/**
	 * Waits until the store list reply has been kept under "vitri", which the test takes as its
	 * text containing "results".
	 */
	private static MainActivity homeWithStoreList() {
		MainActivity home = home();
		waitUntil(() -> home.getSharedPreferences(home.getPackageName(), Context.MODE_PRIVATE)
				.getString("vitri", "").contains("results"));
		return home;
	}

	@Test
	public void homeBackOnlineOffersTheStore() {
		MainActivity home = home();
		home.onBackPressed();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("Do you want to download more apps,games?", text(prompt, R.id.tv_titleexit));
		assertEquals("Yes", text(prompt, R.id.bt_co));
		assertEquals("Exit", text(prompt, R.id.bt_thoat));
		// The cancel button only closes the prompt; the second back press below opens a fresh one.
		click(prompt, R.id.bt_huy);
		assertFalse(prompt.isShowing());

		home.onBackPressed();
		Intent store = expectExit(home, () -> click(ShadowDialog.getLatestDialog(), R.id.bt_co));
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://apps-store.example", store.getDataString());
	}

	@Test
	public void homeBackOfflineAsksToExit() {
		MainActivity home = home();
		// After offline, the prompt becomes a plain exit question with Yes and No and has no store
		// button at all.
		offline(home);
		home.onBackPressed();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("Do you want to exit?", text(prompt, R.id.tv_titleexit));
		assertEquals("Yes", text(prompt, R.id.bt_thoat));
		assertEquals("No", text(prompt, R.id.bt_huy));
		assertNull(prompt.findViewById(R.id.bt_co));
		Intent exit = expectExit(home, () -> click(prompt, R.id.bt_thoat));
		assertTrue(exit.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void exitShowsRecommendedAppsFromTheKeptList() {
		MainActivity home = homeWithStoreList();
		// The hit count is taken before the prompt so the equality below proves the list came from
		// the kept text and not from a new request.
		int requests = StubServer.hits(APPS);
		home.onBackPressed();
		Dialog prompt = ShadowDialog.getLatestDialog();
		click(prompt, R.id.bt_thoat);
		Dialog apps = ShadowDialog.getLatestDialog();
		waitUntil(() -> apps.findViewById(R.id.ll_list).getVisibility() == View.VISIBLE);
		assertEquals(requests, StubServer.hits(APPS));
		assertEquals("Recommend apps", text(apps, R.id.tv_title));

		ListView lv = (ListView) apps.findViewById(R.id.lvListApp);
		// Five apps are shown: the first two in a fixed order, the rest in any order but all
		// distinct, and never this app's own package.
		assertEquals(5, lv.getAdapter().getCount());
		List<String> shown = new ArrayList<>();
		for (Appinfo1 app : LoadData.contactList) {
			shown.add(app.getPackage_name());
		}
		assertEquals(Arrays.asList("com.synedex.html", "com.synedex.css"), shown.subList(0, 2));
		assertEquals(5, new HashSet<>(shown).size());
		assertFalse(shown.contains("com.synedex.xml"));

		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("HTML Tutorial", ((TextView) row.findViewById(R.id.tv_tenapp)).getText());
		assertEquals("2.2M", ((TextView) row.findViewById(R.id.tv_size)).getText().toString());
		// The 0.5 tolerance allows the rating bar to round the stored rating to its step.
		assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.rb_danhgia)).getRating(), 0.5f);
		ImageView icon = (ImageView) row.findViewById(R.id.im_iconapp);
		waitUntil(() -> icon.getDrawable() instanceof BitmapDrawable);

		// Position 1 is the second app, so the click opens the market page of com.synedex.css.
		lv.performItemClick(row, 1, 0);
		assertEquals("market://details?id=com.synedex.css",
				shadowOf(home).getNextStartedActivity().getDataString());
		assertTrue(expectExit(home, () -> click(apps, R.id.tv_close)).hasCategory(Intent.CATEGORY_HOME));
		// A second Exit ends the app at once.
		expectExit(home, () -> click(prompt, R.id.bt_thoat));
	}

	@Test
	public void aKeptTextThatIsNoListEndsTheApp() {
		MainActivity home = homeWithStoreList();
		// The kept text is replaced with "null", which cannot be read as a list, so Exit ends the
		// app instead of showing recommendations.
		home.getSharedPreferences(home.getPackageName(), Context.MODE_PRIVATE).edit().putString("vitri", "null").commit();
		home.onBackPressed();
		click(ShadowDialog.getLatestDialog(), R.id.bt_thoat);
		// The condition never holds; the wait only keeps the main thread busy while the exit
		// happens, and expectExit returns the home intent it started.
		Intent exit = expectExit(home, () -> waitUntil(() -> false));
		assertTrue(exit.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void loadDataFetchesWhenNothingIsKept() {
		Activity activity = plain();
		int requests = StubServer.hits(APPS);
		boolean[] done = { false };
		// xuli is overridden only to mark that loading finished.
		new LoadData(activity, new ProgressBar(activity)) {
			@Override
			public void xuli() {
				done[0] = true;
			}
		}.execute("http://" + APPS);
		waitUntil(() -> done[0]);
		// With nothing kept, exactly one new request is made, and it yields the five apps.
		assertEquals(requests + 1, StubServer.hits(APPS));
		assertEquals(5, LoadData.contactList.size());
	}

	@Test
	public void libraryScreenShowsAdsAndAsksInVietnamese() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		idle();
		// Main keeps the key "demo", whose config comes back in mode -1 with ad records starting
		// with "HTML Tutorial#".
		assertEquals("demo", Prefs.getInstance(main).getString("xyz"));
		assertEquals(-1, Config.mode);
		assertTrue(Config.adRecords.startsWith("HTML Tutorial#"));
		assertEquals("Ứng dụng đề xuất", ((TextView) main.findViewById(R.id.tv_title)).getText());
		// The banner sits in an overlay RelativeLayout added as the second child of the content
		// view, aligned to the bottom.
		RelativeLayout overlay = (RelativeLayout) ((ViewGroup) main.findViewById(android.R.id.content))
				.getChildAt(1);
		assertTrue(overlay.getChildAt(0) instanceof AdView);
		assertTrue(((RelativeLayout.LayoutParams) overlay.getChildAt(0).getLayoutParams())
				.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);

		main.onBackPressed();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Back leaves three dialogs shown: the second is still showing, and the third is the exit
		// prompt with Vietnamese texts.
		assertEquals(3, shown.size());
		assertTrue(shown.get(1).isShowing());
		assertEquals("Bạn có muốn tải thêm ứng dụng hay nữa không?",
				text(shown.get(2), R.id.tv_titleexit));
		assertEquals("Thoát", text(shown.get(2), R.id.bt_thoat));
	}

	@Test
	public void admodPlacesBannersAndShowsTheFullScreenAd() {
		Activity activity = plain();
		LinearLayout box = new LinearLayout(activity);
		box.setId(R.id.ll_list);
		activity.setContentView(box);
		// admodLayout puts the banner as the first child of the given container, while
		// admodNoLayout with false adds a top-aligned overlay instead.
		Admod.admodLayout(activity, R.id.ll_list, "unit");
		Admod.admodNoLayout(activity, "unit", false);
		idle();
		assertTrue(box.getChildAt(0) instanceof AdView);
		View top = ((RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content))
				.getChildAt(1)).getChildAt(0);
		int[] rules = ((RelativeLayout.LayoutParams) top.getLayoutParams()).getRules();
		// getRules holds 0 for a rule that is not set, so 0 here means the banner is not pinned to
		// the bottom.
		assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);

		Admod.admodFullScreen(activity, "unit");
		Admod.showAdmodFullScreen();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void fullExitPromptFollowsTheConfigMode() {
		Activity activity = plain();
		// Key "programming" gives a mode-0 config, so the prompt uses the config's title and its
		// link to the HTML app.
		AdmodJaltarioFull.init(activity, "xyz", "programming");
		AdmodJaltarioFull.showsdialog(activity, false);
		assertEquals("Do you want more programming tutorials?",
				text(ShadowDialog.getLatestDialog(), R.id.tv_titleexit));
		Intent link = expectExit(activity, () -> click(ShadowDialog.getLatestDialog(), R.id.bt_co));
		assertEquals(STORE + "com.synedex.html", link.getDataString());

		// Key "demo" gives mode -1, so the built-in question and the store link are used.
		AdmodJaltarioFull.init(activity, "xyz", "demo");
		AdmodJaltarioFull.showsdialog(activity, false);
		assertEquals("Do you want to visit our store?",
				text(ShadowDialog.getLatestDialog(), R.id.tv_titleexit));
		link = expectExit(activity, () -> click(ShadowDialog.getLatestDialog(), R.id.bt_co));
		assertEquals("http://apps-store.example", link.getDataString());

		// Offline, the mode no longer matters and the prompt only asks to exit.
		offline(activity);
		AdmodJaltarioFull.showsdialog(activity, false);
		assertEquals("Do you want to exit?", text(ShadowDialog.getLatestDialog(), R.id.tv_titleexit));
	}

	@Test
	public void fullImageAdOpensItsLinkOrGoesHome() throws Exception {
		Activity activity = plain();
		// A single record linking to this app's own store page leaves nothing to show, so the
		// task's result is null.
		assertNull(new AdmodJaltarioFull(activity).execute("Own#" + STORE + "com.synedex.xml#http://moreapps.example/ads/a.png")
				.get(5, TimeUnit.SECONDS));
		assertNotNull(new AdmodJaltarioFull(activity).execute("Site#http://developer.example#http://moreapps.example/ads/b.png")
				.get(5, TimeUnit.SECONDS));
		// Of these two records, the own-app one is skipped, so the dialog shows the Css image and
		// links to that app.
		new AdmodJaltarioFull(activity).execute("Own#" + STORE + "com.synedex.xml#http://moreapps.example/ads/a.png</br>"
				+ "Css#" + STORE + "com.synedex.css#http://moreapps.example/ads/b.png");
		waitUntil(() -> AdmodJaltarioFull.dialog != null && AdmodJaltarioFull.dialog.isShowing());
		ViewGroup ad = (ViewGroup) AdmodJaltarioFull.dialog.findViewById(android.R.id.content);
		ViewGroup frame = (ViewGroup) ad.getChildAt(0);
		assertTrue(((ImageView) frame.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
		Intent link = expectExit(activity, () -> frame.getChildAt(0).performClick());
		assertEquals(STORE + "com.synedex.css", link.getDataString());
		// The frame's second child is the close control, which goes to the home screen.
		Intent home = expectExit(activity, () -> frame.getChildAt(1).performClick());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void imageAdsFromTheConfigAreCountedAndOpen() {
		Activity activity = plain();
		// Vietnamese texts are asked for with true, and Exit then opens the image-ad dialog built
		// from Config.adRecords.
		Admodapps1pro0.init(activity, "xyz", "programming");
		Admodapps1pro0.showsdialog(activity, true);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("Bạn có muốn tải thêm ứng dụng hay nữa không?", text(prompt, R.id.tv_titleexit));
		assertEquals("Có", text(prompt, R.id.bt_co));
		// Sized 9 so ad ids 1 to 8 index it directly; slot 0 stays unused.
		int[] views = new int[9];
		for (int id = 1; id <= 8; id++) {
			views[id] = StubServer.hits(stats("views", "" + id));
		}
		click(prompt, R.id.bt_thoat);
		waitUntil(() -> Admodapps1pro0.dialog != null && Admodapps1pro0.dialog.isShowing());
		// The images' row is reached through the child whose id is 0.
		LinearLayout images = (LinearLayout) Admodapps1pro0.dialog.findViewById(0).getParent();
		assertEquals(6, images.getChildCount());
		// Each of the six shown ads counts one view, polled because counting runs in the
		// background.
		waitUntil(() -> {
			int counted = 0;
			for (int id = 1; id <= 8; id++) {
				counted += StubServer.hits(stats("views", "" + id)) - views[id];
			}
			return counted == 6;
		});
		// Ad 3 is never shown, so its view count stays unchanged.
		assertEquals(views[3], StubServer.hits(stats("views", "3")));

		ImageView first = (ImageView) images.getChildAt(0);
		assertTrue(first.getDrawable() instanceof BitmapDrawable);
		Intent link = expectExit(activity, () -> first.performClick());
		// Finds the clicked record's id from its link: for "Css#L#img#5</br>…" the split after
		// "#L#" gives "img#5</br>…", the part before "</br>" is "img#5", and the text after its
		// first '#' is "5".
		String record = Config.adRecords.split(Pattern.quote("#" + link.getDataString() + "#"))[1].split("</br>")[0];
		assertEquals(1, StubServer.hits(stats("clicks", record.substring(record.indexOf('#') + 1))));
		// The close control is the second child of the images' grandparent and goes home.
		View close = ((ViewGroup) images.getParent().getParent()).getChildAt(1);
		assertTrue(expectExit(activity, () -> close.performClick()).hasCategory(Intent.CATEGORY_HOME));
	}

	private static String stats(String type, String id) {
		return "stats.moreapps.example/count.php?type=" + type + "&ads_id=" + id;
	}

	@Test
	public void recordsLeaveOutThisAppAndPickAtMostSix() {
		Admodapps1pro0 ads = new Admodapps1pro0(plain());
		// Records are "name#link#image#id"; only ids 2 and 4 survive, in their order, because the
		// record linking to this app and the "x=c" record are both dropped.
		ads.xulidulieu("A#" + STORE + "com.synedex.xml#i#1</br>B#" + STORE + "com.b#i#2</br>D#http://d#i#4</br>C#x=c#i#3");
		assertEquals(2, ads.mangdata.size());
		assertEquals("2", ads.mangdata.get(0).getid());
		assertEquals("4", ads.mangdata.get(1).getid());

		// locmang picks min(n, 6) distinct records: 10 records give 6 and 4 records give all 4.
		for (int records : new int[] { 10, 4 }) {
			ads = new Admodapps1pro0(plain());
			for (int i = 0; i < records; i++) {
				ads.mangdata.add(new GetData("n", "l", "i", "" + i));
			}
			ads.locmang();
			assertEquals(Math.min(records, 6), new HashSet<>(ads.mangcanlay).size());
			assertEquals(Math.min(records, 6), ads.mangcanlay.size());
		}
	}

	@Test
	public void locmangGivesAPermutation() {
		// locmang(7) returns the numbers 0 to 6, each once, in some order.
		int[] order = new ListRandom().locmang(7);
		Arrays.sort(order);
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5, 6 }, order);
	}

	@Test
	public void appSizeInBytesKilobytesAndMegabytes() {
		// "0" gives "0M"; below 1024 bytes stays in B; 1536/1024 gives 1.5K; 1572864/1048576 gives
		// 1.5M.
		assertEquals("0M", AdapterList.getAppSize("0").toString());
		assertEquals("512B", AdapterList.getAppSize("512").toString());
		assertEquals("1.5K", AdapterList.getAppSize("1536").toString());
		assertEquals("1.5M", AdapterList.getAppSize("1572864").toString());
	}

	@Test
	public void configWithoutReplyKeepsTheLoadedValues() {
		Activity activity = plain();
		// Values are set first so the test can see whether loadConfig overwrites them.
		Config.mode = 0;
		Config.title = "kept";
		// The test expects no reply for the key "unknown", so loadConfig returns before it touches
		// Config.
		Prefs.getInstance(activity).setString("xyz", "unknown");
		MyScheRcv.loadConfig(activity);
		assertEquals(0, Config.mode);
		assertEquals("kept", Config.title);
	}

	@Test
	public void serviceHandlerGivesTheBodyOrNull() throws IOException {
		assertEquals("1", new ServiceHandler().makeServiceCall(
				"http://stats.moreapps.example/count.php?type=views&ads_id=probe", ServiceHandler.GET));
		int port;
		// Binding port 0 takes a free port; closing the socket leaves nothing listening there, so
		// the request is refused and the call gives null.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		assertNull(new ServiceHandler().makeServiceCall("http://127.0.0.1:" + port + "/", ServiceHandler.GET));
	}
}
