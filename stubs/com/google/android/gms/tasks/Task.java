// Stand-in for Google Play services' tasks (part of the Firebase stand-in): a Task that is already
// complete; addOnCompleteListener hands it to the listener at once.
package com.google.android.gms.tasks;

public class Task<T> {
    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /**
     * Runs the listener now, not posted to the main thread.
     */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
