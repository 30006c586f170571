/*
 * Stand-in for AdMob's AdRequest (play-services-ads is not served here): the options of a load.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

	public static final int ERROR_CODE_NO_FILL = 3;

	boolean childDirected;

	/** No ad server: the load fails on the main thread, with the listener set at that time. */
	static void failLater(final Ad ad) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (ad.listener() != null)
					ad.listener().onAdFailedToLoad(ERROR_CODE_NO_FILL);
			}
		});
	}

	interface Ad {
		AdListener listener();
	}

	public static class Builder {

		private final AdRequest request = new AdRequest();

		public Builder tagForChildDirectedTreatment(boolean childDirected) {
			request.childDirected = childDirected;
			return this;
		}

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return request;
		}
	}
}
