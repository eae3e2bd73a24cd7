// Adapter: the shrunk name of Universal Image Loader's ImageLoader
// (com.nostra13.universalimageloader:universal-image-loader); MyApplication initialises it.
package com.b.a.b;

import android.widget.ImageView;

import com.b.a.b.f.a_2;
import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 {
    private static final d_2 instance = new d_2();

    public static d_2 a() {
        return instance;
    }

    private ImageLoader loader() {
        return ImageLoader.getInstance();
    }

    /** Shows the image at uri in view, telling listener of the load. */
    public void a(String uri, ImageView view, a_2 listener) {
        loader().displayImage(uri, view, listener);
    }

    public void a(String uri, ImageView view) {
        loader().displayImage(uri, view);
    }

    /** Cancels the view's pending load. */
    public void a(ImageView view) {
        loader().cancelDisplayTask(view);
    }

    public void d() {
        loader().clearMemoryCache();
    }

    public void c() {
        loader().clearDiskCache();
    }

    /** Stops the pending loads. */
    public void b() {
        loader().stop();
    }
}
