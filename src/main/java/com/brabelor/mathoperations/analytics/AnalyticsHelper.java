/*
 * Wraps the EasyTracker analytics library behind one shared static instance that always holds the
 * most recently supplied activity. getInstance rebinds that instance's activity and context on
 * each call, so every activity should fetch it before calling onStart. onStart stores the tracking
 * id, starts activity tracking, looks up a tracker and sends a start event; onStop sends a stop
 * event and then stops activity tracking.
 */
package com.brabelor.mathoperations.analytics;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;

public class AnalyticsHelper {
	Context context;
	Activity activity;
	static AnalyticsHelper analyticsHelper;
	String strGoogle_Analytics_ID;

	/**
	 * Rebinding matters because TrackScreen, onStart and onStop all read these fields; otherwise
	 * an earlier activity would be handed to activityStart.
	 */
	public static AnalyticsHelper getInstance(Activity activity) {
		if (analyticsHelper != null) {
			analyticsHelper.activity = activity;
			analyticsHelper.context = activity;
			return analyticsHelper;
		} else {
			analyticsHelper = new AnalyticsHelper(activity);
			return analyticsHelper;
		}
	}

	private AnalyticsHelper(Activity context) {
		this.context = context;
		activity = context;
	}

	/**
	 * Sends nothing until the static instance exists; onStart and onStop pass a null value.
	 */
	public void TrackEvent(String category, String title, String description,
			Long value) {
		if (analyticsHelper != null) {
			EasyTracker.getInstance(analyticsHelper.context).send(
					MapBuilder.createEvent(category, title, description, value)
							.build());
		}
	}

	public void TrackScreen(String screenName) {
		final EasyTracker easyTracker = EasyTracker.getInstance(activity);
		easyTracker.set("&cd", "Screen_" + screenName);
		// Send a screen view.
		easyTracker.send(MapBuilder.createAppView().build());
	}

	public void onStart(final String strGoogle_Analytics_ID,
			final String strActivityName) {
		analyticsHelper.strGoogle_Analytics_ID = strGoogle_Analytics_ID;
		EasyTracker.getInstance(analyticsHelper.context).activityStart(
				analyticsHelper.activity);
		GoogleAnalytics.getInstance(analyticsHelper.context).getTracker(
				strGoogle_Analytics_ID);
		TrackEvent(strActivityName, strActivityName + " Screen Started",
				strActivityName + " Screen Viewed", null);
	}

	public void onStop(final String strActivityName) {
		TrackEvent(strActivityName, strActivityName + " Screen Stopped",
				strActivityName + " Screen Closed", null);
		EasyTracker.getInstance(analyticsHelper.context).activityStop(
				analyticsHelper.activity);
	}
}
