// Stand-in for Audience Network's InterstitialAdExtendedListener: the ad service is not served here.
package com.facebook.ads;

public interface InterstitialAdExtendedListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onInterstitialActivityDestroyed();

    void onRewardedAdCompleted();

    void onRewardedAdServerSucceeded();

    void onRewardedAdServerFailed();
}
