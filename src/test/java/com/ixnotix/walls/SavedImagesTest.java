/*
 * Follows an image from the dashboard into ImageDetailsActivity and onto storage, covers the pick
 * flow that returns a saved image to its caller, and checks the download list and the +1 screen.
 * Before each test the storage root points at a temporary folder, so saved files land there, and
 * the test server starts with the sample images. Robolectric only records activities started for a
 * result, so tests build the details or downloads activity themselves from the recorded intent and
 * feed results back through receiveResult.
 */
package com.ixnotix.walls;

import static com.ixnotix.walls.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdscanner.SdScannerActivity;
import com.android.utils.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SavedImagesTest {
    @Rule
    public TemporaryFolder saved = new TemporaryFolder();

    /** The media scanner as a device answers it: a content Uri for the path. Only this test's. */
    @Implements(MediaScannerConnection.class)
    public static class AnsweringMediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // Answers synchronously and only for paths[0], with the same fixed Uri whatever the
            // path.
            callback.onScanCompleted(paths[0], Uri.parse("content://media/external/images/media/15"));
        }
    }

    @Before
    public void setUp() throws Exception {
        // Set before any activity is built so saving and listing use the temporary folder.
        StoragePaths.sdCardPath = saved.getRoot().getPath();
        startServer();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    DashboardActivity dashboard(Intent intent) throws Exception {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.slot1).getTag() != null);
        return activity;
    }

    /** Taps slot 3 of page 2 and opens the details screen that the tap asks for. */
    IntentForResult openDetailsOfItem15(DashboardActivity activity) throws Exception {
        activity.findViewById(R.id.nextclick).performClick();
        // contentEquals is used because getText returns a CharSequence, which is not necessarily a
        // String.
        waitFor(() -> "2".contentEquals(((TextView) activity.findViewById(R.id.pageNumberText)).getText()));
        // On page 2, slot 3 holds item 15, since 12 items per page plus 3 gives 15.
        activity.findViewById(R.id.slot3).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    Activity saveInDetails(Intent intent) throws Exception {
        Activity details = Robolectric.buildActivity(ImageDetailsActivity.class, intent).setup().get();
        details.findViewById(R.id.save_button).performClick();
        return details;
    }

    @Test
    public void detailsShowsItsPlaceAndSavesTheImage() throws Exception {
        IntentForResult opened = openDetailsOfItem15(dashboard(new Intent(Intent.ACTION_MAIN)));
        // Details are opened with request code 222.
        assertEquals(222, opened.requestCode);
        Activity details = saveInDetails(opened.intent);
        // The position comes from the item's place and the total from the server's 30 sample
        // images.
        assertEquals("15 of 30", ((TextView) details.findViewById(R.id.image_position_text)).getText().toString());
        File file = new File(saved.getRoot(), "wall15.png");
        // The image is saved under its own name in the storage root, and the toast names the saved
        // path.
        waitFor(file::isFile);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(file.getPath()));
        // Launched from MAIN, the details screen stays open after saving.
        assertFalse(details.isFinishing());
    }

    @Test
    @Config(shadows = AnsweringMediaScanner.class)
    public void pickReturnsTheSavedImageToTheCaller() throws Exception {
        DashboardActivity activity = dashboard(new Intent(Intent.ACTION_PICK).setType("image/*"));
        IntentForResult opened = openDetailsOfItem15(activity);
        Activity details = saveInDetails(opened.intent);
        waitFor(details::isFinishing);
        Intent result = shadowOf(details).getResultIntent();
        assertEquals(new File(saved.getRoot(), "wall15.png").getPath(), result.getStringExtra("sdcardPath"));
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, result);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The dashboard then finishes with the content Uri that the scanner shadow returned for
        // that path.
        assertEquals("content://media/external/images/media/15", shadowOf(activity).getResultIntent().getDataString());
    }

    @Test
    public void failedDownloadSavesNothing() throws Exception {
        // The extras are passed as strings, and Category names a file the server lacks, so its
        // image request gets a 404.
        Activity details = saveInDetails(new Intent().putExtra("start", "0").putExtra("total", "1")
                .putExtra("Category", "{\"id\":1,\"name\":\"missing.png\"}"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(details.getString(R.string.error_image_load_failed_msg), ShadowToast.getTextOfLatestToast());
        // The failed download leaves the storage folder empty.
        assertEquals(0, saved.getRoot().list().length);
    }

    @Test
    public void downloadButtonOpensDownloadsOnceStorageIsAllowed() throws Exception {
        DashboardActivity activity = dashboard(new Intent(Intent.ACTION_MAIN));
        activity.findViewById(R.id.downloadclick).performClick();
        // The first click only asks for the write-storage permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Empty result arrays are passed; only the permission granted on the application just
        // above has changed.
        activity.onRequestPermissionsResult(StoragePaths.PERMISSION_GARNTED_WRITE_STORAGE, new String[0], new int[0]);
        IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DownloadActivity.class.getName(), opened.intent.getComponent().getClassName());
        // Downloads open with request code 444.
        assertEquals(444, opened.requestCode);
    }

    @Test
    public void downloadsListsSavedImagesAndPickReturnsOne() throws Exception {
        saved.newFile("wall01.png");
        saved.newFile("wall02.png");
        Activity downloads = Robolectric.buildActivity(DownloadActivity.class,
                new Intent().putExtra("isHandleimage", true)).setup().get();
        // On opening, the downloads screen starts SdScannerActivity.
        assertEquals(SdScannerActivity.class.getName(), shadowOf(downloads).getNextStartedActivity().getComponent().getClassName());
        ListView list = downloads.findViewById(R.id.download_list);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 returns wall02.png, so the list puts it second here.
        list.performItemClick(null, 1, 1);
        assertEquals(new File(saved.getRoot(), "wall02.png").getPath(), shadowOf(downloads).getResultIntent().getStringExtra("sdcardPath"));
    }

    @Test
    public void emptyDownloadsSaysSo() {
        Activity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        assertEquals(0, ((ListView) downloads.findViewById(R.id.download_list)).getAdapter().getCount());
        // With nothing saved the list is empty and the empty text is shown.
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.empty_text).getVisibility());
    }

    @Test
    public void plusOneButtonGivesOk() {
        Activity plusOne = Robolectric.buildActivity(PlusOneActivity.class).setup().get();
        plusOne.findViewById(R.id.plus_one_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(plusOne).getResultCode());
        // The button both sets RESULT_OK and finishes the screen.
        assertTrue(plusOne.isFinishing());
    }
}
