// Stand-in for Audience Network's CacheFlag: the ad service is not served here.
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
