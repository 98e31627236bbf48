// Stand-in for Audience Network's NativeAdBase: the ad service is not served here.
package com.facebook.ads;

import android.view.View;

public abstract class NativeAdBase implements Ad {

    public enum NativeComponentTag {
        AD_ICON, AD_TITLE, AD_BODY, AD_SOCIAL_CONTEXT, AD_CALL_TO_ACTION;

        /**
         * An empty body here, while the SDK tags the view.
         */
        public static void tagView(View view, NativeComponentTag tag) {
        }
    }
}
