// Stand-in of Firebase / Play services, whose tokens and pushes need Google's servers (see README.md).
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * Stand-in of Firebase's push service: issues this install's push token once,
 * a random one, and hands it on through a Task on the main thread.
 */
public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        final String issued = token;
        return new Task<InstanceIdResult>(() -> issued);
    }
}
