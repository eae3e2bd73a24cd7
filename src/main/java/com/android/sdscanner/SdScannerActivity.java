/*
 * Shows a full-screen, untitled, transparent activity that scans the directory at
 * StoragePaths.sdCardPath through a ScannerFragment. The activity returns RESULT_OK when the
 * fragment reports that the scan finished, and RESULT_CANCELED on back. onCreate attaches or
 * reuses the fragment tagged "scan" and copies its current progress, text and debug messages into
 * the screen. It then starts the scan. The fragment reports back through the ProgressCallbacks
 * methods: progress goes to the scan_progress bar, while text and debug messages go only to the
 * log. onStart and onStop report to Google Analytics.
 */
package com.android.sdscanner;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.android.analytics.ActionBarHelper;
import com.android.utils.Logger;
import com.android.utils.StoragePaths;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.ixnotix.walls.R;

import java.io.File;

public class SdScannerActivity extends Activity implements ScannerFragment.ProgressCallbacks {
    public String logTag = "SdScannerActivity";

    @Override
    public void onScanFinished() {
        // The result code lets the caller tell a completed scan apart from a back-key cancel.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void setScanProgress(int scanProgress) {
        try {
            // The bar is looked up on every call. A missing view or a wrong type is logged instead
            // of crashing.
            ProgressBar pb = (ProgressBar) findViewById(R.id.scan_progress);
            pb.setProgress(scanProgress);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public void showProgressText(ScanProgressListener progressText) {
        Logger.d(logTag, "progressText: " + progressText.getMessage(this));
    }

    protected Activity getActivity() {
        return this;
    }

    @Override
    public void showDebugMessages(ScanProgressListener debugMessages) {
        Logger.d(logTag, "debugMessages: " + debugMessages.getMessage(this));
    }

    ScannerFragment progressFragment;

    public void scanStorage() {
        try {
            File path = new File(StoragePaths.sdCardPath);
            Logger.d(logTag, "Scan Storage: " + path.getAbsolutePath());
            // Making the path canonical resolves relative parts and links first. An IOException
            // from that step is caught and logged below.
            progressFragment.scan(path.getCanonicalFile(), false);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always cancels, whether or not the scan is still running.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sd_scanner);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A touch outside the window does not end the activity, so only back or a finished scan
        // close it.
        setFinishOnTouchOutside(false);
        ActionBarHelper.setTitle(getActivity(), "Sd Card Scanner");

        try {
            FragmentManager fm = getFragmentManager();
            // Reuse an existing scan fragment if one is already attached
            progressFragment = (ScannerFragment) fm.findFragmentByTag("scan");
            // A new fragment is added only when none is found under the tag, so a recreated
            // activity keeps a single scan fragment.
            if (progressFragment == null) {
                progressFragment = new ScannerFragment();
                fm.beginTransaction().add(progressFragment, "scan").commit();
            }
        } catch (Exception e) {
            Logger.e(e);
        }

        // Reading the fragment's state right away shows the progress already reached, for example
        // after the activity is recreated.
        setScanProgress(progressFragment.getProgress());
        showProgressText(progressFragment.getProgressText());
        showDebugMessages(progressFragment.getDebugMessages());

        try {
            scanStorage();
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    protected void onStart() {
        try {
            GoogleAnalytics.getInstance(this).reportActivityStart(this);
        } catch (Exception e) {
            Logger.e(e);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            GoogleAnalytics.getInstance(this).reportActivityStop(this);
        } catch (Exception e) {
            Logger.e(e);
        }
        super.onStop();
    }
}
