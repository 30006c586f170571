/*
 * Stand-in for AdMob's AdRequest (play-services-ads is not served here): the options of a load.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static final int ERROR_CODE_NO_FILL = 3;

	boolean childDirected;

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
