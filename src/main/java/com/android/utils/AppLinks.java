/*
 * Opens Play Store market: URIs with an ACTION_VIEW intent; rating goes to the same details page
 * as the store link. If no installed app handles market: links, startActivity throws
 * ActivityNotFoundException to the caller.
 */
package com.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixnotix.walls.R;

/**
 * Links into the app store.
 */
public class AppLinks {
    private static void open(Activity activity, String uri) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    public static void openStorePage(Activity activity) {
        open(activity, "market://details?id=" + activity.getPackageName());
    }

    public static void openRateApp(Activity activity) {
        openStorePage(activity);
    }

    public static void openMoreApps(Activity activity) {
        open(activity, "market://search?q=pub:" + Uri.encode(activity.getString(R.string.developer_name)));
    }
}
