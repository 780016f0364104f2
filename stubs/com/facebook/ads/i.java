// Stand-in for the Facebook Audience Network SDK (an ad service that can't be had here): the
// InterstitialAd. a() loads it, b() tells whether it is loaded, c() shows it, which logs "shown"
// under the tag FacebookInterstitial and runs the listener's displayed and dismissed callbacks.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class i implements c {
    private k listener;
    private boolean loaded;

    public i(Context context, String placementId) {
    }

    public void a() {
        loaded = true;
        if (listener != null) {
            listener.a(this);
        }
    }

    public void a(k listener) {
        this.listener = listener;
    }

    public boolean b() {
        return loaded;
    }

    public void c() {
        loaded = false;
        Log.i("FacebookInterstitial", "shown");
        if (listener != null) {
            listener.e(this);
            listener.d(this);
        }
    }
}
