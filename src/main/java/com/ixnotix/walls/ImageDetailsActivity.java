/*
 * Reads its extras in onCreate and shows the image at the width stored as image_quality_frequency.
 * The save button downloads that same URL again and writes the bytes into the saved-images folder
 * under the image's server name, ending in a toast or, for a pick, in setResult and finish.
 */
package com.ixnotix.walls;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.network.ImageRequests;
import com.android.objects.ImageData;
import com.android.utils.Logger;
import com.android.utils.Prefs;
import com.android.utils.StoragePaths;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.nio.file.Files;

/**
 * Shows one image (extras: start, total, Category = the item's JSON, isHandleimage) and saves it
 * into StoragePaths.sdCardPath. For a pick, the saved file's path goes back as "sdcardPath".
 */
public class ImageDetailsActivity extends BaseActivity {
    private ImageData imageData;
    private boolean handleImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_details);
        Intent intent = getIntent();
        // The "Category" extra must hold one ImageData as JSON; only its name is used here.
        imageData = new Gson().fromJson(intent.getStringExtra("Category"), ImageData.class);
        handleImage = intent.getBooleanExtra("isHandleimage", false);
        // start must be decimal text or parseInt throws; it is shown 1-based, so start "0" with
        // total "40" shows 1 and 40.
        int start = Integer.parseInt(intent.getStringExtra("start"));
        ((TextView) findViewById(R.id.image_position_text)).setText(
                getString(R.string.image_position_text, start + 1, intent.getStringExtra("total")));
        // The ImageLoader is initialised in MyApplication.onCreate, which runs before any
        // activity.
        ImageLoader.getInstance().displayImage(getImageUrl(), (ImageView) findViewById(R.id.image_view));
        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
    }

    private String getImageUrl() {
        // With no stored width this asks for 720; asStored is false, so the stored width always
        // goes into the URL.
        return ImageRequests.getImageUrl(this, imageData,
                Prefs.getInt(this, "image_quality_frequency", 720), false);
    }

    private void saveImage() {
        // Saving fetches the display-width URL, so the file has the same width as what is shown.
        new AsyncHttpClient().get(this, getImageUrl(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                try {
                    File folder = new File(StoragePaths.sdCardPath);
                    // mkdirs returning false, as when the folder exists, is ignored; a real
                    // failure surfaces when the write throws.
                    folder.mkdirs();
                    File file = new File(folder, imageData.name);
                    // Files.write with no options creates or truncates, so a second save of the
                    // same name replaces the file.
                    Files.write(file.toPath(), body);
                    if (handleImage) {
                        setResult(RESULT_OK, new Intent().putExtra("sdcardPath", file.getAbsolutePath()));
                        finish();
                    } else {
                        dialogHelper.showMessage(getActivity(), getString(R.string.image_saved_msg, file.getAbsolutePath()));
                    }
                } catch (Exception e) {
                    // Any write failure ends in the same toast as a failed download.
                    Logger.e(e);
                    dialogHelper.showMessage(getActivity(), getString(R.string.error_image_load_failed_msg));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                Logger.e(error);
                dialogHelper.showMessage(getActivity(), getString(R.string.error_image_load_failed_msg));
            }
        });
    }
}
