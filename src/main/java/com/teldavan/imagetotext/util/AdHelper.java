/*
 * Builds a fresh AdView on each call and loads it into a caller's LinearLayout slot, doing nothing
 * once AppPreferences reports ads removed. The listener puts the view into the slot only after a
 * successful load. The request carries getNonPersonalizedExtras when the consent rule calls for
 * them.
 */
package com.teldavan.imagetotext.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.teldavan.imagetotext.R;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdHelper {

    /**
     * Fills the slot with an ad: a banner when isSmall, else a medium rectangle. The slot is
     * hidden until an ad arrives, and nothing is loaded once ads are removed.
     */
    public static void loadNativeAd(final LinearLayout slot, Activity activity, boolean isSmall) {
        // Any exception is printed and swallowed, so a failing ad never stops the calling screen;
        // the slot then keeps its earlier visibility.
        try {
            if (AppPreferences.isAdsRemoved(activity)) {
                return;
            }
            final AdView adView = new AdView(activity);
            adView.setAdSize(isSmall ? AdSize.BANNER : AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(activity.getString(R.string.NATIVE_G));
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Clearing first means a slot that is loaded again holds only the newest ad
                    // view.
                    slot.removeAllViews();
                    slot.addView(adView);
                    slot.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    slot.setVisibility(View.GONE);
                }
            });
            // Same consent rule as MainActivity.loadAdMobAd.
            AdRequest.Builder builder = new AdRequest.Builder();
            // Non-personalized ads are requested only when the status is not PERSONALIZED and the
            // location is in the EEA or unknown; outside the EEA the request stays default
            // whatever the status. Statuses are compared through their text.
            if (!ConsentInformation.getInstance(activity).getConsentStatus().toString().equals(ConsentStatus.PERSONALIZED.toString()) && ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown()) {
                builder.addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedExtras());
            }
            adView.loadAd(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The extras bundle that asks AdMob for non-personalized ads.
     */
    public static Bundle getNonPersonalizedExtras() {
        Bundle extras = new Bundle();
        // A new bundle is made on each call, so a caller may add to it without touching other
        // requests.
        extras.putString("npa", "1");
        return extras;
    }
}
