/*
 * Full-screen reader that shows one item of a string array resource at a time, with the title
 * taken from the array and the body loaded as an HTML asset into a WebView. Intent extras give the
 * array id in ten, the folder name in nameforder and a 1-based starting position in vt. k tracks
 * the current position, and the next and previous buttons move it within 1 to the array length,
 * then refresh the title, counter and page through doc.
 */
package com.synedex.xml;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaltario.admod.Admod;

public class read extends FragmentActivity {
	/**
	 * Current 1-based position, kept within 1 to arr.length by the navigation buttons.
	 */
	int k;
	TextView tv_stt;
	private String name;
	int vt;
	TextView title;
	String nameforder ;
	String[] arr ;
	String mang ;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, so the no-title and fullscreen
		// settings come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read);

		Admod.admodLayout(this, R.id.admob, contax.Adbanner);
		int narr = Integer.parseInt(getIntent().getStringExtra("ten"));
		title = (TextView) findViewById(R.id.tv_title);

		// Fixed title size in sp; the width, height and density read below are only logged.
		float ts = 27;
		Log.d("SIZE", "27");
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		Log.d("width", "" + width);
		Log.d("height", "" + height);
		title.setTextSize(ts);
		float f = this.getResources().getDisplayMetrics().density;
		Log.d("SIZE", "" + f);

		tv_stt = (TextView) findViewById(R.id.tv_stt);
		arr = this.getResources().getStringArray(narr);
		nameforder = getIntent().getStringExtra("nameforder");

		Log.d("LENGTH", "" + arr.length);
			 name = getIntent().getStringExtra("vt");
				vt = Integer.parseInt(name);
				k = vt;

				// Example: vt=3 with 10 entries shows 3/10 and the array's third string, at index
				// 2.
				tv_stt.setText(k + "/" + arr.length);
				title.setText(arr[vt - 1]);
				doc(vt);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();

			}
		});
		findViewById(R.id.im_chiase).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Sends this app's store link, built from the package name, as plain text to any
				// app that accepts it.
				Intent emailIntent = new Intent(Intent.ACTION_SEND);

				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						"https://play.google.com/store/apps/details?id="
								+ getPackageName());
				startActivity(emailIntent);

			}
		});
		findViewById(R.id.im_next).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Stops at the last item instead of wrapping, so next on the last item shows it
				// again.
				k++;
				if (k > arr.length) {
					k = arr.length;
				}
				title.setText(arr[k - 1]);
				doc(k);
				tv_stt.setText(k + "/" + arr.length);

			}
		});
		findViewById(R.id.im_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Stops at the first item, so back on position 1 shows it again.
				k--;
				if (k < 1) {
					k = 1;
				}
				title.setText(arr[k - 1]);
				doc(k);
				tv_stt.setText(k + "/" + arr.length);
			}
		});

	}

	@SuppressLint("NewApi")
	void doc(int k) {
		WebView wv = (WebView) findViewById(R.id.read);

		// Pages load from assets/<nameforder>/<k>.htm, so each folder needs files numbered 1 up to
		// the array length.
		wv.loadUrl("file:///android_asset/" + nameforder + "/" + k + ".htm");
		// Pinch zoom is on while the on-screen zoom buttons are hidden; setDisplayZoomControls
		// needs API 11, which the NewApi suppression covers.
		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setDisplayZoomControls(false);
	}
}
