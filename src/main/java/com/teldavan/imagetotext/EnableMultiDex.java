/*
 * Sets up the app process: attachBaseContext installs MultiDex, then onCreate starts the OCR
 * engine for eng, the ad SDKs, Firebase messaging and remote config. Each step sits in its own try
 * block, so a failure in one still lets the later steps run. The remote config instance is stored
 * in RemoteConfigHolder so that other code reads the same object.
 */
package com.teldavan.imagetotext;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.teldavan.imagetotext.ocr.OcrEngine;
import com.teldavan.imagetotext.textscannerpro.RemoteConfigHolder;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class EnableMultiDex extends MultiDexApplication
{
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super, so the base context exists when MultiDex reads it.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getApplicationContext();

        try {
            // Only the construction matters here; the new engine is not kept.
            new OcrEngine(this, "eng");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            MobileAds.initialize(this, getString(R.string.APP_ID));
            AudienceNetworkAds.initialize(this);
            AudienceNetworkAds.isInAdsProcess(this);
            AppEventsLogger.activateApp(this);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            // Subscribes to the topic all, and the empty listener ignores the outcome.
            FirebaseMessaging.getInstance().subscribeToTopic("all").addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            //set remote config
            final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            RemoteConfigHolder.getInstance().setRemoteConfig(remoteConfig);
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.setDefaultsAsync(R.xml.textscanner_setting);
            // Given in seconds: values fetched within the last hour are served from the cache. It
            // drops to 0 only when the current settings report developer mode.
            long cacheExpiration = 3600;
            if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
                cacheExpiration = 0;
            }

            remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Once the config is successfully fetched it must be activated before newly fetched
                            // values are returned.
                            RemoteConfigHolder.getInstance().getRemoteConfig().fetchAndActivate();
                        }
                    }
                });
        } catch (Exception ignore) {
        }
    }

}
