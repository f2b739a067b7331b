// Stand-in for the Facebook Audience Network SDK's AdError: no ad server here, it only says that a load failed.
package com.facebook.ads;

public class AdError {

    AdError() {
    }
}
