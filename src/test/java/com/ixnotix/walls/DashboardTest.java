/*
 * Drives DashboardActivity under Robolectric against the local test server, which is started with
 * the sample images before each test and stopped after it. Helpers read state back from the views:
 * slot(n) resolves "slotN" by resource name, name(n) reads the ImageData tag bound to it, and at()
 * pairs the page-number text with slot 1's name. Other checks rely on log lines under the
 * "DashboardActivity" and "GoogleAnalytics" tags, on Prefs values, and on shadows of toasts,
 * dialogs and started intents. Replies arrive asynchronously, so tests pump the main looper
 * through waitFor until a condition holds.
 */
package com.ixnotix.walls;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static com.android.utils.StoragePaths.*;
import static com.ixnotix.walls.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ActivityInfo;
import android.graphics.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.*;

import com.android.objects.ImageData;
import com.android.utils.*;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.*;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    static final String STORE = "market://details?id=com.ixnotix.walls";
    /**
     * Kept so tests can drive the lifecycle later, for example configurationChange or pause, stop
     * and destroy.
     */
    ActivityController<DashboardActivity> controller;
    DashboardActivity activity;

    @Before
    public void setUp() throws Exception {
        startServer();
        // keeps the first page from opening the quality dialog
        Prefs.putBoolean(app(), "APP_IMAGE_QUALITY", false);
    }

    @After
    public void tearDown() {
        stopServer();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    void open() {
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        activity = controller.get();
    }

    /** Also waits for the status reply. */
    void start() throws Exception {
        open();
        // A tag on slot 1 means the first page is bound, and the log line means the status request
        // has also been answered, so later flag checks do not race the status reply.
        waitFor(() -> slot(1).getTag() != null && logged("UpdateAppData response"));
    }

    static boolean logged(String start) {
        // Matches on the message prefix anywhere in the captured log, so a line logged earlier in
        // the same test also counts.
        return ShadowLog.getLogsForTag("DashboardActivity").stream().anyMatch(log -> log.msg.startsWith(start));
    }

    ImageView slot(int n) {
        return activity.findViewById(activity.getResources().getIdentifier("slot" + n, "id", activity.getPackageName()));
    }

    String name(int n) {
        ImageData item = (ImageData) slot(n).getTag();
        // Null for a slot with no item, such as slots 7 to 12 on the last page of 30 images.
        return item == null ? null : item.name;
    }

    String at() {
        // For example "2 wall13.png" on page 2, since 12 slots per page put items 13 to 24 there.
        return ((TextView) activity.findViewById(R.id.pageNumberText)).getText() + " " + name(1);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    boolean dim(int id) {
        // An arrow counts as dimmed only if its color filter equals this exact multiply filter;
        // any other tint, or none, reads as not dimmed.
        return new PorterDuffColorFilter(Color.parseColor("#77777777"), PorterDuff.Mode.MULTIPLY)
                .equals(((ImageView) activity.findViewById(id)).getColorFilter());
    }

    boolean banner() {
        return activity.findViewById(R.id.bannerAdView).getVisibility() == View.VISIBLE;
    }

    Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    String str(int id) {
        return activity.getString(id);
    }

    int count(String key) {
        // Defaults to 9 so an unset key is told apart from the 0 and -1 values the tests expect.
        return Prefs.getInt(activity, key, 9);
    }

    boolean flag(String key) {
        return Prefs.getBoolean(activity, key, false);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Dialog buttons post their handlers. */
    void press(int which) {
        alert().getButton(which).performClick();
        // Button handlers are posted, so the looper is idled before the effects are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many receivers take a local UPDATE_ACTION (the dashboards of earlier tests stay registered). */
    static long receivers() {
        // Clears the log first so only replies to this one broadcast are counted;
        // sendBroadcastSync runs every matching receiver before it returns, each logging the line
        // once.
        ShadowLog.clear();
        LocalBroadcastManager.getInstance(app()).sendBroadcastSync(new Intent("com.ixnotix.walls.UPDATE_ACTION"));
        return ShadowLog.getLogsForTag("DashboardActivity").stream()
                .filter(log -> log.msg.equals("UpdateAppData UPDATE_ACTION Call:com.ixnotix.walls.UPDATE_ACTION")).count();
    }

    void menu(int id) {
        // Calls the handler directly with the toolbar's menu item, bypassing the overflow menu UI.
        activity.onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.mainToolbar)).getMenu().findItem(id));
    }

    @Test
    public void startShowsFirstPageFromServer() throws Exception {
        start();
        assertEquals("1 wall01.png", at());
        // The first page fills all 12 slots with wall01 to wall12 in order.
        for (int n = 2; n <= 12; n++) assertEquals(String.format("wall%02d.png", n), name(n));
    }

    @Test
    public void pagingLoadsPagesDimsTheEndsAndSurvivesAFailure() throws Exception {
        start();
        // On page 1 only the previous arrow is dimmed.
        assertTrue(dim(R.id.previousarrow) && !dim(R.id.nextarrow));
        click(R.id.nextclick);
        waitFor(() -> at().equals("2 wall13.png"));
        assertFalse(dim(R.id.previousarrow) || dim(R.id.nextarrow));
        // With the server down the next request fails and is only logged; the dashboard stays on
        // page 2.
        stopServer();
        click(R.id.nextclick);
        waitFor(() -> logged("error:"));
        startServer();
        click(R.id.nextclick);
        // Page 3 begins at item 25 because the offset is (3 - 1) × 12 = 24; the 30 sample images
        // fill slots 1 to 6 only, leaving slot 7 empty and the next arrow dimmed.
        waitFor(() -> at().equals("3 wall25.png"));
        assertEquals("wall30.png", name(6));
        assertNull(name(7));
        assertTrue(dim(R.id.nextarrow));
        click(R.id.previousclick);
        assertEquals("2 wall13.png", at());
        // With no active network the next click shows the internet error dialog instead of making
        // a request.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(R.id.nextclick);
        assertEquals(str(R.string.internet_error_message), shadowOf(alert()).getMessage());
    }

    @Test
    public void pagingStopsAtTheOnlyPage() throws Exception {
        stopServer();
        // Exactly 12 images make a single page, so next is dimmed from the start and a click
        // leaves page 1 in place.
        startServer(images(12));
        start();
        assertTrue(dim(R.id.nextarrow));
        click(R.id.nextclick);
        assertEquals("1 wall01.png", at());
    }

    @Test
    public void pageReplyStatuses() throws Exception {
        // The settings file is read again for each request, so changing it mid-test changes the
        // next reply; statuscode 2 on the first page leaves the banner hidden.
        serverSettings("statuscode=2");
        start();
        assertFalse(banner());
        // A page reply with statuscode 3 sets DISABLED_USER_KEY and shows the empty-data dialog.
        serverSettings("statuscode=3");
        click(R.id.nextclick);
        waitFor(() -> flag(DISABLED_USER_KEY));
        assertEquals(str(R.string.empty_splash_data_msg), shadowOf(alert()).getMessage());
        stopServer();
        // With no images the page request's offset is at or past the total, so the reply's
        // statuscode is 0; the dashboard toasts the category error and stays on page 1.
        startServer(images(0));
        click(R.id.nextclick);
        waitFor(() -> str(R.string.error_category_msg).equals(toast()));
        assertEquals("1 wall01.png", at());
    }

    @Test
    public void progressShowsWhileAPageLoads() throws Exception {
        start();
        // The progress dialog is found by its progress_wheel view; get() fails if none was ever
        // shown, so this checks both that one appeared and that it is gone once the page loaded.
        assertFalse(ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.progress_wheel) != null).findFirst().get().isShowing());
    }

    @Test
    public void moreOpensStoreAndRotationKeepsThePage() throws Exception {
        start();
        click(R.id.moreclick);
        assertEquals(STORE, next().getDataString());
        click(R.id.nextclick);
        waitFor(() -> at().equals("2 wall13.png"));
        click(R.id.orientationclick);
        // The orientation button stores false under screen_orientation and requests landscape.
        assertFalse(Prefs.getBoolean(activity, "screen_orientation", true));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The receiver count is taken before the rotation and compared after it, so the recreated
        // dashboard must not leave an extra UPDATE_ACTION receiver registered.
        long before = receivers();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // The recreated activity returns to page 2 instead of starting over at page 1.
        waitFor(() -> at().equals("2 wall13.png"));
        assertEquals(before, receivers());
    }

    @Test
    public void menuItems() throws Exception {
        start();
        ImageLoader loader = ImageLoader.getInstance();
        // A marker bitmap in the memory cache shows that reload clears the cache.
        loader.getMemoryCache().put("x", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        menu(R.id.action_reload);
        assertNull(loader.getMemoryCache().get("x"));
        // Reload also stamps last_user_update and toasts the no-data message.
        assertNotNull(Prefs.getString(activity, "last_user_update", null));
        assertEquals(str(R.string.startup_no_data_message), toast());
        menu(R.id.action_rateus);
        // Rating from the menu sets rateus_count to -1 and opens the store.
        assertEquals(-1, count("rateus_count"));
        assertEquals(STORE, next().getDataString());
        menu(R.id.action_about);
        assertEquals(".AboutUsActivity", next().getComponent().getShortClassName());
        ComponentName gmail = new ComponentName("com.google.android.gm", "Gmail");
        var packages = shadowOf(activity.getPackageManager());
        // Registers an activity that accepts ACTION_SEND with text/plain, so the feedback intent
        // can be checked to target it explicitly.
        packages.addActivityIfNotPresent(gmail);
        packages.addIntentFilterForActivity(gmail, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        menu(R.id.action_feedback);
        assertEquals(gmail, next().getComponent());
        // A stored 1080 preselects the match-screen radio button.
        Prefs.putInt(activity, "image_quality_frequency", 1080);
        menu(R.id.action_image_quality);
        assertEquals(R.id.quality_match_radio, activity.qualityGroup.getCheckedRadioButtonId());
        activity.qualityGroup.check(R.id.quality_low_radio);
        press(BUTTON_POSITIVE);
        // Choosing low stores 480, and slot images reload with width=480 in their request.
        assertEquals(480, count("image_quality_frequency"));
        assertTrue(loader.getLoadingUriForView(slot(1)).contains("width=480"));
        menu(R.id.action_freq_valid);
        shadowOf(alert()).clickOnItem(0);
        waitFor(() -> !server.push.isEmpty());
        // Choosing the first frequency item sends send_push=false and send_push_frequency=0; the
        // server keeps the last /push query in server.push.
        assertEquals("{send_push=false, send_push_frequency=0}", server.push.toString());
        menu(R.id.action_more_app);
        // More apps opens a store search by publisher.
        assertTrue(next().getDataString().startsWith("market://search?q=pub:"));
    }

    @Test
    public void ratePromptAndPlusOnePrompt() throws Exception {
        Prefs.putInt(app(), "google_plus_count", 8);
        Prefs.putInt(app(), "rateus_count", 4);
        start();
        // Advances the main looper's clock by three seconds so the delayed prompts run; with these
        // starting counts both PlusOneActivity and a rate dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent plus = next();
        assertEquals(".PlusOneActivity", plus.getComponent().getShortClassName());
        // Declining the rate dialog resets rateus_count to 0, while accepting sets -1 and opens
        // the store.
        press(BUTTON_NEGATIVE);
        assertEquals(0, count("rateus_count"));
        activity.showRateUsDialog();
        press(BUTTON_POSITIVE);
        assertEquals(-1, count("rateus_count"));
        assertEquals(STORE, next().getDataString());
        shadowOf(activity).receiveResult(plus, Activity.RESULT_OK, null);
        // An OK result from PlusOneActivity sets google_plus_count to -1.
        assertEquals(-1, count("google_plus_count"));
        shadowOf(activity).receiveResult(plus, Activity.RESULT_CANCELED, null);
        press(BUTTON_POSITIVE);
        // A canceled result shows a dialog; accepting it resets the count to 0.
        assertEquals(0, count("google_plus_count"));
        shadowOf(activity).receiveResult(plus, Activity.RESULT_CANCELED, null);
        ((CheckBox) alert().findViewById(R.id.dialogno_donotshow)).setChecked(true);
        // With "do not show" checked, accepting sets the count to -1 instead.
        press(BUTTON_POSITIVE);
        assertEquals(-1, count("google_plus_count"));
    }

    @Test
    public void statusBroadcast() throws Exception {
        stopServer();
        startServer(images(0));
        // The meta. keys become the status reply's meta_values; the numeric ones are sent as
        // numbers.
        serverSettings("statuscode=2", "disabled_ad=1", "meta.is_update=2", "meta.current_app_version=2",
                "meta.update_app_url=http://u");
        // Preset to true so the test can see the status reply clear it.
        Prefs.putBoolean(app(), DISABLED_USER_KEY, true);
        open();
        waitFor(() -> flag(DISABLED_AD_KEY));
        assertFalse(flag(DISABLED_USER_KEY));
        assertFalse(banner());
        // The positive button of the update dialog opens update_app_url.
        press(BUTTON_POSITIVE);
        assertEquals("http://u", next().getDataString());
        serverSettings("statuscode=3");
        // Reissues the status request; statuscode 3 now disables the user and shows the empty-data
        // dialog.
        activity.onCreateOnline();
        waitFor(() -> flag(DISABLED_USER_KEY));
        assertEquals(str(R.string.empty_splash_data_msg), shadowOf(alert()).getMessage());
    }

    @Test
    public void backTwiceLeaves() {
        open();
        activity.onBackPressed();
        // The first back press only shows a hint toast.
        assertEquals(str(R.string.back_press_ok_hint), toast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The second back press finishes the activity with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void bannerFollowsTheFlags() {
        open();
        assertTrue(banner());
        // hideAds hides the banner at once, and a new dashboard created while DISABLED_USER_KEY is
        // set never shows it.
        activity.hideAds();
        assertFalse(banner());
        Prefs.putBoolean(app(), DISABLED_USER_KEY, true);
        open();
        assertFalse(banner());
    }

    @Test
    public void notificationItemJoinsTheList() throws Exception {
        Prefs.putString(app(), "APP_NOTIFY_DATA", "{\"id\":5,\"name\":\"wall05.png\"}");
        start();
        // The stored notification item comes first, so the server's list shifts down by one slot.
        assertEquals("1 wall05.png", at());
        assertEquals("wall01.png", name(2));
    }

    @Test
    public void analyticsHits() {
        open();
        click(R.id.moreclick);
        controller.pause().stop().destroy();
        // Hits are checked in exact order: the screen view and start on creation, the More event
        // on click, and the stop on teardown.
        assertEquals("[screen Dashboard, start DashboardActivity, event Google Play Store / Dashboard / More, "
                + "stop DashboardActivity]", ShadowLog.getLogsForTag("GoogleAnalytics").stream()
                .map(log -> log.msg).toList().toString());
    }

    @Test
    public void aboutScreenShowsVersionYearLinksAndRotates() {
        var about = Robolectric.buildActivity(AboutUsActivity.class).setup();
        AboutUsActivity screen = about.get();
        assertEquals("Version 1.0", screen.versionText.getText());
        assertTrue(screen.yearText.getText().toString().contains("" + Year.now()));
        screen.findViewById(R.id.about_us_link_email).performClick();
        assertEquals(screen.getString(R.string.ixnotix_email),
                shadowOf(screen).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        RuntimeEnvironment.setQualifiers("+land");
        about.configurationChange();
        // In landscape the about screen's window is fullscreen.
        assertNotEquals(0, screen.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        screen.findViewById(R.id.about_us_link_website).performClick();
        assertEquals(screen.getString(R.string.ixnotix_url), shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
