// Stand-in for the Google Mobile Ads SDK (an ad service that can't be had here): AdRequest and its
// builder, with b(String) as addTestDevice and a() as build.
package com.google.android.gms.ads;

public class c_2 {

    public static class a_2 {

        public a_2 b(String testDeviceId) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
