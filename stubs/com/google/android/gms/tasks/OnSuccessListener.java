// Stand-in of Firebase / Play services, which can't be had here (see README.md).
package com.google.android.gms.tasks;

/** Stand-in of Play services' task listener (not served here): told the result of a Task. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
