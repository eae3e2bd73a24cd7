/*
 * Every AlertDialog shown through the private show method is recorded in one static list before it
 * appears, so dismissAll on any instance, such as the one ConfigChangeHandler creates, closes
 * dialogs that other instances opened. Toasts from showMessage are not recorded.
 */
package com.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ixnotix.walls.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the app's alerts. The dialogs shown are kept so that dismissAll can close them.
 */
public class DialogHelper {
    private static final List<AlertDialog> shownDialogs = new ArrayList<>();

    private void show(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        shownDialogs.add(dialog);
        dialog.show();
    }

    public void showAlert(Activity activity, String title, String message) {
        // A null listener leaves the OK button to its default, which just closes the dialog.
        show(new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok_btn, null));
    }

    public void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Type 1 is optional and can be put off; type 2 is forced and cannot be cancelled.
     */
    public void showUpdateDialog(final Activity activity, int type, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setCancelable(type != 2)
                .setPositiveButton(R.string.update_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The url is parsed as given; if no app handles it, startActivity throws
                        // ActivityNotFoundException.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
        // Type 1 shows update and remind buttons; type 2 shows only update.
        if (type != 2) {
            builder.setNegativeButton(R.string.rate_remind_btn, null);
        }
        show(builder);
    }

    public void showStatusMessage(final Activity activity, String message, boolean cancelable,
                                  final boolean closeScreen) {
        show(new AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the OK button can finish the screen; cancelling with back leaves it
                        // open.
                        if (closeScreen) {
                            activity.finish();
                        }
                    }
                }));
    }

    public void dismissAll() {
        for (AlertDialog dialog : shownDialogs) {
            // Dialogs the user already closed stay listed until here; this check skips them.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        shownDialogs.clear();
    }
}
