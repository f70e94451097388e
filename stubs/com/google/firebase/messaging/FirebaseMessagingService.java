// Stand-in of Firebase / Play services, whose tokens and pushes need Google's servers (see README.md).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of Firebase's messaging service: the push host calls onNewToken and
 * onMessageReceived on it; a subclass overrides them. A start with a received push intent hands
 * its extras on as the data payload, on a worker thread, then stops the service.
 */
public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(() -> {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras != null) {
                Map<String, String> data = new HashMap<String, String>();
                for (String key : extras.keySet()) {
                    if (!key.equals("from") && extras.get(key) instanceof String) {
                        data.put(key, extras.getString(key));
                    }
                }
                onMessageReceived(new RemoteMessage(extras.getString("from"), null, data, null));
            }
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
