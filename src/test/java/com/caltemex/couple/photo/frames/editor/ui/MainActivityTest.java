/*
 * Robolectric tests of the home screen, started from the launcher intent. They cover first-run
 * seeding of frames, lockets and backgrounds, the marketing grid fetched from the server and
 * cached, and the editor buttons with and without storage permission. They also cover the drawer
 * items and the back-press dialogs. Network state is switched by setting the shadowed
 * ConnectivityManager's active network to the one present at setup or to null, and server contact
 * is counted through StandInServer.installPosts. Each test launches fresh MainActivity instances
 * that share preferences and the database, so later launches see what earlier ones stored.
 */
package com.caltemex.couple.photo.frames.editor.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dwi.lib.ui.AppAdsActivity;
import com.google.android.material.navigation.NavigationView;

import com.caltemex.couple.photo.frames.editor.Model.BackgroundItem;
import com.caltemex.couple.photo.frames.editor.Model.FrameItem;
import com.caltemex.couple.photo.frames.editor.Model.LocketItem;
import com.caltemex.couple.photo.frames.editor.R;
import com.caltemex.couple.photo.frames.editor.TestSupport;
import com.caltemex.couple.photo.frames.editor.utils.AppUtils;
import com.caltemex.couple.photo.frames.editor.utils.PhotoFrameDatabase;
import com.caltemex.couple.photo.frames.editor.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import common.ads.apps.model.AppAdItem;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Context context;
    /**
     * Active network at setup, kept so network(true) can restore it after network(false) clears
     * it.
     */
    private NetworkInfo online;

    @Before
    public void setUp() throws Exception {
        TestSupport.host();
        context = RuntimeEnvironment.getApplication();
        online = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
    }

    private MainActivity launch() {
        // The same intent the launcher sends, so MainActivity starts as it would for a user.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private void network(boolean on) {
        // Passing null leaves the shadow reporting no active network.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(on ? online : null);
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; this file holds the cache flags and the open counter.
        return context.getSharedPreferences(AppUtils.prefsName, 0);
    }

    /** Taps the button showing the text. */
    private static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Every matching Button is clicked, so each label used by the tests must pick out exactly
        // one button.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button) {
                view.performClick();
            }
        }
        // Idling lets what the click posted, such as started activities or permission requests,
        // happen before the asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Draws frames for a second, as the screen does, so the drawer's slide runs to its end. */
    private static DrawerLayout settledDrawer(Activity activity) {
        // 60 frames of 16 ms step the looper about one second; each draw lets the drawer's slide
        // move on.
        for (int i = 0; i < 60; i++) {
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        return activity.findViewById(R.id.drawer_layout);
    }

    private static void selectDrawerItem(Activity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
    }

    /** H1: the launcher entry opens the home screen; the first launch seeds rows and assets. */
    @Test
    public void firstLaunchShowsHomeAndSeedsFramesLocketsAndBackgrounds() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launcher entry resolves to MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertEquals(context.getString(R.string.app_name),
                ((TextView) activity.findViewById(R.id.txtToolbarTitle)).getText().toString());
        assertTrue(activity.findViewById(R.id.drawer_layout) != null);

        // FramePath reads "0" until seeding stores the folder; the wait needs both the stored path
        // and a shape file inside it.
        TestSupport.waitFor(() -> !PrefUtils.getString(context, "FramePath").equals("0")
                && new File(PrefUtils.getString(context, "FramePath"), "love_2_5_s2.png").exists());
        PhotoFrameDatabase db = new PhotoFrameDatabase(context);
        ArrayList<FrameItem> twoImageFrames = db.getDownloadedFrames(2);
        ArrayList<LocketItem> lockets = db.getAllLockets();
        ArrayList<BackgroundItem> backgrounds = db.getDownloadedBackgrounds();
        // 12 frame rows exist for two images, 5 of them downloaded with their image files present.
        assertEquals(12, db.getFramesByImageNo(2).size());
        assertEquals(5, twoImageFrames.size());
        assertTrue(new File(twoImageFrames.get(0).getImage()).exists());
        // 25 locket rows and 5 backgrounds, each with its file on storage.
        assertEquals(25, lockets.size());
        assertTrue(new File(lockets.get(0).getImageUrl()).exists());
        assertEquals(5, backgrounds.size());
        assertTrue(new File(backgrounds.get(0).getImage()).exists());
        assertTrue(new File(PrefUtils.getString(context, "LocketPath"), "locket_1_s1.png").exists());
        assertTrue(new File(PrefUtils.getString(context, "BgPath")).isDirectory());
        db.close();
    }

    /** H2: offline nothing is fetched; online the grid shows the server's apps, six of them cached; later launches use the cache. */
    @Test
    public void marketingGridIsFetchedOnceThenServedFromCache() throws Exception {
        // The counter may already hold counts from earlier tests, so only its change is checked.
        int posts = StandInServer.installPosts.get();
        network(false);
        MainActivity offline = launch();
        // Offline, the marketing block stays hidden and no install count is stored.
        assertEquals(View.GONE, offline.findViewById(R.id.llmarketinglayout).getVisibility());
        assertEquals("", prefs().getString(AppUtils.installCountKey, ""));

        network(true);
        MainActivity first = launch();
        GridView grid = first.findViewById(R.id.moreAppGrid);
        // The grid adapter and both cache values are filled later, so the wait covers all three.
        TestSupport.waitFor(() -> grid.getAdapter() != null
                && !prefs().getString(AppUtils.notAvailableShareKey, "").isEmpty()
                && !prefs().getString(AppUtils.installCountKey, "").isEmpty());
        assertEquals(View.VISIBLE, first.findViewById(R.id.llmarketinglayout).getVisibility());
        assertEquals("Sample App 1", ((AppAdItem) grid.getAdapter().getItem(0)).getAppName());
        // The grid gets a non-zero height, so its rows take up space.
        assertTrue(grid.getLayoutParams().height > 0);
        // The server holds 8 marketing apps and 3 share apps: the first six and all three are kept.
        PhotoFrameDatabase db = new PhotoFrameDatabase(context);
        assertEquals(6, db.getHomeAds().size());
        assertEquals("Sample App 6", db.getHomeAds().get(5).getAppName());
        assertEquals(3, db.getShareAds().size());
        db.close();
        // This first connected launch sends exactly one install post.
        assertEquals(posts + 1, StandInServer.installPosts.get());

        MainActivity later = launch();
        GridView cached = later.findViewById(R.id.moreAppGrid);
        assertEquals(6, cached.getAdapter().getCount());
        // A launch served from the cache adds one to openCountStartKey.
        assertEquals(1, prefs().getInt(AppUtils.openCountStartKey, 0));
        // The pause gives any background request time to run; an unchanged counter shows the
        // cached launch contacted nothing.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(posts + 1, StandInServer.installPosts.get());
    }

    /** H2 rule: the fifth launch from the cache clears both flags, so the next connected launch fetches again. */
    @Test
    public void fifthCachedOpenResetsTheFlags() throws Exception {
        PhotoFrameDatabase db = new PhotoFrameDatabase(context);
        // One cached home row plus both flags set make the next launches read from the cache.
        AppAdItem cachedApp = new AppAdItem();
        cachedApp.setAppName("Cached App");
        cachedApp.setAppUrl("market://details?id=cached.app");
        db.insertHomeAd(cachedApp);
        db.close();
        prefs().edit().putString(AppUtils.notAvailableKey, AppUtils.availableKey)
                .putString(AppUtils.notAvailableShareKey, AppUtils.availableShareKey).commit();
        // Offline, so none of these launches can fetch.
        network(false);
        // Launches one to four each show the cached row and raise the count to the launch's
        // number.
        for (int open = 1; open <= 4; open++) {
            GridView grid = launch().findViewById(R.id.moreAppGrid);
            assertEquals("Cached App", ((AppAdItem) grid.getAdapter().getItem(0)).getAppName());
            assertEquals(open, prefs().getInt(AppUtils.openCountStartKey, 0));
        }
        // The fifth launch sets the count back to 0 and clears both flags.
        launch();
        assertEquals(0, prefs().getInt(AppUtils.openCountStartKey, 0));
        assertEquals("", prefs().getString(AppUtils.notAvailableKey, ""));
        assertEquals("", prefs().getString(AppUtils.notAvailableShareKey, ""));

        // Connected again with the flags cleared, the launch fetches and replaces the single
        // cached row with six.
        network(true);
        launch();
        TestSupport.waitFor(() -> !prefs().getString(AppUtils.notAvailableKey, "").isEmpty());
        db = new PhotoFrameDatabase(context);
        assertEquals(6, db.getHomeAds().size());
        db.close();
    }

    /** H2 rule: clearing a cached list leaves the helper open, so the refreshed rows go in through it. */
    @Test
    public void clearedCachesTakeTheRefreshedRowsOnTheSameHelper() {
        // One helper instance is used throughout, so each insert after a clear goes through the
        // same open helper, leaving one row in each list.
        PhotoFrameDatabase db = new PhotoFrameDatabase(context);
        AppAdItem app = new AppAdItem();
        app.setAppName("Cached App");
        db.insertHomeAd(app);
        db.insertShareAd(app);
        db.clearHomeAds();
        db.insertHomeAd(app);
        db.clearShareAds();
        db.insertShareAd(app);
        assertEquals(1, db.getHomeAds().size());
        assertEquals(1, db.getShareAds().size());
        db.close();
    }

    /** H3: with storage granted the three buttons open the frame picker, the album and the locket picker. */
    @Test
    public void editorButtonsOpenTheirScreensWhenStorageIsGranted() {
        // Storage is granted before launch, so taps open the screens directly.
        TestSupport.grantStorage();
        MainActivity activity = launch();
        tap(activity, "Photo Frame");
        Intent frame = shadowOf(activity).getNextStartedActivity();
        assertEquals(FrameImageSelctionAcivity.class.getName(), frame.getComponent().getClassName());
        // Both pickers receive the image count as the string "2".
        assertEquals("2", frame.getStringExtra("noOfImage"));
        tap(activity, "My Gallery");
        assertEquals(ActivityMyAlbum.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(activity, "Love Locket");
        Intent locket = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocketImageSelectionActivity.class.getName(), locket.getComponent().getClassName());
        assertEquals("2", locket.getStringExtra("noOfImage"));
    }

    /** H3 rule: without storage each button asks for it and opens nothing. */
    @Test
    public void editorButtonsAskForStorageWhenDenied() {
        // A fresh activity for each button, so each request is checked on its own.
        for (String button : new String[]{"Photo Frame", "My Gallery", "Love Locket"}) {
            MainActivity activity = launch();
            tap(activity, button);
            // Each tap requests WRITE_EXTERNAL_STORAGE; the only started activity is the system
            // permission request, which has no component, so no app screen opens.
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            Intent request = shadowOf(activity).getNextStartedActivity();
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
            assertNull(request.getComponent());
        }
    }

    /** H4: the drawer icon opens the drawer; Share, Rate us and About send their intents and close it. */
    @Test
    public void drawerItemsShareAndOpenTheStorePage() {
        MainActivity activity = launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The drawer toggle is an ImageButton child of the toolbar; clicking it opens the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Drawing frames lets the open slide finish before isDrawerOpen is checked.
        assertTrue(settledDrawer(activity).isDrawerOpen(activity.findViewById(R.id.nav_view)));

        selectDrawerItem(activity, R.id.nav_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share wraps a text intent in a chooser; the text ends with this package's store link
        // plus &hl=en.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + context.getPackageName() + "&hl=en"));
        // Handling Share also closes the drawer.
        assertFalse(settledDrawer(activity).isDrawerOpen(activity.findViewById(R.id.nav_view)));

        // Rate us and About both open the market URI for this package.
        for (int item : new int[]{R.id.nav_rateus, R.id.nav_about}) {
            selectDrawerItem(activity, item);
            assertEquals(Uri.parse("market://details?id=" + context.getPackageName()),
                    shadowOf(activity).getNextStartedActivity().getData());
        }
    }

    /** H4 rule: with no store app, Rate us opens the store's web page. */
    @Test
    public void rateUsOpensTheWebPageWithoutAStore() {
        String page = "http://play.google.com/store/apps/details?id=" + context.getPackageName();
        // Only the web page has an activity that resolves it; with checkActivities on, starting an
        // intent nothing resolves throws, so the market intent fails and the web page opens
        // instead.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity activity = launch();
        selectDrawerItem(activity, R.id.nav_rateus);
        assertEquals(Uri.parse(page), shadowOf(activity).getNextStartedActivity().getData());
    }

    /** H4 and C3: More apps opens the app list, which shows the apps the server returns; offline it only toasts. */
    @Test
    public void moreAppsListsTheServersAppsOnlineAndToastsOffline() throws Exception {
        MainActivity activity = launch();
        selectDrawerItem(activity, R.id.nav_moreapps);
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppAdsActivity.class.getName(), more.getComponent().getClassName());
        // The app list screen is built from the started intent and loads its apps from the server.
        Activity appList = Robolectric.buildActivity(AppAdsActivity.class, more).setup().get();
        // The grid is the first child of the content view.
        GridView grid = (GridView) ((ViewGroup) appList.findViewById(android.R.id.content)).getChildAt(0);
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        // All 8 server apps are listed here, while the home grid keeps six.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("Sample App 8", ((AppAdItem) grid.getAdapter().getItem(7)).getAppName());

        // Offline, the same item only shows a toast and starts no activity.
        network(false);
        selectDrawerItem(activity, R.id.nav_moreapps);
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** H5: back closes the open drawer, then asks for a rating: the cross dismisses, Later leaves. */
    @Test
    public void backClosesDrawerThenAsksForRating() {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so it is open at once.
        drawer.openDrawer(activity.findViewById(R.id.nav_view), false);
        // The first back only closes the drawer; no dialog appears.
        activity.onBackPressed();
        assertFalse(settledDrawer(activity).isDrawerOpen(activity.findViewById(R.id.nav_view)));
        assertNull(ShadowDialog.getLatestDialog());

        // The next back shows the rating dialog; its cross dismisses it and the screen stays.
        activity.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(rate.isShowing());
        assertFalse(activity.isFinishing());

        // Later dismisses the dialog and finishes the screen.
        activity.onBackPressed();
        rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.btnlater).performClick();
        assertFalse(rate.isShowing());
        assertTrue(activity.isFinishing());
    }

    /** H5 rule: Rate stores the key and opens the store; from then on back shows the exit dialog. */
    @Test
    public void ratingStoresTheKeyAndSwitchesToTheExitDialog() {
        MainActivity activity = launch();
        // No rating is stored yet, so back shows the rating dialog.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnrateus).performClick();
        // Rate stores rateusKey under checkRateusKey in the rate-us preference file, which
        // outlasts the activity.
        assertEquals(AppUtils.rateusKey, context.getSharedPreferences(AppUtils.rateusPrefsName, 0)
                .getString(AppUtils.checkRateusKey, ""));
        assertEquals(Uri.parse("market://details?id=" + context.getPackageName()),
                shadowOf(activity).getNextStartedActivity().getData());

        // A new launch reads the stored key and shows the exit AlertDialog instead.
        MainActivity again = launch();
        again.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?",
                ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        // The negative button closes the dialog and keeps the screen open.
        exit.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(exit.isShowing());
        assertFalse(again.isFinishing());
        // The positive button finishes the screen.
        again.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(again.isFinishing());
    }

    /** H6: the native ad and then the banner report no fill; the placeholder stays and the screen stays usable. */
    @Test
    public void adsAnswerNoFillAndTheBannerFallbackRuns() throws Exception {
        MainActivity activity = launch();
        ShadowLooper.idleMainLooper();
        // adView is private, so reflection reads it to show the banner was created.
        java.lang.reflect.Field banner = MainActivity.class.getDeclaredField("adView");
        banner.setAccessible(true);
        assertNotNull(banner.get(activity));
        // The placeholder stays visible while both ad containers are hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.placeholder).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        // The screen still responds: My Gallery opens its screen.
        TestSupport.grantStorage();
        tap(activity, "My Gallery");
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
