// Stand-in for Mobile Ads' InitializationStatus: the ad service is not served here.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
