/*
 * One static deadline on the uptime clock shared by all callers: start(2000) at uptime 5000 keeps
 * isPending true until 7000.
 */
package com.android.utils;

import android.os.SystemClock;

/**
 * Pending for the given time after start.
 */
public class BackPressGuard {
    private static long pendingUntil = 0;

    public static void start(long millis) {
        pendingUntil = SystemClock.uptimeMillis() + millis;
    }

    public static boolean isPending() {
        return SystemClock.uptimeMillis() < pendingUntil;
    }
}
