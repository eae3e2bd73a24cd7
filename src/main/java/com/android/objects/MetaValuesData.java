/*
 * Plain data holder that Gson fills from JSON. Each field is bound to its key by @SerializedName.
 * Keys missing from the JSON leave the field at its initial value of null or 0.
 */
package com.android.objects;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("SpellCheckingInspection")
public class MetaValuesData {
    @SerializedName("direct_position")
    public String direct_position = null;
    @SerializedName("rate_us_count")
    public int rate_us_count = 0;
    @SerializedName("interstitial_position")
    public String interstitial_position = null;
    @SerializedName("show_ad_after_days")
    public String show_ad_after_days = null;
    @SerializedName("rotate_data")
    public int rotate_data = 0;
    @SerializedName("rotate_position")
    public String rotate_position = null;
    @SerializedName("reload_ad_view")
    public int reload_ad_view = 0;
    /**
     * The JSON key is_update maps to update_app, so renaming the field does not change the key
     * Gson reads. The same holds for current_app_version and update_app_url below.
     */
    @SerializedName("is_update")
    public int update_app = 0;
    @SerializedName("current_app_version")
    public int current_version_code = 0;
    @SerializedName("update_app_url")
    public String update_url = null;
    @SerializedName("show_progress")
    public int show_progress = 0;
}
