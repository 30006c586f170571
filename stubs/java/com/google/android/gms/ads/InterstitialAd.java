/*
 * Stand-in for AdMob's interstitial (play-services-ads is not served here): it loads like the
 * banner stand-in, so a load reports onAdFailedToLoad to its listener; show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private final AdView adView;

	public InterstitialAd(Context context) {
		adView = new AdView(context);
	}

	public void setAdUnitId(String adUnitId) {
		adView.setAdUnitId(adUnitId);
	}

	public void setAdListener(AdListener adListener) {
		adView.setAdListener(adListener);
	}

	public void loadAd(AdRequest request) {
		adView.loadAd(request);
	}

	public void show() {
	}
}
