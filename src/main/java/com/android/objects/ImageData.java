package com.android.objects;

import com.google.gson.annotations.SerializedName;

/**
 * One image of a page reply: its id and its file name on the server.
 */
public class ImageData {
    @SerializedName("id")
    public int id = 0;
    @SerializedName("name")
    public String name = null;
}
