// Stand-in for the Google Mobile Ads SDK's AdView: no ad server here, so a load fails unless MobileAds.fillNextLoad() was called; a filled view shows a plain "Ad" label.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Ignores the id, and loadAd goes ahead without an id or a size, where the SDK's AdView throws
     * IllegalStateException.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean fill = MobileAds.takeFill();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    showFilled();
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                } else if (listener != null) {
                    listener.onAdFailedToLoad(MobileAds.ERROR_NO_SERVER);
                }
            }
        });
    }

    private void showFilled() {
        removeAllViews();
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (adSize != null) {
            float density = getResources().getDisplayMetrics().density;
            params = new LayoutParams(Math.round(adSize.widthDp * density), Math.round(adSize.heightDp * density));
        }
        addView(label, params);
    }
}
