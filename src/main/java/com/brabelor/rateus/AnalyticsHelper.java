/*
 * Sends events and screen views to Google Analytics through EasyTracker, using one shared
 * instance. getInstance rebinds that instance to the calling activity each time. onStart and
 * onStop pair with the activity lifecycle: onStart stores the tracking ID, starts activity
 * tracking and logs a start event, and onStop logs a stop event before stopping tracking.
 */
package com.brabelor.rateus;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Map;

public class AnalyticsHelper {
    static AnalyticsHelper analyticsHelper;
    Context context;
    String strGoogle_Analytics_ID;
    Activity activity;

    private AnalyticsHelper(Activity context) {
        this.context = context;
        this.activity = context;
    }

    /**
     * The constructor is private, so the static instance is always set here before any instance
     * method can run; that is why TrackEvent's null check passes when it is reached this way.
     */
    public static AnalyticsHelper getInstance(Activity context) {
        if (analyticsHelper != null) {
            analyticsHelper.activity = context;
            analyticsHelper.context = context;
            return analyticsHelper;
        } else {
            analyticsHelper = new AnalyticsHelper(context);
            return analyticsHelper;
        }
    }

    public void TrackEvent(String strCategory, String strAction, String strLabel, Long lIntvalue) {
        if (analyticsHelper != null) {
            Map<String, String> map = MapBuilder.createEvent(strCategory, strAction, strLabel,
                    lIntvalue).build();

            EasyTracker easyTracker = EasyTracker.getInstance(analyticsHelper.context);
            easyTracker.send(map);
        }
    }

    public void TrackScreen(String screenName) {
        EasyTracker easyTracker = EasyTracker.getInstance(activity);
        // The screen name is set on the tracker with a Screen_ prefix before the app-view hit is
        // sent, so Home becomes Screen_Home.
        easyTracker.set("&cd", "Screen_" + screenName);
        easyTracker.send(MapBuilder.createAppView().build());
    }

    public void onStart(String strID, String strScreenName) {
        analyticsHelper.strGoogle_Analytics_ID = strID;
        EasyTracker.getInstance(analyticsHelper.context).activityStart(analyticsHelper.activity);

        GoogleAnalytics.getInstance(analyticsHelper.context).getTracker(strID);
        TrackEvent(strScreenName, strScreenName + " Screen Started", strScreenName + " Screen Viewed", null);
    }

    public void onStop(String strScreenName) {
        TrackEvent(strScreenName, strScreenName + " Screen Stopped", strScreenName + " Screen Closed", null);
        EasyTracker.getInstance(analyticsHelper.context).activityStop(analyticsHelper.activity);
    }
}
