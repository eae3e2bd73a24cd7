/*
 * Runs SdScannerActivity under Robolectric against a temporary folder used as the storage root,
 * and checks which paths reach Robolectric's media-scanner shadow. scan() points the root at the
 * folder, builds the activity, pumps the main looper until the activity finishes, and requires
 * RESULT_OK before the tests inspect the recorded paths.
 */
package com.android.sdscanner;

import static com.ixnotix.walls.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ProgressBar;

import com.android.utils.StoragePaths;
import com.ixnotix.walls.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SdScannerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    SdScannerActivity scan() throws Exception {
        // Set before buildActivity so the activity created by setup() scans the temporary folder
        // rather than a previous test's root.
        StoragePaths.sdCardPath = folder.getRoot().getPath();
        SdScannerActivity activity = Robolectric.buildActivity(SdScannerActivity.class).setup().get();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return activity;
    }

    @Test
    public void scanHandsEveryFileToTheMediaScanner() throws Exception {
        for (String name : new String[]{"a.png", "b.png", "c.png"}) folder.newFile(name);
        folder.newFolder("sub");
        folder.newFile("sub/d.png");
        folder.newFile("sub/e.png");
        SdScannerActivity activity = scan();
        // Five files in all, three at the root and two in sub; a count of 5 rather than 6 shows
        // the sub folder is walked but is not itself handed to the scanner.
        assertEquals(5, ShadowMediaScannerConnection.getSavedPaths().size());
        // Compared with the canonical path, so the activity must pass canonical paths for this
        // check to hold.
        assertEquals(true, ShadowMediaScannerConnection.getSavedPaths().contains(new File(folder.getRoot(), "sub/e.png").getCanonicalPath()));
        // The bar reads 100 once every file has been handed over.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.scan_progress)).getProgress());
    }

    @Test
    public void emptyFolderFinishes() throws Exception {
        scan();
        assertEquals(0, ShadowMediaScannerConnection.getSavedPaths().size());
    }
}
