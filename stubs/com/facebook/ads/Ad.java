// Stand-in for Audience Network's Ad (com.facebook.ads): the ad service is not served here.
package com.facebook.ads;

public interface Ad {
}
