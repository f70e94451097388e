// Stand-in of Firebase / Play services, whose tokens and pushes need Google's servers (see README.md).
package com.google.firebase.iid;

/** Stand-in of Firebase's instance id result: the push token issued. */
public interface InstanceIdResult {
    String getToken();
}
