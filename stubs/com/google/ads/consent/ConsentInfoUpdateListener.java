// Stand-in for the Google ads consent SDK's ConsentInfoUpdateListener: no consent server here, so updates answer with the stored status.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
