// Adapter: the shrunk name of loopj's AsyncHttpClient (com.loopj.android:android-async-http).
package com.a.a.a;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

public class a_2 {
    private final AsyncHttpClient client = new AsyncHttpClient();

    /** Connect and response timeout, in ms. */
    public void a(int timeout) {
        client.setTimeout(timeout);
    }

    /** Follows redirects or not. */
    public void a(boolean enableRedirects) {
        client.setEnableRedirects(enableRedirects);
    }

    /** The User-Agent header. */
    public void a(String userAgent) {
        client.setUserAgent(userAgent);
    }

    /** Sends a GET of url with the params; the handler is called back on the caller's looper. */
    public void a(Context context, String url, p params, c handler) {
        client.get(context, url, params, handler);
    }

    /** Cancels the requests sent for this context. */
    public void a(Context context, boolean mayInterruptIfRunning) {
        client.cancelRequests(context, mayInterruptIfRunning);
    }
}
