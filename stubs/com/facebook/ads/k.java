// Stand-in for the Facebook Audience Network SDK (an ad service that can't be had here): the
// interstitial's listener; a(ad) loaded, a(ad, error) failed, b clicked, c impression logged,
// d dismissed, e displayed.
package com.facebook.ads;

public interface k {
    void a(c ad);

    void a(c ad, e error);

    void b(c ad);

    void c(c ad);

    void d(c ad);

    void e(c ad);
}
