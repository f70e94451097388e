// Stand-in of Firebase / Play services, which can't be had here (see README.md).
package com.google.firebase.iid;

/** Stand-in of Firebase's instance id result (not served here): the push token issued. */
public interface InstanceIdResult {
    String getToken();
}
