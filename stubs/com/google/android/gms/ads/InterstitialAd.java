// Stand-in for the Google Mobile Ads SDK (an ad service that can't be had here): InterstitialAd.
// show() logs "shown" under the tag AdMobInterstitial and runs the listener's closed callback.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loaded at once with onAdLoaded and never onAdFailedToLoad; the SDK loads asynchronously over
     * the network.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Log.i("AdMobInterstitial", "shown");
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
