// Stand-in for the Google Mobile Ads SDK's MobileAds entry point: no ad server here, so every load fails unless a test called fillNextLoad() first.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

    /** Error code passed to the failure callbacks: there is no ad server to reach. */
    static final int ERROR_NO_SERVER = 2;

    private static boolean fillNext = false;

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
        // Nothing to set up without an ad server.
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Makes a new ad object on every call, unlike the SDK, which returns one shared
        // RewardedVideoAd.
        return new Rewarded();
    }

    /**
     * Test hook: the next single AdMob load (interstitial, rewarded video or AdView) fills
     * instead of failing.
     */
    public static void fillNextLoad() {
        fillNext = true;
    }

    /** Called once per load. Returns true if this load should fill, and uses up the hook. */
    static boolean takeFill() {
        boolean fill = fillNext;
        fillNext = false;
        return fill;
    }

    private static class Rewarded implements RewardedVideoAd {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private boolean loaded = false;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            loaded = false;
            final boolean fill = takeFill();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (fill) {
                        loaded = true;
                        if (listener != null) {
                            listener.onRewardedVideoAdLoaded();
                        }
                    } else if (listener != null) {
                        listener.onRewardedVideoAdFailedToLoad(ERROR_NO_SERVER);
                    }
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    // The whole sequence runs at once with no video shown; the SDK spreads these
                    // calls over real playback and calls onRewardedVideoAdClosed only when the
                    // user dismisses the ad.
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoStarted();
                    listener.onRewardedVideoCompleted();
                    listener.onRewarded(new RewardItem() {
                    });
                    listener.onRewardedVideoAdClosed();
                }
            });
        }

        @Override
        public void destroy(Context context) {
            // Drops the ad; a callback still waiting in the queue reaches no listener.
            loaded = false;
            listener = null;
        }
    }
}
