// Adapter: the shrunk name of Universal Image Loader's ImageLoadingListener: a(uri, view) started,
// a(uri, view, bitmap) done, a(uri, view, reason) failed, b(uri, view) cancelled.
package com.b.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public abstract class a_2 implements ImageLoadingListener {
    public abstract void a(String uri, View view);

    public abstract void a(String uri, View view, Bitmap loadedImage);

    public abstract void a(String uri, View view, com.b.a.b.a.b failReason);

    public abstract void b(String uri, View view);

    @Override
    public void onLoadingStarted(String uri, View view) {
        a(uri, view);
    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
        a(uri, view, loadedImage);
    }

    @Override
    public void onLoadingFailed(String uri, View view, FailReason failReason) {
        a(uri, view, new com.b.a.b.a.b(failReason));
    }

    @Override
    public void onLoadingCancelled(String uri, View view) {
        b(uri, view);
    }
}
