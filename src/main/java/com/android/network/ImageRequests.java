package com.android.network;

import android.content.Context;
import android.net.Uri;

import com.android.objects.ImageData;
import com.ixnotix.walls.R;
import com.loopj.android.http.RequestParams;

/**
 * Addresses and parameters of the server's image requests.
 */
public class ImageRequests {
    public static String getImagesUrl(Context context) {
        return context.getString(R.string.server_url) + "images";
    }

    public static RequestParams getPageParams(Context context, String offset, String limit) {
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        params.put("limit", limit);
        return params;
    }

    /**
     * Quality is the width asked for; 0, or asStored, asks for the image as stored.
     */
    public static String getImageUrl(Context context, ImageData imageData, int quality, boolean asStored) {
        return context.getString(R.string.server_url) + "image?name=" + Uri.encode(imageData.name)
                + "&width=" + (asStored ? 0 : quality);
    }
}
