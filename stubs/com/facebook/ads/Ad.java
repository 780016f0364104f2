// Stand-in for the Facebook Audience Network SDK (an ad service that can't be had here): the Ad type.
package com.facebook.ads;

public interface Ad {
}
