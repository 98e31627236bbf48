// Stand-in for Mobile Ads' AdError (com.google.android.gms.ads): the ad service is not served here.
package com.google.android.gms.ads;

public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
