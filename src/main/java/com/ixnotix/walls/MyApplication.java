/*
 * Configures the shared ImageLoader so every display caches in memory and on disk, and restores
 * the image list and total count that saveData wrote to preferences on an earlier run. Until
 * saveData is called, changes made through the setters live only in memory.
 */
package com.ixnotix.walls;

import android.app.Application;

import com.android.objects.ImageData;
import com.android.utils.Prefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Starts the image loader and keeps the cache of the images fetched so far, which saveData
 * persists and the next start reads back.
 */
public class MyApplication extends Application {
    private ArrayList<ImageData> imageList = new ArrayList<>();
    private int totalCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options).build());
        String saved = Prefs.getString(this, "image_cache", "");
        // An empty string means nothing was saved; the list then stays empty and the count stays
        // 0.
        if (saved.length() > 0) {
            // The TypeToken carries the ArrayList<ImageData> element type, which a plain class
            // literal would lose to erasure.
            imageList = new Gson().fromJson(saved,
                    new TypeToken<ArrayList<ImageData>>() {}.getType());
            totalCount = Prefs.getInt(this, "image_total_count", 0);
        }
    }

    public ArrayList<ImageData> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<ImageData> imageList) {
        // Copies the given list, so later changes to the caller's list do not reach the cache;
        // getImageList, though, returns the stored list itself.
        this.imageList = new ArrayList<>(imageList);
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void saveData() {
        Prefs.putString(this, "image_cache", new Gson().toJson(imageList));
        Prefs.putInt(this, "image_total_count", totalCount);
    }
}
