package com.ixnotix.walls;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.android.utils.DialogHelper;
import com.android.utils.Logger;
import com.android.utils.Prefs;
import com.android.utils.StoragePaths;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

/**
 * The base of the app's screens: dialogs, storage permission, the banner and the status request.
 */
public class BaseActivity extends Activity {
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected DialogHelper dialogHelper = new DialogHelper();
    private int bannerViewId = View.NO_ID;

    public Activity getActivity() {
        return this;
    }

    public int getScreenOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * Online, this is where an ad network would show an interstitial first; there is none here.
     */
    public void launchActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public boolean hasStoragePermission() {
        return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestStoragePermission(int requestCode) {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    public void exitScreen(Activity activity) {
        activity.finish();
    }

    /**
     * The banner is a stand-in view: shown unless ads or the user are disabled.
     */
    public void loadBannerAd(int viewId) {
        bannerViewId = viewId;
        View banner = findViewById(viewId);
        if (banner != null) {
            boolean disabled = Prefs.getBoolean(this, StoragePaths.DISABLED_AD_KEY, false)
                    || Prefs.getBoolean(this, StoragePaths.DISABLED_USER_KEY, false);
            banner.setVisibility(disabled ? View.GONE : View.VISIBLE);
        }
    }

    public void hideAds() {
        View banner = findViewById(bannerViewId);
        if (banner != null) {
            banner.setVisibility(View.GONE);
        }
    }

    public void onViewsCreated() {
        loadBannerAd(bannerViewId);
    }

    public void onPageChanged() {
        loadBannerAd(bannerViewId);
    }

    public void afterPageChanged() {
        loadBannerAd(bannerViewId);
    }

    public void onLeaveScreen() {
        dialogHelper.dismissAll();
    }

    /**
     * Counts this online start for the +1 and rate prompts (a count of -1 stays), then asks the
     * server for the app's status and sends the reply as the local UPDATE_ACTION broadcast.
     */
    public void onCreateOnline() {
        for (String key : new String[]{"google_plus_count", "rateus_count"}) {
            int count = Prefs.getInt(this, key, 0);
            if (count != -1) {
                Prefs.putInt(this, key, count + 1);
            }
        }
        new AsyncHttpClient().get(this, getString(R.string.server_url) + "status", new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                Intent intent = new Intent(getPackageName() + ".UPDATE_ACTION");
                intent.putExtra(getPackageName() + ".SPLASH_DATA", new String(body, StandardCharsets.UTF_8));
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                Logger.e(error);
            }
        });
    }
}
