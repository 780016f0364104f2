// Stand-in for Google Play services' tasks (part of the Firebase stand-in): a Task that is already
// complete; b() tells whether it succeeded, a(listener) hands it to the listener at once.
package com.google.android.gms.c;

public class g<T> {
    private final boolean successful;

    public g(boolean successful) {
        this.successful = successful;
    }

    public boolean b() {
        return successful;
    }

    public g<T> a(c<T> listener) {
        listener.a(this);
        return this;
    }
}
