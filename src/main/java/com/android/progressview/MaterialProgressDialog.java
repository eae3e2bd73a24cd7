/*
 * Builds an untitled dialog with a transparent, non-dimming window that holds a progress wheel,
 * and shows it when run() executes. The constructor prepares the dialog and wheel in advance.
 * run() shows the dialog and starts the spin, and dismissDialog() hides it. Errors in the
 * constructor, run() and dismissDialog() are logged and swallowed rather than thrown. Because of
 * that, the fields can stay unset after a failed constructor.
 */
package com.android.progressview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.utils.Logger;
import com.ixnotix.walls.R;

@SuppressLint("InflateParams")
public class MaterialProgressDialog extends Thread {
    private String logTag = "MaterialProgressDialog";
    private Dialog dialog;
    private Activity activity;
    private ProgressWheel progressWheel;
    private View contentView;

    public MaterialProgressDialog(Activity activity) {
        try {
            this.activity = activity;
            dialog = new Dialog(this.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setCancelable(true);
            // The back key cancels the dialog, but a touch outside it does not.
            dialog.setCanceledOnTouchOutside(false);
            contentView = this.activity.getLayoutInflater().inflate(R.layout.progress_dialog, null);
            dialog.setContentView(contentView);
            progressWheel = (ProgressWheel) contentView.findViewById(R.id.progress_wheel);
            progressWheel.setSpinSpeed(0.333f);
            progressWheel.setProgress(0.5f);
            progressWheel.setBarColor(activity.getResources().getColor(R.color.progress_wheel_color));
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public void dismissDialog() {
        try {
            // Checking isShowing first makes repeated or early dismiss calls do nothing.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Unlike the other methods, this has no catch, so it needs a constructor that found the wheel.
     */
    public void setBarColor(int color) {
        progressWheel.setBarColor(color);
    }

    @Override
    public void run() {
        super.run();
        try {
            // The null check covers a constructor that failed before the dialog was created.
            if (dialog != null) {
                dialog.show();
                progressWheel.spin();
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
