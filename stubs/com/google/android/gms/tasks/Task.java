// Stand-in of Firebase / Play services, whose tokens and pushes need Google's servers (see README.md).
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in of Play services' Task: a finished task whose result reaches each
 * listener later on the main thread, and only while the listener's activity is not finishing.
 */
public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(final Activity activity, final OnSuccessListener<? super T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!activity.isFinishing()) {
                listener.onSuccess(result);
            }
        });
        return this;
    }
}
