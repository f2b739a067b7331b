// Stand-in for the Facebook Audience Network SDK's AudienceNetworkAds: no ad server here, so every load fails unless a test called fillNextLoad() first.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private static boolean fillNext = false;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        // Nothing to set up without an ad server.
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }

    /** Test hook: the next single Audience Network load fills instead of failing. */
    public static void fillNextLoad() {
        fillNext = true;
    }

    /** Called once per load. Returns true if this load should fill, and uses up the hook. */
    static boolean takeFill() {
        boolean fill = fillNext;
        fillNext = false;
        return fill;
    }
}
