// Stand-in for the Google Mobile Ads SDK (an ad service that can't be had here): the banner view.
// It shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Ignored here; the SDK requests a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
