// Stand-in for the Google Mobile Ads SDK (an ad service that can't be had here): AdRequest and its
// builder.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * The device ID is ignored here, unlike in the SDK.
         */
        public Builder addTestDevice(String testDeviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
