package com.android.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page reply: the status, the number of images on the server (as text) and the page's images.
 */
public class Category {
    @SerializedName("statuscode")
    public int statuscode = 0;
    @SerializedName("total_count")
    public String total_count = null;
    @SerializedName("imageData")
    public List<ImageData> imageData = null;
}
