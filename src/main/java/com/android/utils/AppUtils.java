/*
 * Static helpers: activity start and stop reports to GoogleAnalytics, each wrapped so any
 * Exception is logged rather than thrown, and fixed typefaces for links and labels.
 */
package com.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import com.google.android.gms.analytics.GoogleAnalytics;

public class AppUtils {
    /**
     * Analytics errors are logged so they never block the lifecycle call after them.
     */
    public static void start(Activity activity) {
        try {
            GoogleAnalytics.getInstance(activity).reportActivityStart(activity);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public static void stop(Activity activity) {
        try {
            GoogleAnalytics.getInstance(activity).reportActivityStop(activity);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public static Typeface getLinkTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.ITALIC);
    }

    public static Typeface getLabelTypeface(Context context) {
        // Family names are resolved by the platform; a name it lacks falls back to the default
        // family.
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }
}
