// Stand-in for Google Play services' tasks (part of the Firebase stand-in): OnCompleteListener, with
// a(task) as onComplete.
package com.google.android.gms.c;

public interface c<T> {
    void a(g<T> task);
}
