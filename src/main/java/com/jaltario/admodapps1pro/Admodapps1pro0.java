/*
 * Fetches a text list of promoted apps, picks up to six at random, downloads each entry's image in
 * the background and shows the images as tappable banners in a dialog. Tapping a banner opens its
 * link, reports a click and ends the process. The static exit prompt (thoat) picks an online or
 * offline layout. Its exit button either starts this task, re-shows a banner dialog that was
 * already built, or sends the user to the home screen. The static field show is shared between the
 * task, the banner dialog and the exit prompt's countdown, which leaves the app only while show is
 * still 0.
 */
package com.jaltario.admodapps1pro;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import anhvien.aocuoi.atools.MyScheRcv;
import anhvien.aocuoi.atools.Config;
import anhvien.aocuoi.atools.Prefs;

import com.jaltario.admod.R;
import com.jaltario.appmore.chitiet.ServiceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

/**
 * Runs as an AsyncTask: the input is the raw list text, the result is one bitmap per chosen entry,
 * and it also listens for taps on the banner images.
 */
@SuppressLint("NewApi")
public class Admodapps1pro0 extends AsyncTask<String, Void, Bitmap[]> implements
		View.OnClickListener {
	Context ct;
	String link = null;
	/**
	 * Indices into mangdata chosen by locmang; -1 marks a slot not yet filled.
	 */
	int[] mang;
	/**
	 * Every parsed entry except the one pointing at this app's own package.
	 */
	ArrayList<GetData> mangdata = new ArrayList<GetData>();
	/**
	 * The chosen entries, in display order; banner view ids are indexes into this list.
	 */
	ArrayList<GetData> mangcanlay = new ArrayList<GetData>();
	/**
	 * Static so the exit prompt can show a banner dialog built by an earlier task again.
	 */
	static Dialog dialog;
	ProgressDialog pb;
	/**
	 * Values used: 0 means no banner dialog is built or loading yet, 1 means loading finished or
	 * the dialog was closed, and 2 means loading or showing; -1 is set briefly by the constructor.
	 */
	static int show = 0;
	/**
	 * Counts exit-button presses across prompts; the second press leaves at once.
	 */
	static int clickCount = 0;
	static Dialog exitDialog;
	static int R_layout;
	static String title2 = "";
	static String link1;

	public Admodapps1pro0(Context ct) {
		// Writes the static field; onPreExecute overwrites it with 2 as soon as execute is called.
		this.show = -1;
		this.ct = ct;
		this.pb = new ProgressDialog(ct);
	}

	public static void showsdialog(Context ct, Boolean check) {
		try {
			thoat(ct, check);
		} catch (Exception e) {
		}
	}

	@SuppressLint("NewApi")
	public static void init(Context ct, String key, String value) {
		// Stores the key/value pair and lifts the thread policy so network calls on the main
		// thread, such as putclick from onClick, do not throw; this is done only above
		// Gingerbread, while the config load always runs.
		Log.d("Khoi tao", "Khoi tao");
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				Prefs.getInstance(ct).setString(key, value);
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
		} catch (Exception e) {
		}
		MyScheRcv.loadConfig(ct);
	}

	@Override
	protected void onPreExecute() {
		// Marks loading before the progress dialog appears, so the exit prompt's countdown does
		// not leave meanwhile.
		show = 2;
		pb.show();
		super.onPreExecute();
	}

	/**
	 * Takes the value after the first "=" (for example a package query parameter) and returns
	 * false only when it equals this app's package name.
	 */
	boolean check(String s) {
		// A string with no "=" gives one piece, so the entry is kept.
		String[] a = s.split("=");
		boolean check = true;
		if (a.length > 1 && a[1].equals(ct.getPackageName())) {
			check = false;
		}
		return check;
	}

	@Override
	protected Bitmap[] doInBackground(String... arg0) {
		Log.e("", "da");
		Bitmap[] bm = null;
		// Offline, or with an empty list, bm stays null and onPostExecute shows nothing.
		boolean check = isOnline(ct);
		try {
			if (check) {
				xulidulieu(arg0[0]);
				locmang();
				if (mangcanlay.size() > 0) {
					bm = new Bitmap[mangcanlay.size()];
					for (int j = 0; j < mangcanlay.size(); j++) {
						link = mangcanlay.get(j).getlinkch();
						URL url = new URL(mangcanlay.get(j).getlinkimage());
						HttpURLConnection connection = (HttpURLConnection) url
								.openConnection();
						connection.setDoInput(true);
						connection.connect();
						InputStream is = connection.getInputStream();
						// BitmapFactory returns null for data it cannot decode, leaving that
						// banner blank.
						Bitmap myBitmap = BitmapFactory.decodeStream(is);
						is.close();
						connection.disconnect();
						bm[j] = myBitmap;
					}
				}
			}
			return bm;
		} catch (IOException e) {
			Log.e("Tai anh", e.getMessage());
			bm = null;
		}
		return bm;
	}

	@Override
	protected void onPostExecute(Bitmap[] result) {
		show = 1;
		if (pb != null && pb.isShowing()) {
			pb.dismiss();
		}
		// A null result leaves show at 1, so the exit prompt finds no dialog and resets show to 0.
		if (result != null) {
			dialogthongtin(result);
		}
		super.onPostExecute(result);
	}

	protected void dialogthongtin(Bitmap[] bm) {
		dialog = new Dialog(ct);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		FrameLayout fl1 = new FrameLayout(ct);
		FrameLayout fl = new FrameLayout(ct);
		ScrollView sc = new ScrollView(ct);
		LinearLayout ll = new LinearLayout(ct);
		ViewGroup.LayoutParams paramFrameLayout = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		fl.setLayoutParams(paramFrameLayout);

		// One ImageView per chosen entry, matching bm index for index.
		ImageView[] im1 = new ImageView[mangcanlay.size()];
		// Close icon placed at the top right over the scrolling list.
		ImageView im2 = new ImageView(ct);
		fl1.setMinimumWidth(getsize(480));
		LayoutParams param = new android.widget.FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT);
		im2.setLayoutParams(param);
		LayoutParams paramll = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, Gravity.LEFT);
		ll.setLayoutParams(paramll);

		LayoutParams paramsc = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, Gravity.CENTER);
		fl.setLayoutParams(paramsc);
		ll.setGravity(Gravity.CENTER);
		ll.setPadding(0, getsize(15), 0, 0);
		ll.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < im1.length; i++) {
			im1[i] = new ImageView(ct);
			im1[i].setMinimumWidth(getsize(480));
			im1[i].setMinimumHeight(getsize(70));
			ll.addView(im1[i]);
			im1[i].setPadding(getsize(2), getsize(5), getsize(2), 0);
			im1[i].setImageBitmap(bm[i]);
			// The id equals the list index, which is how onClick maps a tap back to its entry.
			im1[i].setId(i);
			im1[i].setOnClickListener(this);
			// Reports a view for each banner as it is added.
			putview(mangcanlay.get(i).getid());
		}
		sc.addView(ll);
		fl.addView(sc);
		fl.addView(im2);
		fl1.setBackground(new ColorDrawable(Color.parseColor("#ffffff")));
		fl1.addView(fl);
		dialog.setContentView(fl1);
		im2.setImageResource(R.drawable.iconquangcao);
		// Closing the banners goes straight to exit, so the app still leaves.
		im2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.cancel();
				show = 1;
				exit(ct);
			}
		});
		// Not cancelable, so back does not dismiss it; only the close icon or a banner tap ends
		// it.
		dialog.setCancelable(false);
		dialog.show();
		// Set after show(), so the countdown started by the exit button sees 2 and does not leave.
		show = 2;
	}

	static boolean isOnline(Context ct) {
		ConnectivityManager connMgr = (ConnectivityManager) ct
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnected());
	}

	/**
	 * The check argument selects the titlev prompts, otherwise the English titlea ones. Being
	 * online selects the layout with the download option (prompt 0); offline uses the plain exit
	 * layout (prompt 1).
	 */
	static void thoat(final Context ct, boolean check) {
		exitDialog = new Dialog(ct);

		String[] titlev = { "Bạn có muốn tải thêm ứng dụng hay nữa không?",
				"Bạn có muốn thoát không?" };
		String[] titlea = { "Do you want to download more apps,games?",
				"Do you want to exit?" };
		String[] title = null;
		if (check) {
			title = titlev;
		} else {
			title = titlea;
		}
		if (isOnline(ct)) {
			title2 = title[0];
			link1 = "http://moreapps.example";
			R_layout = R.layout.dialogthoat_admod;
		} else {
			title2 = title[1];
			link1 = "http://moreapps.example";
			R_layout = R.layout.dialogthoatkhongcomang_admod;
		}
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		exitDialog.setContentView(R_layout);
		// If the layout has no bt_co, the exception is swallowed and setup continues with the
		// other buttons.
		try {
			Button co = (Button) exitDialog.findViewById(R.id.bt_co);
			if (!check) {
				co.setText("Yes");
			}
			co.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i1 = new Intent(Intent.ACTION_VIEW);
					i1.setData(Uri.parse(link1));
					ct.startActivity(i1);
					System.exit(0);
				}
			});
		} catch (Exception e) {
		}
		Button khong = (Button) exitDialog.findViewById(R.id.bt_thoat);
		Button huy = (Button) exitDialog.findViewById(R.id.bt_huy);
		if (!check) {
			if (isOnline(ct)) {
				khong.setText("Exit");
				huy.setText("Cancel");
			} else {
				khong.setText("Yes");
				huy.setText("No");
			}
		}
		TextView titleexit = (TextView) exitDialog
				.findViewById(R.id.tv_titleexit);
		titleexit.setText("" + title2);

		khong.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Leave the app after 5 seconds unless the ad dialog took over
				CountDownTimer cdt = new CountDownTimer(5000, 1000) {

					public void onTick(long millisUntilFinished) {
					}

					public void onFinish() {
						if (show == 0) {
							exit(ct);
						}
					}
				};
				cdt.start();
				clickCount++;
				if (clickCount == 2) {
					exit(ct);
				}
				try {
					if (isOnline(ct)) {
						if (show == 0) {
							new Admodapps1pro0(ct).execute(Config.adRecords);
							show = 1;
						}
						if (show == 1) {
							if (dialog != null) {
								dialog.show();
							} else {
								show = 0;
							}
						}
					} else {
						exit(ct);
					}
				} catch (Exception e) {
					exit(ct);
				}
			}
		});
		huy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exitDialog.cancel();
			}
		});
		exitDialog.show();
		Log.d("Show", "Show" + exitDialog.isShowing());

	}

	/**
	 * Converts dp to pixels; at a display density of 2.0, getsize(480) returns 960.
	 */
	int getsize(int i) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i,
				ct.getResources().getDisplayMetrics());

	}

	@Override
	public void onClick(View arg0) {
		int check = arg0.getId();
		// Only the entry whose index equals the tapped view's id is used.
		for (int i = 0; i < mangcanlay.size(); i++) {
			if (check == i) {
				if (mangcanlay.get(i).getlinkch() != null) {
					Intent i1 = new Intent(Intent.ACTION_VIEW);
					i1.setData(Uri.parse(mangcanlay.get(i).getlinkch()));
					ct.startActivity(i1);
					// Runs on the calling thread before System.exit, relying on the policy set in
					// init.
					putclick(mangcanlay.get(i).getid());
					System.exit(0);
				}
			}
		}
	}

	void putview(final String id) {
		try {
			// Each view report gets its own thread so building the dialog is not held up.
			new Thread(new Runnable() {
				public void run() {
					String link = "http://stats.moreapps.example/count.php?type=views&ads_id="
							+ id;
					final ServiceHandler request = new ServiceHandler();
					request.makeServiceCall(link, ServiceHandler.GET);
					Log.e("ID", "" + id);
				}
			}).start();
		} catch (Exception e) {
			Log.e("Tai anh", e.getMessage());
		}
	}

	void putclick(String id) {
		final ServiceHandler request = new ServiceHandler();
		String link = "http://stats.moreapps.example/count.php?type=clicks&ads_id="
				+ id;
		request.makeServiceCall(link, ServiceHandler.GET);
	}

	static void exit(Context ct) {
		// Moves to the home screen first, then kills the process.
		Intent exit = new Intent(Intent.ACTION_MAIN);
		exit.addCategory(Intent.CATEGORY_HOME);
		exit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ct.startActivity(exit);
		System.exit(0);
	}

	void xulidulieu(String s) {
		// Rows end with "</br>", so the piece after the last separator is skipped. Each row is
		// name#link#image#id, passed to GetData in that order.
		String temp[] = s.split("</br>");
		for (int i = 0; i < temp.length - 1; i++) {
			String tm[] = temp[i].split("#");

			if (check(tm[1])) {
				mangdata.add(new GetData(tm[0].trim(), tm[1].trim(), tm[2]
						.trim(), tm[3].trim()));
			}
		}
	}

	void locmang() {
		// Picks min(6, size) distinct indices by redrawing repeats. With 10 entries it picks 6 in
		// random order; with 3 entries it picks all 3, shuffled; with 0 entries it picks none.
		if (mangdata.size() > 6) {
			mang = new int[6];
		} else {
			mang = new int[mangdata.size()];
		}
		for (int q = 0; q < mang.length; q++) {
			// Prefilling with -1 keeps index 0 from looking already taken to kt.
			mang[q] = -1;
		}
		for (int i = 0; i < mang.length; i++) {
			Random r = new Random();
			int so = r.nextInt(mangdata.size());
			if (!kt(so)) {
				mang[i] = so;
			} else {
				i--;
			}
		}
		for (int j = 0; j < mang.length; j++) {
			mangcanlay.add(mangdata.get(mang[j]));
		}
	}

	/**
	 * Linear search over the chosen slots; true means so is already used.
	 */
	boolean kt(int so) {
		for (int i = 0; i < mang.length; i++) {
			if (mang[i] == so) {
				return true;
			}
		}
		return false;
	}
}
