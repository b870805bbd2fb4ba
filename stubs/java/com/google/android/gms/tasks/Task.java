// Stand-in for Google Play services' Task (play-services-tasks; not served). The stand-ins hand
// out tasks that have already succeeded; listeners are called on the main thread, after the call
// that adds them returns.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    /**
     * Always true here; a real task may fail or be cancelled.
     */
    public boolean isSuccessful() {
        return true;
    }

    public Exception getException() {
        return null;
    }

    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<? super T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
        return this;
    }
}
