// Stand-in for the Google Mobile Ads SDK's InterstitialAd: no ad server here, so a load fails unless MobileAds.fillNextLoad() was called.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = false;
        final boolean fill = MobileAds.takeFill();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    loaded = true;
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                } else if (listener != null) {
                    listener.onAdFailedToLoad(MobileAds.ERROR_NO_SERVER);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Nothing is displayed and the two callbacks come back to back, while the SDK
                    // shows a full-screen ad and calls onAdClosed only once the user dismisses it.
                    listener.onAdOpened();
                    listener.onAdClosed();
                }
            }
        });
    }
}
