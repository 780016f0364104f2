// Stand-in for the Google Mobile Ads SDK (an ad service that can't be had here): the banner view,
// with a(request) as loadAd. It shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(d_2 size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void a(c_2 request) {
    }
}
