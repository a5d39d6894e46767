/*
 * An AsyncTask that picks one entry from a record string, downloads its image, and shows it in a
 * full-screen dialog that cannot be cancelled. Tapping the image opens the entry's link and exits.
 * Tapping the corner icon goes to the home screen and exits. The static init stores a key and
 * loads configuration, and showsdialog builds an exit dialog from Config values through thoat.
 * That dialog's exit button may start an Admodapps1pro0 task with Config.adRecords and reshow the
 * static dialog. The static show value links these steps: -1 after construction, 2 while loading
 * or displayed, 1 once loaded, and 0 to ask thoat for a new load.
 */
package com.jaltario.admodapps1pro;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import anhvien.aocuoi.atools.MyScheRcv;
import anhvien.aocuoi.atools.Config;
import anhvien.aocuoi.atools.Prefs;

import com.jaltario.admod.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class AdmodJaltarioFull extends AsyncTask<String, Void, Bitmap> {
	Context ct;
	static String title2 = "";

	static String link1;
	static int R_layout;

	/**
	 * Chosen in doInBackground, tested by check, and opened when the ad image is tapped.
	 */
	String link = null;
	/**
	 * show is shared by every instance and by thoat; k counts exit-button taps for the whole
	 * process.
	 */
	static int show = 0, k = 0;

	/**
	 * Holds the most recently built ad dialog; thoat reshows it when show is 1.
	 */
	static Dialog dialog;
	static Dialog c;
	ProgressDialog pb;

	public AdmodJaltarioFull(Context context) {
		show = -1;
		this.ct = context;
		pb = new ProgressDialog(context);

	}

	@SuppressLint("NewApi")
	public static void init(final Context ct, String key, String appkey) {
		Log.d("Khoi tao", "Khoi tao");

		try {
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
				Prefs.getInstance(ct).setString(key, appkey);

				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
		} catch (Exception ex) {
		}
		MyScheRcv.loadConfig(ct);
	}

	/**
	 * Any exception from thoat is swallowed, so a bad Config value or a missing view means nothing
	 * is shown.
	 */
	public static void showsdialog(final Context ct, Boolean tiengviet) {
		try {
			thoat(ct, Config.mode, Config.title, Config.link, tiengviet);
		} catch (Exception ex) {
		}

	}

	@Override
	protected void onPreExecute() {
		// 2 marks a load in progress; thoat takes no action while show is 2.
		show = 2;
		pb.show();
		super.onPreExecute();
	}

	/**
	 * Returns false only when the text after the first '=' equals this app's package. For example,
	 * "...?id=com.x" in app com.x gives false, so doInBackground picks another entry. The
	 * parameter s is not used; link is read instead.
	 */
	boolean check(String s) {
		String[] a = link.split("=");
		if (a.length < 2 || !a[1].equals(ct.getPackageName()))
			return true;
		return false;

	}

	// Entries are separated by "</br>"; each entry holds "#"-separated fields,
	// the link being second to last and the image URL last.
	@Override
	protected Bitmap doInBackground(String... arg0) {
		URL url;
		Bitmap bitmap = null;

		boolean online = isOnline(ct);
		try {
			if (online) {
				String[] s = arg0[0].split("</br>");
				String[] k;
				if (s.length == 1)
					k = s[0].split("#");

				else
					k = s[new Random().nextInt(s.length)].split("#");
				// An entry with fewer than three fields skips the download and leaves bitmap null,
				// so no dialog appears.
				if (k.length - 2 > 0) {

					link = k[k.length - 2].trim();
					// When the pick points to this app, entries are tried from the first in turn,
					// with n as the 1-based index. After s.length tries it gives up with null. An
					// entry with fewer than three fields leaves link unchanged.
					int n = 0;
					while (!check(link)) {
						if (++n > s.length)
							return null;
						k = s[n - 1].split("#");
						if (k.length - 2 > 0)
							link = k[k.length - 2].trim();
					}
					System.out.println(link);

					// The last field is fetched and decoded; decodeStream returns null for data it
					// cannot decode, which also means no dialog.
					url = new URL(k[k.length - 1]);

					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream input = connection.getInputStream();
					bitmap = BitmapFactory.decodeStream(input);
					input.close();
					connection.disconnect();
					return bitmap;
				}
			}
		} catch (IOException e) {

		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// Set to 1 even when result is null, so thoat treats the load as finished.
		show = 1;
		if (pb != null && pb.isShowing()) {
			pb.dismiss();
		}
		if (result != null) {

			dialogthongtin(result);

		}
		super.onPostExecute(result);
	}

	protected void dialogthongtin(Bitmap bm) {

		dialog = new Dialog(ct);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Must come before setContentView, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout ll = new FrameLayout(ct);
		ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		ImageView im1 = new ImageView(ct);

		ImageView im2 = new ImageView(ct);

		// 480×800 dp is converted to pixels for the image's minimum size; at density 2.0 that is
		// 960×1600 px.
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				480, ct.getResources().getDisplayMetrics());

		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				800, ct.getResources().getDisplayMetrics());
		im1.setMinimumHeight(height);
		im1.setMinimumWidth(width);

		im1.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				Gravity.CENTER));
		// With only Gravity.RIGHT, FrameLayout puts the icon in the top-right corner over the
		// image.
		im2.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT));
		ll.addView(im1);
		ll.addView(im2);

		dialog.setContentView(ll);

		im2.setImageResource(R.drawable.iconquangcao);
		im1.setImageBitmap(bm);
		im1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (link != null) {

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(link));
					ct.startActivity(intent);
					// Opens the link, then ends the process.
					System.exit(0);

				}

			}
		});
		im2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				show = 1;
				// Closing the ad sends the user to the home screen and exits, rather than
				// returning to the app.
				Intent in = new Intent(Intent.ACTION_MAIN);
				in.addCategory(Intent.CATEGORY_HOME);
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ct.startActivity(in);
				System.exit(0);
			}
		});

		// Not cancelable, so the back key does not dismiss it; only the two images close it.
		dialog.setCancelable(false);
		dialog.show();
		show = 2;

	}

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
	 * Online, mode 0 uses the server title and link, and mode -1 uses the built-in title[0]. Any
	 * other mode leaves title2, link1 and R_layout with whatever values they last held. Offline
	 * always uses title[1] and the offline layout.
	 */
	static void thoat(final Context ct, int mode, String titleValue,
			String linkValue, boolean tiengviet) {

		c = new Dialog(ct);
		String[] titlev = { "Bạn có muốn tải thêm ứng dụng hay nữa không?",
				"Bạn có muốn thoát không?" };
		String[] titlea = { "Do you want to visit our store?",
				"Do you want to exit?" };
		String[] title;
		if (tiengviet)

			title = titlev;
		else
			title = titlea;
		if (isOnline(ct)) {
			if (mode == 0) {
				title2 = titleValue;
				link1 = linkValue;
				R_layout = R.layout.dialogthoat_admod;
			} else if (mode == -1) {
				title2 = title[0];
				link1 = "http://apps-store.example";
				R_layout = R.layout.dialogthoat_admod;
			}
		} else {
			title2 = title[1];
			link1 = "http://apps-store.example";
			R_layout = R.layout.dialogthoatkhongcomang_admod;

		}
		c.requestWindowFeature(Window.FEATURE_NO_TITLE);
		c.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		c.setContentView(R_layout);
		// If bt_co is not found, the exception is swallowed and the dialog is shown without a yes
		// handler.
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

				k++;
				// A second tap anywhere in the process goes home and exits at once.
				if (k == 2) {
					Intent in = new Intent(Intent.ACTION_MAIN);
					in.addCategory(Intent.CATEGORY_HOME);
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ct.startActivity(in);
					System.exit(0);
				}
				try {
					if (isOnline(ct)) {
						// Both checks run in the same tap. Example: with show at 0 and dialog
						// null, a task starts and show becomes 1, then dialog is still null so
						// show returns to 0, and the next tap starts another task. With show at -1
						// or 2 neither branch acts.
						if (show == 0) {
							new Admodapps1pro0(ct).execute(Config.adRecords);
							show = 1;

						}
						if (show == 1) {
							if (dialog != null)
								dialog.show();
							else
								show = 0;
						}
					} else {
						Intent in = new Intent(Intent.ACTION_MAIN);
						in.addCategory(Intent.CATEGORY_HOME);
						in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ct.startActivity(in);
						System.exit(0);
					}
				} catch (Exception e) {
					Intent in = new Intent(Intent.ACTION_MAIN);
					in.addCategory(Intent.CATEGORY_HOME);
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ct.startActivity(in);
					System.exit(0);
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
		Log.d("Show", "Show" + c.isShowing());
	}
}
