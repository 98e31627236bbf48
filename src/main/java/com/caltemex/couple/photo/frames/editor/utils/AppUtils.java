/*
 * Holds constants and static handoff fields shared by the app's screens. Nothing here is kept
 * across a process restart, so the static fields are empty again after the process is recreated.
 */
package com.caltemex.couple.photo.frames.editor.utils;

import android.app.Dialog;
import android.graphics.Bitmap;

import java.text.DecimalFormat;

/**
 * Preference names and keys, intent keys and the static fields screens
 * use to hand a value to the screen they return to or open.
 */
public class AppUtils {

    // SharedPreferences of the home screen's app lists and install count
    public static final String prefsName = "AppAdsPrefs";
    public static final String notAvailableKey = "marketingAppsCached";
    public static final String availableKey = "1";
    public static final String notAvailableShareKey = "shareAppsCached";
    public static final String availableShareKey = "1";
    public static final String installCountKey = "installCountPosted";
    public static final String installedKey = "1";
    public static final String openCountKey = "openCount";
    public static final String openCountStartKey = "openCountStart";

    // SharedPreferences of the rate-us prompt
    public static final String rateusPrefsName = "RateUsPrefs";
    public static final String checkRateusKey = "rated";
    public static final String rateusKey = "1";

    // Intent extras
    public static final String imgIdKey = "imgId";
    /**
     * The extra that carries the saved image's file path; ShareActivity reads it.
     */
    public static final String storePathKey = "storePath";

    /**
     * Sent as EXTRA_TEXT alongside the shared image.
     */
    public static final String shareText = "Made with my photo frame editor";

    /**
     * Path of the image picked in the one-image picker, read by the editor that opened it.
     */
    public static String pickedImagePath;

    /**
     * Bitmap handed from an editor to FrameCropActivity.
     */
    public static Bitmap cachedBitmap;

    /**
     * Does nothing when the dialog is null or not showing, so it can be called whatever state the
     * dialog is in.
     */
    public static void dismissDialogChecked(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Size for display, e.g. 512 gives "512 B" and 1572864 gives "1.50 MB".
     */
    public static String formatFileSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        // Below 1024 the byte count is printed as a whole number. Above that, the size is divided
        // as a float and printed with two decimals; for example, 1536 gives "1.50 KB". A gigabyte
        // or more still shows in MB, and negative sizes fall into the byte branch. The decimal
        // separator follows the default locale.
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024f) + " KB";
        }
        return format.format(size / (1024f * 1024f)) + " MB";
    }

    public static void doNothing() {
    }
}
