package com.android.sdscanner;

import android.content.Context;

/**
 * A message of the scan, made from a string resource and its arguments.
 */
public class ScanProgressListener {
    private final int messageId;
    private final Object[] args;

    public ScanProgressListener(int messageId, Object... args) {
        this.messageId = messageId;
        this.args = args;
    }

    public String getMessage(Context context) {
        return context.getString(messageId, args);
    }
}
