// Stand-in for the Google Mobile Ads SDK (an ad service that can't be had here): InterstitialAd.
// a(request) loads it, a() tells whether it is loaded, b() shows it, which logs "shown" under the tag
// AdMobInterstitial and runs the listener's closed callback.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class g {
    private a_2 listener;
    private boolean loaded;

    public g(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(c_2 request) {
        loaded = true;
        if (listener != null) {
            listener.b();
        }
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        loaded = false;
        Log.i("AdMobInterstitial", "shown");
        if (listener != null) {
            listener.c();
        }
    }
}
