// Stand-in for the Google Mobile Ads SDK's AdListener: no ad server here, so subclasses mostly hear onAdFailedToLoad.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
