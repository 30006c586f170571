/*
 * Stand-in for AdMob (play-services-ads, not served by the registries here): the listener of an
 * ad load; no ad is ever served, so only onAdFailedToLoad is reported.
 */
package com.google.android.gms.ads;

public class AdListener {

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
