/*
 * Wraps android.util.Log; e logs under the tag "Walls" and writes "null" as text when the
 * throwable has no message.
 */
package com.android.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "Walls";

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
