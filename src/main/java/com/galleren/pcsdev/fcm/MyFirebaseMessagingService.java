/*
 * Receives Firebase Cloud Messaging callbacks: a refreshed token is saved to shared preferences,
 * and an incoming message becomes a local notification. onMessageReceived counts messages in the
 * static messageCount, then sends a message with a data payload to handleData, or else one with a
 * notification payload to handleNotification. Both handlers copy fields into a NotificationVO,
 * build an intent for PushMessageActivity carrying the message text and an id, and pass both, with
 * messageCount, to a new NotificationUtils. On Android O and later, onCreate first moves the
 * service to the foreground with its own channel notification.
 */
package com.galleren.pcsdev.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galleren.pcsdev.utils.CommonUtilities;
import com.galleren.pcsdev.utils.NotificationUtils;
import com.galleren.pcsdev.utils.Utils;
import com.galleren.ui.screens.nome.PushMessageActivity;
import com.galleren.ui.screens.nome.R;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCMMessaging";
    private static final String EMPTY = "";
    private static final String TITLE = "title";
    private static final String DATA = "data";
    private static final String MESSAGE = "message";
    private static final String IMAGE = "image";
    private static final String ACTION = "action";
    private static final String ACTION_DESTINATION = "action_destination";
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    /**
     * Static, so it counts messages across service instances for the life of the process.
     * NotificationUtils uses it to derive the request code: the third message gives messageCount
     * 3, and a fresh NotificationUtils then uses notificationID 0+3+1 = 4.
     */
    static int messageCount = 0;


    @Override
    public void onNewToken(String token) {
        Log.d("FCM_TOKEN", token);
        // Stored under FCM_DEVICE_TOKEN in the MR_LOGIN_DETAILS preferences, replacing any earlier
        // token.
        Utils.setStringToSP(getApplicationContext(), CommonUtilities.FCM_DEVICE_TOKEN, token);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // GCMBroadcastReceiver starts this service with startForegroundService on O and later,
        // which requires startForeground; the service leaves the foreground when it stops.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("myChannel", "NOTIFICATION", NotificationManager.IMPORTANCE_HIGH));
            startForeground(1, new NotificationCompat.Builder(this, "myChannel").setSmallIcon(R.drawable.ic_launcher).build());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Incremented before the payload checks, so a message with neither payload still advances
        // the count.
        messageCount++;
        // A data payload takes precedence: a message carrying both payloads goes only through
        // handleData and plays no sound.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            handleData(remoteMessage.getData(), remoteMessage.getMessageId());
        } else if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // A notification-only message is not given its message id; the current time in
            // milliseconds, as a string, serves as its unicid.
            handleNotification(remoteMessage.getNotification(), "" + System.currentTimeMillis());
        }
    }

    private void handleNotification(RemoteMessage.Notification body, String unicid) {

        String message = body.getBody();
        String title = body.getTitle();
        NotificationVO vo = new NotificationVO();
        vo.setTitle(title);
        vo.setMessage(message);

        Intent mIntent = new Intent(this.getApplicationContext(), PushMessageActivity.class);
        mIntent.putExtra(MESSAGE, vo.getMessage());
        mIntent.putExtra("unicid", unicid);
        NotificationUtils notificationUtils = new NotificationUtils(this.getApplicationContext());
        notificationUtils.displayNotification(vo, mIntent, messageCount);
        // Only this path plays the custom sound.
        notificationUtils.playNotificationSound();


    }


    /**
     * Keys missing from the map leave null fields; a null image means no icon download, and a null
     * action makes NotificationUtils use mIntent as the tap target.
     */
    private void handleData(Map<String, String> data, String unicid) {
        String title = data.get(TITLE);
        String message = data.get(MESSAGE);
        String iconUrl = data.get(IMAGE);
        String action = data.get(ACTION);
        String actionDestination = data.get(ACTION_DESTINATION);
        NotificationVO notificationVO = new NotificationVO();
        notificationVO.setTitle(title);
        notificationVO.setMessage(message);
        notificationVO.setIconUrl(iconUrl);
        notificationVO.setAction(action);
        notificationVO.setActionDestination(actionDestination);

        Intent mIntent = new Intent(this.getApplicationContext(), PushMessageActivity.class);
        mIntent.putExtra(MESSAGE, notificationVO.getMessage());
        mIntent.putExtra("unicid", unicid);
        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationUtils notificationUtils = new NotificationUtils(this.getApplicationContext());
        notificationUtils.displayNotification(notificationVO, mIntent, messageCount);

    }


}
