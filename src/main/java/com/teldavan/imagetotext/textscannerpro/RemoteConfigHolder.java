/*
 * Eagerly created process-wide singleton that lets any class reach the one FirebaseRemoteConfig
 * without passing it along.
 */
package com.teldavan.imagetotext.textscannerpro;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * App-wide holder of the remote-config instance that EnableMultiDex sets up at start.
 */
public class RemoteConfigHolder {
    private static final RemoteConfigHolder instance = new RemoteConfigHolder();
    /**
     * Stays null until setRemoteConfig runs, so a reader that runs earlier gets null.
     */
    private FirebaseRemoteConfig remoteConfig;

    public static RemoteConfigHolder getInstance() {
        return instance;
    }

    public FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public void setRemoteConfig(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }
}
