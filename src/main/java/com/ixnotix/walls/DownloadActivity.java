/*
 * Lists, once in onCreate, the plain files directly inside StoragePaths.sdCardPath, sorted, and
 * then launches SdScannerActivity for a result.
 */
package com.ixnotix.walls;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.sdscanner.SdScannerActivity;
import com.android.utils.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the SD scanner for the saved images' folder and lists the images saved there. For a pick
 * (extra isHandleimage), a tap returns the image's path as "sdcardPath".
 */
public class DownloadActivity extends BaseActivity {
    private static final int SCAN_REQUEST = 1;
    private final List<File> savedImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        final boolean handleImage = getIntent().getBooleanExtra("isHandleimage", false);
        // listFiles is null when the folder is missing or unreadable; the list then stays empty
        // and the empty view shows.
        File[] files = new File(StoragePaths.sdCardPath).listFiles();
        List<String> names = new ArrayList<>();
        if (files != null) {
            // Arrays.sort orders File objects by path, so names come out in lexicographic,
            // case-sensitive order on Android.
            Arrays.sort(files);
            for (File file : files) {
                // Subfolders are skipped; savedImages and names grow together, so a row's position
                // indexes its File.
                if (file.isFile()) {
                    savedImages.add(file);
                    names.add(file.getName());
                }
            }
        }
        ListView list = (ListView) findViewById(R.id.download_list);
        list.setEmptyView(findViewById(R.id.empty_text));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without the pick extra a tap does nothing.
                if (handleImage) {
                    setResult(RESULT_OK, new Intent().putExtra("sdcardPath",
                            savedImages.get(position).getAbsolutePath()));
                    finish();
                }
            }
        });
        // The scanner starts on every creation, after the list is already built from what was on
        // disk.
        startActivityForResult(new Intent(this, SdScannerActivity.class), SCAN_REQUEST);
    }
}
