// Stand-in for the Google Mobile Ads SDK's AdMob mediation adapter: no ad server here, the class only serves as a key for network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
