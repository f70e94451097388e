// Stand-in of Firebase / Play services, which can't be had here (see README.md).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in of Firebase's messaging service (not served here): the push host calls onNewToken and
 * onMessageReceived on it; a subclass overrides them.
 */
public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
