// Stand-in for the Google Mobile Ads SDK (an ad service that can't be had here): AdSize, c the
// smart banner.
package com.google.android.gms.ads;

public class d_2 {
    public static final d_2 c = new d_2();
}
