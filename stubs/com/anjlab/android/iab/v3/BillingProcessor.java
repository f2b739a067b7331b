// Stand-in for the Android in-app billing library's BillingProcessor: no billing service here, so nothing is bought and purchases fail.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {

    /** Error code reported when a purchase is asked for: billing is unavailable here. */
    private static final int BILLING_UNAVAILABLE = 3;

    private static final Set<String> purchased = new HashSet<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IBillingHandler billingHandler;

    private BillingProcessor(IBillingHandler billingHandler) {
        this.billingHandler = billingHandler;
    }

    /**
     * The context and license key are ignored. The library uses the key to verify purchase
     * signatures from the store.
     */
    public static BillingProcessor newBillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        return new BillingProcessor(handler);
    }

    /** Test hook: marks a product as owned (or not) for every BillingProcessor. */
    public static void setPurchased(String productId, boolean isPurchased) {
        if (isPurchased) {
            purchased.add(productId);
        } else {
            purchased.remove(productId);
        }
    }

    public void initialize() {
        // Reports ready on the next main-loop turn without binding to any service. The library
        // calls onBillingInitialized only once its connection to the store's billing service is
        // up.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (billingHandler != null) {
                    billingHandler.onBillingInitialized();
                }
            }
        });
    }

    public boolean isPurchased(String productId) {
        return purchased.contains(productId);
    }

    /** There is no store to open, so the purchase is refused and reported as an error. */
    public boolean purchase(Activity activity, final String productId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (billingHandler != null) {
                    billingHandler.onBillingError(BILLING_UNAVAILABLE,
                            new IllegalStateException("No billing service to buy " + productId));
                }
            }
        });
        return false;
    }

    /** No purchase flow is ever started, so no result belongs to it. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public interface IBillingHandler {

        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }
}
