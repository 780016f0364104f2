// Stand-in for the Facebook Audience Network SDK (an ad service that can't be had here): AdSettings,
// with a(String) as addTestDevice.
package com.facebook.ads;

public class g {

    public static void a(String deviceIdHash) {
    }
}
