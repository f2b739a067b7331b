// Stand-in for the Google ads consent SDK's ConsentStatus: no consent server here, just the three states the app checks.
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED,
    NON_PERSONALIZED,
    UNKNOWN
}
