package com.ixnotix.walls;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.a.c;
import com.a.a.a.p;
import com.android.network.ImageRequests;
import com.android.objects.ImageData;
import com.android.utils.Logger;
import com.android.utils.Prefs;
import com.android.utils.StoragePaths;
import com.b.a.b.d_2;
import com.google.a.e;

import a.a.a.a.e_2;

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
        imageData = new e().a(intent.getStringExtra("Category"), ImageData.class);
        handleImage = intent.getBooleanExtra("isHandleimage", false);
        int start = Integer.parseInt(intent.getStringExtra("start"));
        ((TextView) findViewById(R.id.image_position_text)).setText(
                getString(R.string.image_position_text, start + 1, intent.getStringExtra("total")));
        d_2.a().a(getImageUrl(), (ImageView) findViewById(R.id.image_view));
        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
    }

    private String getImageUrl() {
        return ImageRequests.getImageUrl(this, imageData,
                Prefs.getInt(this, "image_quality_frequency", 720), false);
    }

    private void saveImage() {
        new com.a.a.a.a_2().a(this, getImageUrl(), new p(), new c() {
            @Override
            public void a(int statusCode, e_2[] headers, byte[] body) {
                try {
                    File folder = new File(StoragePaths.sdCardPath);
                    folder.mkdirs();
                    File file = new File(folder, imageData.name);
                    Files.write(file.toPath(), body);
                    if (handleImage) {
                        setResult(RESULT_OK, new Intent().putExtra("sdcardPath", file.getAbsolutePath()));
                        finish();
                    } else {
                        dialogHelper.showMessage(getActivity(), getString(R.string.image_saved_msg, file.getAbsolutePath()));
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    dialogHelper.showMessage(getActivity(), getString(R.string.error_image_load_failed_msg));
                }
            }

            @Override
            public void a(int statusCode, e_2[] headers, byte[] body, Throwable error) {
                Logger.e(error);
                dialogHelper.showMessage(getActivity(), getString(R.string.error_image_load_failed_msg));
            }
        });
    }
}
