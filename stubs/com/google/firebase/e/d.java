// Stand-in for Firebase Remote Config (a service that can't be had here): its info, with a() as
// getConfigSettings.
package com.google.firebase.e;

public class d {
    private final f settings;

    d(f settings) {
        this.settings = settings;
    }

    public f a() {
        return settings;
    }
}
