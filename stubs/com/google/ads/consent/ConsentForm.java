// Stand-in for the Google ads consent SDK's ConsentForm: no consent server here, so the form is a plain local dialog listing the options asked for.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the Google consent SDK, whose form is a web page loaded from Google's servers and shown
 * in a WebView, this stub shows a plain local list dialog built from the options the builder
 * turned on, and load() downloads nothing but marks the form ready on the main thread.
 */
public class ConsentForm {

    private static final String PERSONALIZED = "Show me personalized ads";
    private static final String NON_PERSONALIZED = "Show me ads that are not personalized";
    private static final String AD_FREE = "Pay for the ad-free version";

    private final Context context;
    private final ConsentFormListener listener;
    private final List<String> options = new ArrayList<>();
    private boolean loaded = false;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener != null ? builder.listener : new ConsentFormListener() {
        };
        if (builder.personalized) {
            options.add(PERSONALIZED);
        }
        if (builder.nonPersonalized) {
            options.add(NON_PERSONALIZED);
        }
        if (builder.adFree) {
            options.add(AD_FREE);
        }
    }

    /** Nothing to download: the form is ready as soon as the queue gets to it. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onConsentFormLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onConsentFormError("Consent form is not loaded");
                }
            });
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("How should ads be shown?")
                .setItems(options.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        onPicked(options.get(which));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        listener.onConsentFormClosed(ConsentStatus.UNKNOWN, false);
                    }
                })
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                listener.onConsentFormOpened();
            }
        });
        dialog.show();
    }

    private void onPicked(String option) {
        if (PERSONALIZED.equals(option)) {
            ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
            listener.onConsentFormClosed(ConsentStatus.PERSONALIZED, false);
        } else if (NON_PERSONALIZED.equals(option)) {
            ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
            listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false);
        } else {
            listener.onConsentFormClosed(ConsentStatus.UNKNOWN, true);
        }
    }

    public static class Builder {

        private final Context context;
        private ConsentFormListener listener;
        private boolean personalized = false;
        private boolean nonPersonalized = false;
        private boolean adFree = false;

        /** The privacy link would go in the form's text; this dialog has none, so it is not kept. */
        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public Builder withAdFreeOption() {
            adFree = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
