/*
 * Home screen of the photo frame editor. On create it sets up the toolbar and navigation drawer,
 * then uses SharedPreferences flags to decide whether to fetch the promoted-app and share lists
 * from the server or show the cached copy. It also reports an install count once, seeds the local
 * database with locket, background and frame items on first launch, and starts a native ad load.
 * The native ad callbacks either bind the ad into its container or fall back to an AdMob banner,
 * and either one hides the shared placeholder view. Button handlers check storage permission
 * before opening the editor screens, and back presses show a rate-us dialog or an exit
 * confirmation depending on a stored flag.
 */
package com.caltemex.couple.photo.frames.editor.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dwi.lib.ui.AppAdsActivity;
import com.dwi.lib.utils.ApiClient;
import com.dwi.lib.utils.ApiInterface;
import com.dwi.lib.utils.LibUtils;
import com.dwi.lib.utils.NetworkChecker;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.caltemex.couple.photo.frames.editor.R;
import com.caltemex.couple.photo.frames.editor.utils.AppUtils;
import com.caltemex.couple.photo.frames.editor.utils.EditorResourceUtils;
import com.caltemex.couple.photo.frames.editor.utils.PhotoFrameDatabase;
import com.caltemex.couple.photo.frames.editor.utils.PrefUtils;

import common.ads.apps.adapter.AppAdAdapter;
import common.ads.apps.model.AppAdItem;
import common.ads.apps.model.AppAdListResponse;
import common.ads.apps.model.InstallCountResponse;
import com.caltemex.couple.photo.frames.editor.Model.BackgroundItem;
import com.caltemex.couple.photo.frames.editor.Model.FrameItem;
import com.caltemex.couple.photo.frames.editor.Model.LocketItem;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as both the drawer item listener and the native ad listener, which is why loadNativeAd
 * passes this as the listener for the ad load.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, NativeAdListener {

    /*
     * nav menu components
     * */
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;


    /*
     *
     * Marketing
     * */
    GridView moreAppGrid;
    /**
     * Hidden in onCreate and made visible only when a server or cached promoted-app list is put
     * into moreAppGrid.
     */
    LinearLayout marketingLayout;

    /**
     * onCreate, the network callbacks and onBackPressed each reassign this before writing. They
     * point it at whichever preferences file that path uses.
     */
    SharedPreferences prefs;
    /**
     * Always taken from the current prefs; every write path here calls commit(), which writes
     * synchronously.
     */
    SharedPreferences.Editor prefsEditor;

    /*
     * rating dialog
     * */
    AlertDialog dialog;
    Button rateUsButton;
    TextView laterButton;
    ImageView cancelButton;

    /**
     * Used as the Context for intents, permission checks and PhotoFrameDatabase instances,
     * including inside anonymous callbacks where this would mean the callback.
     */
    Activity activity = this;
    /**
     * Request code passed to requestPermissions when storage permission is missing.
     */
    int requestCode = 23;
    /**
     * The single permission that FrameBtnClick, GalleryBtnClick and LocketBtnClick check before
     * starting their screens.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Stays visible until an ad shows: bindNativeAd and the banner's onAdLoaded both set it to
     * GONE, so it remains if both ad sources fail.
     */
    RelativeLayout placeholder;

    /*
     * fb ad
     * */
    private NativeAd nativeAd;


    /**
     * Looked up in loadNativeAd; onAdLoaded returns early while it is still null.
     */
    private NativeAdLayout nativeAdContainer;
    /**
     * Optional slot for the AdOptionsView; onAdLoaded fills it only when the view exists in the
     * layout.
     */
    private LinearLayout adChoicesContainer;
    private AdOptionsView adOptionsView;


    /**
     * Kept as a field so onDestroy can destroy the media view bound by bindNativeAd.
     */
    private MediaView mediaView;

    /**
     * Every callback in the returned listener is empty; bindNativeAd attaches it to the media view
     * for each bound ad.
     */
    private static MediaViewListener createMediaViewListener() {
        return new MediaViewListener() {
            @Override
            public void onVolumeChange(MediaView mediaView, float volume) {
            }

            @Override
            public void onPause(MediaView mediaView) {

            }

            @Override
            public void onPlay(MediaView mediaView) {

            }

            @Override
            public void onComplete(MediaView mediaView) {

            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {

            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {

            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {

            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {

            }
        };
    }

    /*
     * admob banner view
     * */
    private AdView adView;




    // region ad Calling

    private void loadRemoteMarketingApps() {
        // Builds a fresh Retrofit call for the marketing category. enqueue runs it off the main
        // thread, and Retrofit on Android delivers onResponse on the main thread, so the views
        // below can be changed there.
        Call<AppAdListResponse> appListCall = ApiClient.getClient().create(ApiInterface.class).
                getAppListByCatId(LibUtils.marketingCatId, LibUtils.marketingAppKey);
        appListCall.enqueue(new Callback<AppAdListResponse>() {
            @Override
            public void onFailure(Call<AppAdListResponse> call, Throwable t) {
                // Log error here since request failed
                Log.e("TAG", t.toString());
            }

            @Override
            public void onResponse(Call<AppAdListResponse> call, Response<AppAdListResponse> response) {


                // Logs the Response object's string form, not the parsed body.
                Log.e("Response", response + "");
                try {
                    // Needs both HTTP 200 and a non-null body, and then the body's status must
                    // equal LibUtils.successStatus. Otherwise nothing is shown or cached, and the
                    // flag stays empty, so the next online launch fetches again.
                    if (response.code() == 200 && response.body() != null) {
                        AppAdListResponse appListResponse = response.body();
                        if (appListResponse.getStatus().equals(LibUtils.successStatus)) {


                            marketingLayout.setVisibility(View.VISIBLE);

                            // The adapter gets the list as returned by the server, before the
                            // trimming to six items further down.
                            AppAdAdapter adapter = new AppAdAdapter(MainActivity.this,
                                    response.body().getAppList());
                            moreAppGrid.setAdapter(adapter);
                            // Lets LibUtils size the grid's height from its adapter contents.
                            LibUtils.setGridViewHeight(moreAppGrid);

                            // Clears the cached home ads in a separate, short-lived database
                            // connection before inserting, so the cache holds only the latest list
                            // rather than an accumulation.
                            PhotoFrameDatabase database = new PhotoFrameDatabase(activity);
                            database.clearHomeAds();
                            database.close();

                            prefs = getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE);
                            prefsEditor = prefs.edit();
                            database = new PhotoFrameDatabase(activity);
                            List<AppAdItem> appAdItemList = response.body().getAppList();
                            // Caps the cache at six items. Clearing a subList view removes those
                            // elements from the backing list. For example, 9 items keep indices 0
                            // to 5 and drop 6 to 8. Both branches then insert every remaining
                            // item, close the database and set the flag.
                            if (appAdItemList.size() > 6) {
                                appAdItemList.subList(6, appAdItemList.size()).clear();
                                for (int i = 0; i < appAdItemList.size(); i++) {
                                    database.insertHomeAd(appAdItemList.get(i));
                                }
                                database.close();
                                // Storing availableKey under notAvailableKey makes onCreate's next
                                // run take the cached branch instead of calling the server.
                                prefsEditor.putString(AppUtils.notAvailableKey, AppUtils.availableKey);
                                prefsEditor.commit();
                            } else {
                                for (int i = 0; i < appAdItemList.size(); i++) {
                                    database.insertHomeAd(appAdItemList.get(i));
                                }
                                database.close();
                                prefsEditor.putString(AppUtils.notAvailableKey, AppUtils.availableKey);
                                prefsEditor.commit();
                            }

                        }

                    }
                } catch (Exception e) {
                    // Any exception thrown while reading the body or writing the database is
                    // printed and reported to Crashlytics. It is not thrown further, so the
                    // activity keeps running with whatever was done before the failure.
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }
        });
    }

    /**
     * Shows the cached marketing list, but only when hasHomeAds reports exactly 1.
     */
    private void loadCachedMarketingApps() {

        // The count comes from the database helper. Any value other than 1 leaves the marketing
        // layout hidden.
        PhotoFrameDatabase database = new PhotoFrameDatabase(activity);
        int count = database.hasHomeAds();
        if (count == 1) {
            ArrayList<AppAdItem> list = database.getHomeAds();
            marketingLayout.setVisibility(View.VISIBLE);
            AppAdAdapter adapter = new AppAdAdapter(MainActivity.this, list);
            moreAppGrid.setAdapter(adapter);

            LibUtils.setGridViewHeight(moreAppGrid);
        }
        // Closed whether or not the cache was shown.
        database.close();

    }

    /**
     * Same fetch-and-cache flow as loadRemoteMarketingApps but for the share category. Items go
     * into the share table only, and nothing is shown on this screen. Network failures are
     * ignored, so the flag stays empty and a later online launch retries.
     */
    private void loadRemoteShareList() {
        Call<AppAdListResponse> appListCall = ApiClient.getClient().create(ApiInterface.class).
                getAppListByCatId(LibUtils.shareCatId, LibUtils.shareAppKey);
        appListCall.enqueue(new Callback<AppAdListResponse>() {
            @Override
            public void onFailure(Call<AppAdListResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<AppAdListResponse> call, Response<AppAdListResponse> response) {

                try {
                    // Also requires a non-empty list. An empty list leaves the old share cache and
                    // its flag untouched.
                    if (response.code() == 200 && response.body().getStatus().equals(LibUtils.successStatus) && response.body().getAppList().size() > 0) {

                        // Old share entries are removed before the new ones are inserted, in a
                        // connection closed before the insert connection opens.
                        PhotoFrameDatabase database = new PhotoFrameDatabase(activity);
                        database.clearShareAds();
                        database.close();

                        prefs = getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE);
                        prefsEditor = prefs.edit();
                        database = new PhotoFrameDatabase(activity);
                        List<AppAdItem> appAdItemList = response.body().getAppList();
                        // Keeps only the first six items, using the same subList clearing as the
                        // marketing list.
                        if (appAdItemList.size() > 6) {
                            appAdItemList.subList(6, appAdItemList.size()).clear();
                            for (int i = 0; i < appAdItemList.size(); i++) {
                                database.insertShareAd(appAdItemList.get(i));
                            }
                            database.close();
                            // Setting notAvailableShareKey stops onCreate from fetching the share
                            // list again until the five-open reset clears it.
                            prefsEditor.putString(AppUtils.notAvailableShareKey, AppUtils.availableShareKey);
                            prefsEditor.commit();

                        } else {
                            for (int i = 0; i < appAdItemList.size(); i++) {
                                database.insertShareAd(appAdItemList.get(i));
                            }
                            database.close();
                            prefsEditor.putString(AppUtils.notAvailableShareKey, AppUtils.availableShareKey);
                            prefsEditor.commit();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });
    }

    /**
     * Called from onAdLoaded with the ad container itself as adLayout. It swaps the placeholder
     * for the container, fills the text views from the ad's fields, and registers the views
     * through which the ad can be clicked.
     */
    private void bindNativeAd(NativeAd nativeAd, View adLayout) {
        placeholder.setVisibility(View.GONE);
        nativeAdContainer.setVisibility(View.VISIBLE);

        MediaView nativeAdIcon = adLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);

        TextView nativeAdBody = adLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);


        mediaView = adLayout.findViewById(R.id.native_ad_media);
        // A new, all-empty listener is attached every time an ad is bound.
        mediaView.setListener(createMediaViewListener());


        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());


        // The sponsored label comes from a string resource, not from the ad.
        sponsoredLabel.setText(R.string.sponsored);
        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the icon, media view and call-to-action button are clickable. Title, body and
        // social context are shown but not in this list.
        clickableViews.add(nativeAdIcon);
        clickableViews.add(mediaView);

        clickableViews.add(nativeAdCallToAction);

        // Binds the ad to the container, with the media and icon views the SDK renders into, so
        // clicks on the listed views are handled by the ad.
        nativeAd.registerViewForInteraction(
                nativeAdContainer, mediaView, nativeAdIcon, clickableViews);

        // Tag views


        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        // Tags each view with its ad component type so the SDK can identify which view holds which
        // field.
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);

        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }

    /**
     * Runs only from onError, as the fallback when the native ad fails. The banner stays behind
     * the placeholder until its own onAdLoaded fires.
     */
    private void loadAdMobBanner() {

        this.adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        // The listener is attached after loadAd has been called.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
                // Same visibility swap as bindNativeAd, but for the banner view.
                placeholder.setVisibility(View.GONE);
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Only passes to the base class, so the placeholder keeps showing when the banner
                // also fails.
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdOpened() {
            }
        });

    }

    /**
     * Finds the container views and starts the native ad load with this activity as listener. The
     * outcome arrives in onAdLoaded or onError, so the container fields must be set before loadAd.
     */
    private void loadNativeAd() {
        AppUtils.doNothing();
        this.nativeAdContainer = findViewById(R.id.native_ad_container);
        adChoicesContainer = findViewById(R.id.ad_choices_container);


        // The placement id is read from a string resource.
        nativeAd = new NativeAd(MainActivity.this, getResources().getString(R.string.fb_launch_screen_native_ads));
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(this).build());
    }


    /**
     * Posts the app name, the Base64 logo, the package name and the marketing key. Only a
     * successful response stores installedKey under installCountKey. Failures are ignored, so
     * onCreate tries again on the next online launch.
     */
    private void postInstallCount() {
        Call<InstallCountResponse> installCountCall = ApiClient.getClient().create(ApiInterface.class).
                postApplicationCount(getResources().getString(R.string.app_name),
                        encodeLogoBase64(),
                        getApplicationContext().getPackageName(),
                        LibUtils.marketingAppKey);
        installCountCall.enqueue(new Callback<InstallCountResponse>() {
            @Override
            public void onFailure(Call<InstallCountResponse> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<InstallCountResponse> call, Response<InstallCountResponse> response) {
                try {


                    if (response.code() == 200 && response.body() != null) {
                        InstallCountResponse installCountResponse = response.body();
                        if (installCountResponse.getStatus().equals(LibUtils.successStatus)) {
                            Log.d("Response", "App Install  : " + response.body().getResult());
                            prefs = getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE);
                            prefsEditor = prefs.edit();
                            prefsEditor.putString(AppUtils.installCountKey, AppUtils.installedKey);
                            prefsEditor.commit();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });
    }


    // endregion

    private void requestStoragePermission() {
        // Requests only when at least one permission in the array is missing. After the request,
        // the tap that triggered it does nothing further.
        if (!hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this,
                    permissions, requestCode);
        }

    }

    /**
     * Opens frame image selection with image id "1" and two images, or requests storage permission
     * instead.
     */
    public void FrameBtnClick(View view) {
        if (hasPermissions(activity, permissions)) {
            final Intent intent = new Intent(activity, FrameImageSelctionAcivity.class);
            intent.putExtra(AppUtils.imgIdKey, "1");
            intent.putExtra("noOfImage", "2");
            startActivity(intent);


        } else {
            requestStoragePermission();
        }


    }

    /**
     * Opens the album screen once storage permission is granted.
     */
    public void GalleryBtnClick(View view) {
        if (hasPermissions(activity, permissions)) {

            final Intent intent = new Intent(activity, ActivityMyAlbum.class);

            startActivity(intent);


        } else {
            requestStoragePermission();
        }

    }

    /**
     * Opens locket image selection with two images; unlike FrameBtnClick it sends no image id.
     */
    public void LocketBtnClick(View view) {
        if (hasPermissions(activity, permissions)) {


            final Intent intent = new Intent(activity, LocketImageSelectionActivity.class);
            intent.putExtra("noOfImage", "2");
            startActivity(intent);
        } else {
            requestStoragePermission();
        }
    }


    /**
     * Decodes the logo_128 drawable, compresses it as JPEG at quality 60, and Base64-encodes the
     * bytes. With DEFAULT flags the encoder wraps the output with line breaks.
     */
    public String encodeLogoBase64() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_128);

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
        return Base64.encodeToString(os.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Returns true below API 23, where permissions are granted at install, and also when context
     * or permissions is null. Otherwise it returns false at the first permission not granted; an
     * empty array yields true.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * Every branch, including unknown ids, ends by closing the drawer and returning true to mark
     * the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.nav_share) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");


            // The store link is built from the running package name, so it follows the application
            // id.
            String shareLink = "https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en";

            String shareMessage = "Download this stunning app to create best love Locket frame" + "\n" + shareLink;

            String subjectHere = "Subject Here";
            share.putExtra(Intent.EXTRA_SUBJECT, subjectHere);
            share.putExtra(Intent.EXTRA_TEXT, shareMessage);

            // Display the share dialog
            Intent chooserIntent = Intent.createChooser(share, "Share via");
            startActivity(chooserIntent);
        } else if (id == R.id.nav_rateus) {


            // First tries the store's market URI. If no installed activity handles it,
            // ActivityNotFoundException triggers the web fallback. The flags open the store in its
            // own task, kept out of this app's history.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else if (id == R.id.nav_about) {
            // The about item runs the same store-opening steps as rate-us.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else if (id == R.id.nav_moreapps) {
            // The more-apps screen is opened only when a network connection is present; otherwise
            // a toast is shown.
            if (!EditorResourceUtils.isNetworkConnected(activity)) {
                Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_LONG).show();
            } else {
                Intent moreAppsIntent = new Intent(this, AppAdsActivity.class);
                startActivity(moreAppsIntent);
            }

        }

        // Looks up the drawer again by id instead of using the drawerLayout field.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ignores callbacks for any ad other than the one started in loadNativeAd, and any that
        // arrive before the container lookup.
        if (nativeAd == null || nativeAd != ad) {
            return;
        }
        if (nativeAdContainer == null) {
            return;
        }

        // Unregister last ad
        nativeAd.unregisterView();
        // Unregistering first clears any earlier binding. The binding is then abandoned if the ad
        // reports not loaded or invalidated, leaving the placeholder visible.
        if (!nativeAd.isAdLoaded() || nativeAd.isAdInvalidated()) {

            // Ad failed to load or was invalidated

            return;
        }
        // A new AdOptionsView replaces whatever the choices container held, so repeated loads do
        // not stack views.
        if (adChoicesContainer != null) {
            adOptionsView = new AdOptionsView(this, nativeAd, nativeAdContainer);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
        }
        bindNativeAd(nativeAd, nativeAdContainer);
        // The listener returns false, so touches are not consumed and continue to the ad's normal
        // handling.
        nativeAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.getId();
                }
                return false;
            }
        });
    }

    /**
     * A native ad error switches to the AdMob banner, whose placeholder logic is separate.
     */
    @Override
    public void onError(Ad ad, AdError error) {
        loadAdMobBanner();
    }

    /**
     * Closes the drawer first if it is open. Otherwise checkRateusKey decides the dialog: empty
     * shows the custom rate-us dialog, and any stored value shows the yes/no exit confirmation.
     */
    @Override
    public void onBackPressed() {

        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawers();
        } else {
            prefs = getSharedPreferences(AppUtils.rateusPrefsName, Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            // Only the rate button stores checkRateusKey. Later exits without storing it and
            // cancel only dismisses, so the rate dialog returns on the next back press.
            if (prefs.getString(AppUtils.checkRateusKey, "").equals("")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(R.layout.custom_dialog_rateus);
                dialog = builder.create();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                // Views from setView(int) are inflated when an AlertDialog is shown, so show()
                // must come before the findViewById lookups and the window change below.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                // Makes the window background transparent so only the custom layout is drawn.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                rateUsButton = (Button) dialog.findViewById(R.id.btnrateus);
                laterButton = (TextView) dialog.findViewById(R.id.btnlater);
                cancelButton = (ImageView) dialog.findViewById(R.id.btn_dialog_cancel);

                rateUsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The rated flag is committed before leaving for the store, so even if the
                        // store cannot open, the exit confirmation replaces this dialog
                        // afterwards.
                        prefsEditor.putString(AppUtils.checkRateusKey, AppUtils.rateusKey);
                        prefsEditor.commit();
                        AppUtils.dismissDialogChecked(dialog);
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    }
                });
                laterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        AppUtils.dismissDialogChecked(dialog);
                        // Later counts as leaving: the dialog is dismissed and the activity
                        // finishes.
                        finish();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Cancel just closes the dialog and stays on the home screen.
                        AppUtils.dismissDialogChecked(dialog);
                    }
                });
            } else {
                //Show Android alert by default
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
                // Chain together various setter methods to set the dialog characteristics
                builder.setTitle(getResources().getString(R.string.alert_Title_text));
                builder.setMessage(getResources().getString(R.string.alert_Supporting_text));
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                // Not cancelable, so only Yes (finish) or No (dismiss) closes the exit
                // confirmation.
                builder.setCancelable(false);

                builder.show();
            }
        }
    }

    /**
     * Sets up the views first, because the network paths below touch marketingLayout and
     * moreAppGrid in their callbacks. Then it runs the preference-driven fetch or cache decisions
     * and the first-launch seeding, and finally starts the native ad.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolBar = findViewById(R.id.toolbar);
        TextView textView = (TextView) findViewById(R.id.txtToolbarTitle);

        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        // Replaces the up arrow with the drawer icon; onOptionsItemSelected opens the drawer on
        // android.R.id.home.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);
        actionBar.setDisplayHomeAsUpEnabled(true);
        textView.setText(getResources().getString(R.string.app_name));


        this.placeholder = findViewById(R.id.placeholder);


        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        this.navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        navigationView.inflateHeaderView(R.layout.layout_header);

        this.marketingLayout = findViewById(R.id.llmarketinglayout);
        // Hidden until either the server list or the cached list is shown.
        marketingLayout.setVisibility(View.GONE);
        this.moreAppGrid = findViewById(R.id.moreAppGrid);


        prefs = getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // An empty value means no successful install post has been stored yet, so it is retried on
        // each online launch.
        String installCountString = prefs.getString(AppUtils.installCountKey, "");
        if (installCountString.equals("")) {
            if (new NetworkChecker(this).isConnected()) {
                postInstallCount();
            }
        }

        // When notAvailableKey is empty, the list is fetched if online. When it is set and
        // openCountKey is empty, the cache is shown and the open is counted. If openCountKey holds
        // any value, neither branch runs.
        String noMarketingAppKey = prefs.getString(AppUtils.notAvailableKey, "");
        String openCountString = prefs.getString(AppUtils.openCountKey, "");
        if (noMarketingAppKey.equals("")) {
            if (new NetworkChecker(this).isConnected()) {
                loadRemoteMarketingApps();
                Log.d("opencount", "callfromserver");
            }
        } else if (openCountString.equals("")) {
            loadCachedMarketingApps();
            // Counts cached-branch opens. For example, a stored 4 becomes 5, which triggers the
            // reset: the counter goes back to 0 and both availability flags are cleared, so the
            // next launch fetches both lists again.
            int openCountInt = prefs.getInt(AppUtils.openCountStartKey, 0);
            openCountInt = openCountInt + 1;
            Log.d("opencount", "" + openCountInt);
            prefsEditor.putInt(AppUtils.openCountStartKey, openCountInt);
            prefsEditor.commit();

            if (openCountInt == 5) {
                prefsEditor.putInt(AppUtils.openCountStartKey, 0);
                prefsEditor.putString(AppUtils.notAvailableKey, "");
                prefsEditor.putString(AppUtils.notAvailableShareKey, "");
                prefsEditor.commit();
            }
        }
        // Checked after the reset above, so on the fifth counted open the share list is already
        // due for a fetch in this same launch.
        String noShareInfoAvailable = prefs.getString(AppUtils.notAvailableShareKey, "");
        if (noShareInfoAvailable.equals("")) {
            if (new NetworkChecker(this).isConnected()) {
                loadRemoteShareList();
                Log.d("opencount", "callfromservershare");
            }
        }

        // A value of "0" triggers one-time seeding of lockets: database rows plus asset copying,
        // on a background thread.
        String updateLocket = PrefUtils.getString(this, "firstLaunchForLocket");
        if (updateLocket.equals("0")) {

            // AsyncTask.execute(Runnable) uses the serial executor, so the locket, background and
            // frame seeding tasks run one after another in that order.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {

                    PhotoFrameDatabase db = new PhotoFrameDatabase(MainActivity.this);
                    ArrayList<LocketItem> list = EditorResourceUtils.getLockets();
                    for (int index = 0; index < list.size(); index++)
                        db.insertLocket(list.get(index));
                    db.close();
                    EditorResourceUtils.copyLocketAssets(MainActivity.this,
                            "locket",
                            "locket");
                }
            });
            // The flag is written right away on the main thread, not when the task completes, so
            // an interrupted seeding is not retried.
            PrefUtils.putString(this, "firstLaunchForLocket", "2");
        }

        String updateBg = PrefUtils.getString(this, "firstLaunchForBg");
        // Same one-time pattern for backgrounds, copying the LocketBG assets.
        if (updateBg.equals("0")) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {

                    PhotoFrameDatabase db = new PhotoFrameDatabase(activity);
                    final ArrayList<BackgroundItem> backgrounds = EditorResourceUtils.getBackgrounds();
                    for (int index = 0; index < backgrounds.size(); index++)
                        db.insertBackground(backgrounds.get(index));
                    db.close();
                    EditorResourceUtils.copyBackgroundAssets(MainActivity.this,
                            "LocketBG",
                            "LocketBG");
                }
            });
            // Backgrounds use "2" as their done value, like lockets.
            PrefUtils.putString(this, "firstLaunchForBg", "2");
        }

        String updateFrame = PrefUtils.getString(this, "firstLaunchForFrame");
        // Same one-time pattern for frames, copying the frame assets.
        if (updateFrame.equals("0")) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    PhotoFrameDatabase db = new PhotoFrameDatabase(MainActivity.this);
                    final ArrayList<FrameItem> frames = EditorResourceUtils.getFrames();
                    for (int index = 0; index < frames.size(); index++)
                        db.insertFrame(frames.get(index));
                    db.close();
                    EditorResourceUtils.copyFrameAssets(MainActivity.this,
                            "frame",
                            "frame");
                }
            });
            // Frames use "1" as their done value, unlike the other two flags; any value other than
            // "0" skips seeding.
            PrefUtils.putString(this, "firstLaunchForFrame", "1");
        }
        // Started last, after all views it relies on have been looked up.
        loadNativeAd();
    }


    @Override
    public void onDestroy() {
        // Releases the media view, the native ad's binding and the ad itself, then the banner if
        // the fallback created it, all before the base class tears down.
        if (mediaView != null) {
            mediaView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Impression events need no handling here.
     */
    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button carries the drawer icon, so it opens the drawer; other items go to the
        // base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        // Nothing is refreshed on resume; all loading happens once in onCreate.
        super.onResume();

    }
}
