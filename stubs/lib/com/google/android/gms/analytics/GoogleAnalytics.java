// Stand-in for Google Analytics (a Google service, not rebuilt here): it logs each hit under the
// tag "GoogleAnalytics" and sends nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public void reportActivityStart(Activity activity) {
        send("start " + activity.getClass().getSimpleName());
    }

    public void reportActivityStop(Activity activity) {
        send("stop " + activity.getClass().getSimpleName());
    }

    /** One hit: a screen view or an event. */
    public void send(String hit) {
        Log.i("GoogleAnalytics", hit);
    }
}
