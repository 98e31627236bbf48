// Stand-in for Mobile Ads' LoadAdError: the ad service is not served here; loads fail with "No fill".
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
