/*
 * Gson model of the status reply; each field takes the JSON key in its annotation and keeps its
 * default when that key is absent.
 */
package com.android.objects;

import com.google.gson.annotations.SerializedName;

/**
 * The app's status reply.
 */
public class ResponceData {
    @SerializedName("statuscode")
    public int statuscode = 0;
    @SerializedName("disabled_ad")
    public int disabled_ad = 0;
    @SerializedName("meta_values")
    public MetaValuesData meta_values = null;
}
