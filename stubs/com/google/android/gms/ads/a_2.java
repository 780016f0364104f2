// Stand-in for the Google Mobile Ads SDK (an ad service that can't be had here): AdListener, with
// a(int) failed to load, b() loaded and c() closed.
package com.google.android.gms.ads;

public abstract class a_2 {

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }
}
