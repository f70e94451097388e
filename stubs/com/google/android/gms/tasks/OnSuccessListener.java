// Stand-in of Firebase / Play services, whose tokens and pushes need Google's servers (see README.md).
package com.google.android.gms.tasks;

/** Stand-in of Play services' task listener: told the result of a Task. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
