/*
 * Robolectric tests that call MyFirebaseMessagingService's callbacks directly: onNewToken, and
 * onMessageReceived with data or notification payloads. One further test sends the push broadcast
 * and replays the service start it causes. Each check reads the shadow NotificationManager through
 * posted(), which expects exactly one non-foreground notification on "myChannel". It then follows
 * that notification's content PendingIntent to its saved Intent, so a tap is checked without
 * firing it. JUnit makes a new instance per test, so app and service are fresh fields in each
 * test.
 */
package com.galleren.pcsdev.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.galleren.pcsdev.utils.CommonUtilities;
import com.galleren.pcsdev.utils.Utils;
import com.galleren.ui.screens.nome.PushMessageActivity;
import com.galleren.ui.screens.nome.R;
import com.galleren.ui.screens.nome.WebViewActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The push token, push messages and the push broadcast. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * setupService runs the service's onCreate, so the tests can call its callbacks at once.
     */
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

    /**
     * Null image, action or destination are stored as null map values; the tests use this to mean
     * "no image, no action". The message keeps a leading and a trailing space so the assertions
     * show that the notification and its tap intent carry the text untrimmed.
     */
    private static RemoteMessage data(String image, String action, String destination) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("title", "Outage");
        data.put("message", " Power is back ");
        data.put("image", image);
        data.put("action", action);
        data.put("action_destination", destination);
        return new RemoteMessage("portal", "m-1", data, null);
    }

    /**
     * Foreground-service notifications are dropped because the broadcast test also has the
     * service's foreground notification posted. The size check of 1 then catches both missing and
     * duplicate posts.
     */
    private Notification posted() {
        List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        all.removeIf(n -> (n.flags & Notification.FLAG_FOREGROUND_SERVICE) != 0);
        assertEquals(1, all.size());
        assertEquals("myChannel", all.get(0).getChannelId());
        return all.get(0);
    }

    /**
     * The shadow PendingIntent keeps the Intent it was created with, so the tap destination is
     * read without sending it.
     */
    private static Intent tapTarget(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void newTokenIsStoredAndTheNextLoginCarriesIt() {
        service.onNewToken("fresh-token");

        assertEquals("fresh-token", Utils.getStringFromSP(app, CommonUtilities.FCM_DEVICE_TOKEN));
        WebViewActivity portal = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        String login = shadowOf((WebView) portal.findViewById(R.id.wb_webview)).getLastLoadedUrl();
        // The ampersands on both sides make sure the token is a whole apnstoken parameter value in
        // the login URL, not a prefix of one.
        assertTrue(login, login.contains("&apnstoken=fresh-token&"));
    }

    @Test
    public void dataMessagePostsAnInboxNotificationThatOpensThePushAlert() {
        service.onMessageReceived(data(null, null, null));

        Notification notification = posted();
        assertEquals("Outage", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(" Power is back ", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Notification.InboxStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        Intent tap = tapTarget(notification);
        assertEquals(PushMessageActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(" Power is back ", tap.getStringExtra("message"));

        // A second message with different text must leave the first notification's PendingIntent
        // uncancelled and still carrying the first text. A later post must never overwrite an
        // earlier tap target.
        RemoteMessage second = data(null, null, null);
        second.getData().put("message", "Second");
        service.onMessageReceived(second);
        assertFalse(shadowOf(notification.contentIntent).isCanceled());
        assertEquals(" Power is back ", tapTarget(notification).getStringExtra("message"));
    }

    @Test
    public void imageThatDownloadsGivesABigPicture() throws Exception {
        // The launcher icon PNG is served from a loopback HttpServer on port 0, so the OS picks a
        // free port. The server is stopped in finally as soon as onMessageReceived returns. The
        // big picture can only appear if the image is downloaded before that call returns.
        final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png"));
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/banner.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        images.start();
        try {
            service.onMessageReceived(data("http://127.0.0.1:" + images.getAddress().getPort() + "/banner.png", null, null));
        } finally {
            images.stop(0);
        }

        assertEquals(Notification.BigPictureStyle.class.getName(), posted().extras.getString(Notification.EXTRA_TEMPLATE));
    }

    @Test
    public void urlActionOpensItsDestination() {
        // Nothing listens on loopback port 1, so the image fails to load and the style falls back
        // to InboxStyle. The "url" action still makes the tap an ACTION_VIEW of the destination.
        service.onMessageReceived(data("http://127.0.0.1:1/missing.png", "url", "https://consumer-portal.example/Outages"));

        Notification notification = posted();
        assertEquals(Notification.InboxStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals(Intent.ACTION_VIEW, tapTarget(notification).getAction());
        assertEquals("https://consumer-portal.example/Outages", tapTarget(notification).getDataString());
    }

    @Test
    public void activityActionOpensTheMappedActivityElseThePushAlertWithTheMessage() {
        // A destination naming a known activity opens that class with no message extra.
        service.onMessageReceived(data(null, "activity", "PushMessageActivity"));
        Intent mapped = tapTarget(posted());
        assertEquals(PushMessageActivity.class.getName(), mapped.getComponent().getClassName());
        assertEquals(null, mapped.getStringExtra("message"));

        // Cleared so that posted() sees only the second notification.
        app.getSystemService(NotificationManager.class).cancelAll();
        service.onMessageReceived(data(null, "activity", "NoSuchActivity"));
        assertEquals(" Power is back ", tapTarget(posted()).getStringExtra("message"));
    }

    @Test
    public void notificationPayloadPostsAndPlaysTheSound() {
        // The raw "notification" resource is registered with ShadowMediaPlayer (200 ms duration,
        // no preparation delay) so a player can prepare it. The create listener records that a
        // MediaPlayer was made at all.
        Uri sound = Uri.parse("android.resource://" + app.getPackageName() + "/raw/notification");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(200, 0));
        final boolean[] played = {false};
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = true);

        service.onMessageReceived(new RemoteMessage("portal", "m-2", new HashMap<String, String>(),
                new RemoteMessage.Notification("Bill", "Your bill is ready")));

        Notification notification = posted();
        assertEquals("Bill", notification.extras.getString(Notification.EXTRA_TITLE));
        // With a notification payload and an empty data map, the title and the body still reach
        // the notification and the tap intent's message extra.
        assertEquals("Your bill is ready", tapTarget(notification).getStringExtra("message"));
        assertTrue(played[0]);
    }

    @Test
    public void pushBroadcastStartsTheMessagingServiceInTheForegroundWithThePayload() throws InterruptedException {
        final int[] result = {Activity.RESULT_CANCELED};
        // An ordered broadcast of the push action, limited to the app's package. The final
        // receiver sees RESULT_OK only if the app's receiver changed the initial RESULT_CANCELED.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                        .putExtra("title", "Outage").putExtra("message", " Power is back "),
                null, new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        result[0] = getResultCode();
                    }
                }, null, Activity.RESULT_CANCELED, null, null);
        // Idling the main looper delivers the ordered broadcast to each receiver before the result
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, result[0]);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MyFirebaseMessagingService.class.getName(), start.getComponent().getClassName());

        // Cleared so that the later count of two means exactly the foreground notification plus
        // the message notification.
        app.getSystemService(NotificationManager.class).cancelAll();
        MyFirebaseMessagingService started = Robolectric.buildService(MyFirebaseMessagingService.class, start).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(started).getLastForegroundNotification());
        // The message notification is posted asynchronously, so this polls up to 200 × 25 ms = 5
        // s. It stops as soon as both notifications exist.
        for (int i = 0; i < 200 && shadowOf(app.getSystemService(NotificationManager.class)).size() < 2; i++) {
            Thread.sleep(25);
        }
        assertEquals(" Power is back ", tapTarget(posted()).getStringExtra("message"));
    }
}
