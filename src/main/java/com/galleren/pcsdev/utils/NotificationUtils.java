/*
 * Builds and posts a local notification from a NotificationVO. displayNotification chooses the tap
 * PendingIntent from the item's action and may download the icon URL to show a big-picture style,
 * falling back to an inbox style with the message when no bitmap is obtained. On Android O and
 * later it makes sure the high-importance channel exists before posting under a fresh id.
 * playNotificationSound separately plays the app's raw notification sound.
 */
package com.galleren.pcsdev.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.galleren.pcsdev.fcm.NotificationVO;
import com.galleren.ui.screens.nome.PushMessageActivity;
import com.galleren.ui.screens.nome.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class NotificationUtils {
    private static final String CHANNEL_ID = "myChannel";
    private static final int NOTIFICATION_ID = 200;
    private static final String ACTIVITY = "activity";
    private static final String URL = "url";
    /**
     * Maps a destination name to an activity class; the constructor registers only
     * PushMessageActivity.
     */
    Map<String, Class> activityMap = new HashMap<String, Class>();
    private Context mContext;
    /**
     * Per-instance accumulator starting at 0; each displayNotification adds messageCount+1 before
     * using it as the request code.
     */
    int notificationID =0;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;

        activityMap.put("PushMessageActivity", PushMessageActivity.class);
    }

    public void displayNotification(NotificationVO item, Intent intent, int messageCount) {
        notificationID+=messageCount+1;
        String message = item.getMessage();
        String title = item.getTitle();
        String iconUrl = item.getIconUrl();
        Bitmap iconBitmap = null;
        String action = item.getAction();
        String actionDestination = item.getActionDestination();
        PendingIntent resultPendingIntent = null;
        // The download runs synchronously on the calling thread; a failure returns null and
        // selects the inbox style.
        if (iconUrl != null) {
            iconBitmap = getBitmapFromURL(iconUrl);
        }
        Notification notification;
        // Tap target: "url" opens actionDestination with ACTION_VIEW, "activity" opens the
        // activity mapped by name, and anything else uses the caller's intent.
        // CLEAR_TOP|SINGLE_TOP reuses a running instance of that activity. Each message's request
        // code keeps its own tap target and extras beside earlier notifications'.
        if (URL.equals(action)) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionDestination));
            resultPendingIntent = PendingIntent.getActivity(mContext, 0, webIntent, 0);

        } else if (ACTIVITY.equals(action)) {
            if (activityMap.containsKey(actionDestination)) {
                Intent activityIntent = new Intent(mContext, activityMap.get(actionDestination));
                // This intent is built fresh, so none of the caller intent's extras reach the
                // mapped activity.
                resultPendingIntent = PendingIntent.getActivity(mContext, notificationID, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {

                // setFlags replaces any flags already on the caller's intent rather than adding to
                // them.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                resultPendingIntent = PendingIntent.getActivity(mContext, notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } else {

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            resultPendingIntent = PendingIntent.getActivity(mContext, notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(mContext, CHANNEL_ID);
        // The style depends only on whether a bitmap was obtained, not on whether an icon URL was
        // given.
        if (iconBitmap == null) {
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.addLine(message);
            // setWhen(0) fixes the shown time at the epoch, and setAutoCancel removes the
            // notification once it is tapped.
            notification = notificationCompat
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker(title)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(resultPendingIntent)
                    .setStyle(inboxStyle)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher))
                    .setContentText(message)
                    .build();
        } else {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.setBigContentTitle(title);
            // Html.fromHtml strips markup from the message so the summary line shows plain text.
            bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
            bigPictureStyle.bigPicture(iconBitmap);
            notification = notificationCompat
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker(title)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(resultPendingIntent)
                    .setStyle(bigPictureStyle)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher))
                    .setContentText(message)
                    .build();

        }

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs on every call; recreating a channel that already exists keeps its user-chosen
        // settings and only refreshes its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            CharSequence name = "NOTIFICATION";
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        // The current time, truncated to its low 32 bits (possibly negative), serves as the id, so
        // each post adds a separate notification instead of replacing an earlier one.
        notificationManager.notify((int) System.currentTimeMillis(), notification);
    }

    /**
     * Returns null on an IOException, and also when the data cannot be decoded as an image; the
     * connection is disconnected in every case.
     */
    private Bitmap getBitmapFromURL(String strURL) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(strURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * Plays res/raw/notification from this package; any failure, including a null Ringtone, is
     * printed and ignored.
     */
    public void playNotificationSound() {
        try {
            Uri alarmSound = Uri.parse("android.resource://"
                    + mContext.getPackageName() + "/raw/notification" );

            Ringtone r = RingtoneManager.getRingtone(mContext, alarmSound);
            r.play();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
