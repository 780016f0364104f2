// Stand-in for the Facebook Audience Network SDK (an ad service that can't be had here): AdSettings.
package com.facebook.ads;

public class AdSettings {

    /**
     * Does nothing here; the SDK registers this device to receive test ads.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
