/*
 * Loads Google Mobile Ads banners and one interstitial, using ad unit IDs that are first passed
 * through Deckey.decrypt. If decrypt throws, the stack trace is printed and the string passed in
 * is used as the ID unchanged. admodLayout adds a banner to an existing LinearLayout, and
 * admodNoLayout lays one over the activity through createLayout. admodFullScreen must run before
 * showAdmodFullScreen, because the two share the static interstitialAd field.
 */
package com.jaltario.admod;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Admod {

	/**
	 * Created and loaded by admodFullScreen and shown by showAdmodFullScreen; each admodFullScreen
	 * call replaces the previous instance.
	 */
	private static InterstitialAd interstitialAd;

	public static void admodLayout(final Context ct, final int id_layout,
			String id_admod) {
		try {
			id_admod = Deckey.decrypt(id_admod);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		final AdView mAdView = new AdView(ct);
		mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
		mAdView.setAdUnitId(id_admod);

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// The banner is attached only after a successful load. Removing it first keeps a second
		// onAdLoaded from calling addView on a view that already has a parent, which Android
		// rejects. ct must be an Activity and id_layout must be a LinearLayout, or the casts
		// throw.
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				((LinearLayout) ((Activity) ct).findViewById(id_layout))
						.removeView(mAdView);
				((LinearLayout) ((Activity) ct).findViewById(id_layout))
						.addView(mAdView);
			}
		});
	}

	public static void admodNoLayout(Context ct, String id_admod,
			Boolean isBottom) {
		try {
			id_admod = Deckey.decrypt(id_admod);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(
				ct);
		mAdView.setAdUnitId(id_admod);
		mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
		AdRequest adRequest = new AdRequest.Builder().build();
		
		mAdView.loadAd(adRequest);

		// Unlike admodLayout, the banner is attached at once, before its load finishes; ct must be
		// an Activity.
		createLayout(isBottom, mAdView, (Activity) ct);
	}

	/**
	 * Wraps the view in a RelativeLayout that fills the screen and is added over the activity's
	 * content. isbottom true pins the view to the bottom; either way it is centred horizontally.
	 * admodNoLayout ignores the returned layout.
	 */
	private static RelativeLayout createLayout(boolean isbottom, View obj,
			Activity myActivity) {
		RelativeLayout lnAd = new RelativeLayout(myActivity);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (isbottom) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		} else
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

		lnAd.addView(obj, lp);

		myActivity.addContentView(lnAd, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		return lnAd;
	}

	public static void admodFullScreen(final Context ct, String AD_UNIT_ID) {

		try {
			AD_UNIT_ID = Deckey.decrypt(AD_UNIT_ID);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		interstitialAd = new InterstitialAd(ct);
		interstitialAd.setAdUnitId(AD_UNIT_ID);

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

	}

	/**
	 * If admodFullScreen has not run, interstitialAd is null; the resulting exception is caught
	 * here and only printed.
	 */
	public static void showAdmodFullScreen() {
		try {
			interstitialAd.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
