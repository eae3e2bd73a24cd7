package com.ixnotix.walls;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.analytics.ActionBarHelper;
import com.android.utils.Logger;
import com.android.utils.AppUtils;
import com.android.utils.Prefs;

import java.util.Calendar;
import java.util.List;

public class AboutUsActivity extends BaseActivity {
    TextView versionText;
    TextView yearText;
    /**
     * Holds a Configuration.ORIENTATION_* value; applyLayout reads it to decide whether the window
     * is fullscreen.
     */
    int orientation;

    private String logTag = "AboutUsActivity";

    View.OnClickListener feedbackClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                sendFeedback();
            } catch (Exception exception) {
                Logger.e(exception);
            }
        }
    };

    View.OnClickListener websiteClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // If no app can open the URL, startActivity throws; the catch logs it so the tap
                // does nothing.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.ixnotix_url)));
                startActivity(i);
            } catch (Exception exception) {

                Logger.e(exception);
            }
        }
    };

    /**
     * Both branches inflate the same layout and differ only in the fullscreen flag. initViews must
     * follow setContentView because its findViewById calls read the newly inflated views.
     */
    private void applyLayout() {
        if (orientation== Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_about_us);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_about_us);
        }
        initViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            ConfigChangeHandler.handle();
        } catch (Exception exception) {
            Logger.e(exception);
        }

        // Orientation values other than landscape or portrait leave the field unchanged, so the
        // previous fullscreen choice is reapplied.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            orientation=Configuration.ORIENTATION_LANDSCAPE;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            orientation=Configuration.ORIENTATION_PORTRAIT;
        }
        applyLayout();
    }

    private void initViews() {

        TextView web=(TextView)findViewById(R.id.about_us_link_website);
        web.setTypeface(AppUtils.getLinkTypeface(getActivity()));
        web.setOnClickListener(websiteClickListener);

        TextView contactUsLabel=(TextView)findViewById(R.id.about_us_label_contact_us);
        contactUsLabel.setTypeface(AppUtils.getLabelTypeface(getActivity()));

        TextView emailLink=(TextView)findViewById(R.id.about_us_link_email);
        emailLink.setTypeface(AppUtils.getLinkTypeface(getActivity()));
        emailLink.setOnClickListener(feedbackClickListener);

        versionText=(TextView)findViewById(R.id.about_us_version_label);
        versionText.setTypeface(AppUtils.getLabelTypeface(getActivity()));
        try {
            // If the package lookup fails, the exception is logged and the label keeps whatever
            // text the layout gives it.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            versionText.setText("Version "+version);
        } catch (Exception exception) {
            Logger.e(exception);
        }

        yearText=(TextView)findViewById(R.id.about_us_copy_right);
        yearText.setTypeface(AppUtils.getLabelTypeface(getActivity()));
        try {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            // The copy_right string resource is used as a format string, and the year is passed as
            // a String built by concatenation.
            yearText.setText(String.format(getString(R.string.copy_right), ""+year));
        } catch (Exception exception) {
            Logger.e(exception);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarHelper.setTitle(getActivity(), "About us");

        // The preference defaults to true, so portrait is requested when it has never been set.
        if (Prefs.getBoolean(getActivity(), "screen_orientation", true)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        orientation = getScreenOrientation();
        applyLayout();

    }

    private void sendFeedback() {
        String subject = "Feedback for " + getString(R.string.app_name) + " downloaded from Google Play Store";


        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.ixnotix_email)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        // Prefer the Gmail app when it is installed
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(emailIntent, 0);
        ResolveInfo best = null;
        // The loop keeps the last matching activity, not the first: a package name ending in ".gm"
        // or an activity class name containing "gmail" qualifies.
        for (ResolveInfo info : matches)
            if (info.activityInfo.packageName.endsWith(".gm") ||
                    info.activityInfo.name.toLowerCase().contains("gmail")) best = info;
        // With no match the intent stays implicit, and the system picks or offers a handler for
        // it.
        if (best != null)
            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        // No catch here: if no activity handles the intent, the exception reaches
        // feedbackClickListener, which logs it.
        startActivity(emailIntent);
    }


}
