// Adapter: the shrunk name of loopj's AsyncHttpResponseHandler: c() start, d() finish,
// a(status, headers, body) success, a(status, headers, body, error) failure.
package com.a.a.a;

import a.a.a.a.e_2;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public abstract class c extends AsyncHttpResponseHandler {
    public void c() {
    }

    public void d() {
    }

    public abstract void a(int statusCode, e_2[] headers, byte[] body);

    public abstract void a(int statusCode, e_2[] headers, byte[] body, Throwable error);

    @Override
    public void onStart() {
        c();
    }

    @Override
    public void onFinish() {
        d();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        a(statusCode, e_2.of(headers), body);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        a(statusCode, e_2.of(headers), body, error);
    }
}
