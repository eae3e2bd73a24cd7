/*
 * Keeps the scan in a retained fragment so a running walk survives activity recreation. A worker
 * thread first collects every file under the folder, then hands them one by one to
 * MediaScannerConnection; each update and the final finish are posted to a main-thread Handler,
 * which stores them in fields and forwards them to the attached ProgressCallbacks, if any.
 */
package com.android.sdscanner;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ixnotix.walls.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Headless and kept across rotation: walks a folder off the main thread and hands each file to the
 * media scanner, telling the activity that holds it of the progress. Progress counts the files
 * handed over. scan() may come before the fragment is attached: the walk then starts on attach.
 */
public class ScannerFragment extends Fragment {
    /**
     * The activity holding this fragment must implement this interface; onAttach casts to it and
     * throws ClassCastException otherwise.
     */
    public interface ProgressCallbacks {
        void onScanFinished();

        void setScanProgress(int scanProgress);

        void showProgressText(ScanProgressListener progressText);

        void showDebugMessages(ScanProgressListener debugMessages);
    }

    /**
     * The worker changes progress, progressText, debugMessages and the finished flag only through
     * runnables posted here, so those changes happen on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressCallbacks callbacks;
    private Context appContext;
    private File folder;
    private Thread worker;
    private boolean finished = false;
    private int progress = 0;
    /**
     * Until the first report these give a 0 of 0 text and an empty path, so the getters have
     * something to show.
     */
    private ScanProgressListener progressText = new ScanProgressListener(R.string.scan_progress_text, 0, 0);
    private ScanProgressListener debugMessages = new ScanProgressListener(R.string.scan_debug_text, "");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callbacks = (ProgressCallbacks) activity;
        appContext = activity.getApplicationContext();
        // A folder with no worker means scan() ran before the first attach, so the walk starts
        // now; otherwise an ended walk is reported again to the new holder.
        if (folder != null && worker == null) {
            startScan();
        } else if (finished) {
            callbacks.onScanFinished();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Posted runnables check this for null, so updates after detach land only in the fields.
        callbacks = null;
    }

    /**
     * A scan already started is begun again only when restart is set.
     */
    public void scan(File folder, boolean restart) {
        // Without restart, a call while a worker exists, running or done, is ignored.
        if (worker != null && !restart) {
            return;
        }
        this.folder = folder;
        // Clearing worker lets onAttach start the walk when the fragment is not attached yet;
        // appContext is set only by onAttach.
        worker = null;
        finished = false;
        if (appContext != null) {
            startScan();
        }
    }

    public int getProgress() {
        return progress;
    }

    public ScanProgressListener getProgressText() {
        return progressText;
    }

    public ScanProgressListener getDebugMessages() {
        return debugMessages;
    }

    private void startScan() {
        // Captured now so a later scan() with another folder does not change this walk's root.
        final File root = folder;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> files = new ArrayList<>();
                collectFiles(root, files);
                for (int n = 0; n < files.size(); n++) {
                    String path = files.get(n).getAbsolutePath();
                    MediaScannerConnection.scanFile(appContext, new String[]{path}, null, null);
                    // Integer percent after each hand-off: with 3 files it reports 33, 66, then
                    // 100. With no files the loop is skipped and only the finish is posted.
                    report((n + 1) * 100 / files.size(),
                            new ScanProgressListener(R.string.scan_progress_text, n + 1, files.size()),
                            new ScanProgressListener(R.string.scan_debug_text, path));
                }
                // Posted after every report, so the handler runs the last progress update before
                // onScanFinished.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finished = true;
                        if (callbacks != null) {
                            callbacks.onScanFinished();
                        }
                    }
                });
            }
        });
        worker.start();
    }

    private void collectFiles(File dir, List<File> files) {
        // listFiles gives null for an unreadable path or one that is not a folder; that branch is
        // then skipped.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, files);
            } else {
                files.add(child);
            }
        }
    }

    private void report(final int newProgress, final ScanProgressListener text, final ScanProgressListener debug) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stored even when detached, so a holder attached later reads the latest state
                // through the getters.
                progress = newProgress;
                progressText = text;
                debugMessages = debug;
                if (callbacks != null) {
                    callbacks.setScanProgress(progress);
                    callbacks.showProgressText(text);
                    callbacks.showDebugMessages(debug);
                }
            }
        });
    }
}
