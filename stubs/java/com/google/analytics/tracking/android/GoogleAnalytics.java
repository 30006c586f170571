/*
 * Stand-in for Google Analytics v3's GoogleAnalytics (no registry serves the library): hands out
 * one logging Tracker per tracking id.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;
	private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();

	public static GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public Tracker getTracker(String trackingId) {
		if (!trackers.containsKey(trackingId)) {
			Tracker tracker = new Tracker();
			tracker.set("&tid", trackingId);
			trackers.put(trackingId, tracker);
		}
		return trackers.get(trackingId);
	}
}
