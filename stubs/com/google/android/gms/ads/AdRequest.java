// Stand-in for the Google Mobile Ads SDK's AdRequest: no ad server here, so the request carries nothing anyone reads.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            // No server to send the extras to.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
