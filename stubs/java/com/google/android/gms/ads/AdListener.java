// Stand-in for the Google Mobile Ads listener: does nothing unless overridden.
package com.google.android.gms.ads;

public class AdListener {
	public void onAdLoaded() {
	}
}
