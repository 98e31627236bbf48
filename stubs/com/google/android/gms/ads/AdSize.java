// Stand-in for Mobile Ads' AdSize: the ad service is not served here; holds the banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The height is fixed at 50dp here, while the SDK sizes it for the device.
        return new AdSize(width, 50);
    }
}
