// Stand-in for the Google Mobile Ads full-screen ad: no ad service is reached. After loadAd,
// show opens a plain full-screen dialog; before it, show does nothing.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class InterstitialAd {
	private final Context context;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * The ad counts as loaded at once. The real ad loads in the background.
	 */
	public void loadAd(AdRequest adRequest) {
		loaded = true;
	}

	public void show() {
		if (loaded) {
			Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			View ad = new View(context);
			ad.setBackgroundColor(Color.DKGRAY);
			dialog.setContentView(ad);
			dialog.show();
		}
	}
}
