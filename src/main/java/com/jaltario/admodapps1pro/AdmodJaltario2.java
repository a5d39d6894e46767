/*
 * Sets up shared configuration, stores a per-package server response, and runs an exit flow that
 * can offer a list of apps. init saves appkey in Prefs and relaxes StrictMode. It then loads
 * MyScheRcv config, points url at this app's package, and fetches that url on a new thread, saving
 * the result through luudulieu. thoat shows an exit dialog whose layout and text depend on
 * connectivity. Its exit button opens show, a list loaded by LoadData from the same url, and ends
 * the app if the list is empty, if anything fails, or if a 7-second timer runs out first. The
 * static fields carry state between these calls and across dialogs.
 */
package com.jaltario.admodapps1pro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import anhvien.aocuoi.atools.MyScheRcv;
import anhvien.aocuoi.atools.Prefs;

import com.jaltario.admod.R;
import com.jaltario.appmore.chitiet.AdapterList;
import com.jaltario.appmore.chitiet.LoadData;
import com.jaltario.appmore.chitiet.ServiceHandler;

public class AdmodJaltario2 {
	Context ct;
	/**
	 * title2, link1 and R_layout are set by thoat before it builds its dialog; link1 is read again
	 * later in the yes-button handler.
	 */
	static String title2 = "";

	static String link1;
	static int R_layout;
	/**
	 * Counts exit-button taps across every thoat dialog for the life of the process.
	 */
	static int k = 0;
	/**
	 * Set to true by show once its list has items and checked by the 7-second timer; nothing in
	 * this class sets it back to false.
	 */
	static boolean isshow = false;
	static Dialog c;

	static String url = "http://apps-store.example/dbapp/action/get-app.php?package_name=";

	public static void init(final Context ct, String key, String appkey) {
		Log.d("Khoi tao", "Khoi tao");

		try {
			// Only on API levels above Gingerbread. Any exception here is swallowed, so loadConfig
			// and the fetch still run.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
				Prefs.getInstance(ct).setString(key, appkey);

				// permitAll stops StrictMode from throwing NetworkOnMainThreadException, so
				// network calls may run on the main thread.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
		} catch (Exception ex) {
		}
		MyScheRcv.loadConfig(ct);
		// Keeps everything up to and including the first '=' and appends the package name. For
		// example, with package a.b the url ends "package_name=a.b", and a second init call
		// replaces that value rather than adding to it.
		url = url.substring(0, url.indexOf('=') + 1) + ct.getPackageName();
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					ServiceHandler sh = new ServiceHandler();
					// Runs on the new thread, so luudulieu writes the preferences off the main
					// thread.
					luudulieu(sh.makeServiceCall(url,
							ServiceHandler.GET), ct);
				}
			}).start();
		} catch (Exception e) {

		}
	}

	/**
	 * Saves k under "vitri" in the preferences file named after the package; k + "" turns a null
	 * response into the string "null", and commit writes synchronously.
	 */
	public static void luudulieu(String k, Context ct) {

		SharedPreferences pre = ct.getSharedPreferences(ct.getPackageName(),
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putString("vitri", k + "");

		editor.commit();
		Log.e("luu", k);

	}

	public static void thoat(final Context ct, final boolean tiengviet) {
		c = new Dialog(ct);
		String[] titlev = { "Bạn có muốn tải thêm ứng dụng hay nữa không?",
				"Bạn có muốn thoát không?" };
		String[] titlea = { "Do you want to download more apps,games?",
				"Do you want to exit?" };
		String[] title;
		if (tiengviet)

			title = titlev;
		else
			title = titlea;
		// Online uses title[0] and the dialogthoat_admod layout; offline uses title[1] and the
		// dialogthoatkhongcomang_admod layout; link1 is the same either way.
		if (isOnline(ct)) {
			title2 = title[0];

			link1 = "http://apps-store.example";
			R_layout = R.layout.dialogthoat_admod;
		} else {
			title2 = title[1];

			link1 = "http://apps-store.example";

			R_layout = R.layout.dialogthoatkhongcomang_admod;

		}
		// requestWindowFeature has to come before setContentView, which Android enforces by
		// throwing.
		c.requestWindowFeature(Window.FEATURE_NO_TITLE);
		c.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		c.setContentView(R_layout);

		// If bt_co is not found in the chosen layout, the exception is swallowed and the dialog is
		// shown without a yes handler.
		try {
			Button co = (Button) c.findViewById(R.id.bt_co);
			if (!tiengviet)
				co.setText("Yes");
			co.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(link1));
					ct.startActivity(intent);
					System.exit(0);
				}
			});
		} catch (Exception e) {

		}
		Button khong = (Button) c.findViewById(R.id.bt_thoat);
		Button huy = (Button) c.findViewById(R.id.bt_huy);
		// Labels change only when tiengviet is false: Exit/Cancel when online, Yes/No when
		// offline.
		if (!tiengviet)
			if (isOnline(ct)) {
				khong.setText("Exit");
				huy.setText("Cancel");
			} else {
				khong.setText("Yes");
				huy.setText("No");
			}

		TextView titleexit = (TextView) c.findViewById(R.id.tv_titleexit);
		titleexit.setText(title2 + "");

		khong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Exit after 7 seconds unless the app list has been shown
				CountDownTimer cdt = new CountDownTimer(7000, 1000) {

					@Override
					public void onTick(long arg0) {
					}

					@Override
					public void onFinish() {
						// Exits only if show's loader has not yet filled the list.
						if (!isshow)
							exit(ct);
					}
				};
				cdt.start();
				// Worked example: on the first tap k becomes 1 and, if online, show opens; on a
				// second tap in the same process k becomes 2 and the app exits at once. Each tap
				// also starts another timer.
				k++;
				if (k == 2)
					exit(ct);
				try {
					if (isOnline(ct)) {

						show(ct, tiengviet);
					} else
						exit(ct);
				} catch (Exception e) {
					exit(ct);
				}

			}
		});
		huy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				c.cancel();

			}
		});

		c.show();
	}

	/**
	 * Builds the list dialog. LoadData fetches url while the progress bar is shown, then calls
	 * xuli with contactList filled.
	 */
	static void show(final Context ct, final boolean tiengviet) {

		final Dialog dialog = new Dialog(ct);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.listadmod);

		final ListView lv = (ListView) dialog.findViewById(R.id.lvListApp);

		new LoadData(ct, (ProgressBar) dialog.findViewById(R.id.progressBar1)) {

			@Override
			public void xuli() {

				// An empty result ends the app instead of showing an empty list.
				if (contactList.size() < 1) {
					exit(ct);
				} else {
					isshow = true;
					((LinearLayout) dialog.findViewById(R.id.ll_list))

					.setVisibility(View.VISIBLE);
					lv.setAdapter(new AdapterList(ct, contactList, tiengviet));

				}
			};
		}.execute(url);
		// The tapped position indexes the static LoadData.contactList, so it must stay in the same
		// order as the adapter's list. The market: URI opens the store page for that package.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id="
								+ LoadData.contactList.get(arg2)
										.getPackage_name()));
				ct.startActivity(myIntent);

			}

		});

		// Closing the list ends the app rather than going back to the exit dialog.
		TextView tv_close = (TextView) dialog.findViewById(R.id.tv_close);
		tv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				exit(ct);
			}
		});
		if (!tiengviet)
			((TextView) dialog.findViewById(R.id.tv_title))
					.setText("Recommend apps");

		dialog.show();

	}

	/**
	 * True only when an active network exists and reports itself connected.
	 */
	static boolean isOnline(Context ct) {
		ConnectivityManager connMgr = (ConnectivityManager) ct
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		else
			return false;
	}

	/**
	 * Sends the user to the home screen, then kills the process; System.exit(1) follows as a
	 * second way to end it.
	 */
	static void exit(Context ct) {
		Intent in = new Intent(Intent.ACTION_MAIN);
		in.addCategory(Intent.CATEGORY_HOME);
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ct.startActivity(in);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}
}
