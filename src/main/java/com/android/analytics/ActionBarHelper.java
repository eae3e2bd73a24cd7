/*
 * Static analytics and title helpers that keep no state: each tracking call builds a plain text
 * line and hands it to the GoogleAnalytics instance for the given activity.
 */
package com.android.analytics;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;

/**
 * Sends screens and events to analytics, and sets screen titles.
 */
public class ActionBarHelper {
    public static void init(Activity activity) {
        GoogleAnalytics.getInstance(activity.getApplicationContext());
    }

    public static void trackScreen(Activity activity, String screenName) {
        GoogleAnalytics.getInstance(activity).send("screen " + screenName);
    }

    public static void trackEvent(Activity activity, String category, String action, String label) {
        // Example: category "menu", action "tap" and label "share" send "event menu / tap /
        // share"; a null part appears as "null".
        GoogleAnalytics.getInstance(activity).send("event " + category + " / " + action + " / " + label);
    }

    public static void setTitle(Activity activity, String title) {
        activity.setTitle(title);
    }
}
