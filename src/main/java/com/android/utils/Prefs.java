/*
 * Static settings access over one private SharedPreferences file named after the package, plus
 * small device helpers: connectivity, a dialog-themed context, the installed version code and date
 * formatting. updatePushSettings reads the stored push choice through the same getters and sends
 * it in one GET request whose outcome is only logged.
 */
package com.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ContextThemeWrapper;

import com.ixnotix.walls.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's settings, kept in its shared preferences.
 */
public class Prefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background; each put opens its
        // own editor.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, read as offline; a network present but not connected is
        // offline too.
        return info != null && info.isConnected();
    }

    /**
     * The activity themed for alert dialogs.
     */
    public static Context getDialogContext(Context context) {
        return new ContextThemeWrapper(context, android.R.style.Theme_Material_Light_Dialog_Alert);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Logger.e(e);
            return 0;
        }
    }

    public static String formatDate(long time, String pattern) {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe;
        // Locale.US keeps digits and month names in English, and the time zone is the device
        // default.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    /**
     * Sends the stored push choice ("send_push", "send_push_frequency") to the server.
     */
    public static void updatePushSettings(boolean userChanged, Context context) {
        // userChanged is only logged; the same values are sent either way.
        Logger.d("Prefs", "updatePushSettings userChanged:" + userChanged);
        RequestParams params = new RequestParams();
        // Unset keys send the defaults true and 1, so the request goes to server_url + "push" with
        // send_push=true and send_push_frequency=1 as query parameters.
        params.put("send_push", "" + getBoolean(context, "send_push", true));
        params.put("send_push_frequency", "" + getInt(context, "send_push_frequency", 1));
        new AsyncHttpClient().get(context, context.getString(R.string.server_url) + "push", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                Logger.d("Prefs", "push settings sent: " + statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                // A failed send is logged and not retried.
                Logger.e(error);
            }
        });
    }
}
