/*
 * Tests WebViewActivity through PortalScreen's helpers by calling WebViewClient callbacks directly
 * with portal URLs. The checks cover the loaded URL, alerts, toasts, started intents, view
 * visibility, the WebView background and the "PCSDEV_LOGIN_DETAILS" preferences. The login URL is
 * built from the device id, the push token, stored credentials, the device type and the app's
 * version code and name. Other checks cover closing, dialing, session expiry, offline pages,
 * rotation, logout and back handling.
 */
package com.galleren.ui.screens.nome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The portal screen. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends PortalScreen {

    @Test
    public void loginCarriesCompanyDeviceClientTokenCredentialsAndVersion() {
        launch();
        // The whole login URL is compared, so parameter order and every empty value matter. A
        // phone reports devicetype=3.
        assertEquals(PORTAL + "Account/Login?companyid=2027&udid=dev-1&devicetype=3&clientid=TRE8616&apnstoken=tok-1"
                + "&UserName=&Password=&VersionNumber=7&VersionName=2.12", loaded());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletLogsInAsDeviceType4() {
        launch();
        assertTrue(loaded(), loaded().contains("&devicetype=4&"));
    }

    @Test
    public void rememberMeIsStoredAndTheNextLoginCarriesIt() {
        launch();
        // A finished login URL with Remember=1 stores the flag, user name and password. The
        // relaunch below then puts them into the login URL.
        client().onPageFinished(webView, PORTAL + "Account/Login?Remember=1&UserName=ann&Password=pw1");
        SharedPreferences prefs = activity.getSharedPreferences("PCSDEV_LOGIN_DETAILS", 0);
        assertEquals(1, prefs.getInt("RememberMe", 0));
        launch();
        assertTrue(loaded(), loaded().contains("&UserName=ann&Password=pw1&"));
        // Starting the page whose URL holds the password must not write the password to any log
        // line.
        client().onPageStarted(webView, loaded(), null);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("pw1"));
        }

        client().onPageFinished(webView, PORTAL + "Account/Login?Remember=0");
        // Defaults of -1 and null prove the values were written, not just missing. Remember=0
        // stores 0 and empty credentials.
        assertEquals(0, prefs.getInt("RememberMe", -1));
        assertEquals("", prefs.getString("Username", null));
        assertEquals("", prefs.getString("Password", null));
    }

    @Test
    public void closeAppAsksAndYesClosesTheScreen() {
        launch();
        // Returning true means the WebView does not load the closeapp URL; only the confirm dialog
        // appears.
        assertTrue(client().shouldOverrideUrlLoading(webView, PORTAL + "closeapp"));
        assertEquals("Do you want to close the app?", latestAlert());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void telOpensTheDialerOrSaysNotAvailableWithoutAPhone() {
        launch();
        client().shouldOverrideUrlLoading(webView, "tel:5551234");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234", dial.getDataString());

        // With no phone radio, no dial intent is started and an alert appears instead.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        client().shouldOverrideUrlLoading(webView, "tel:5551234");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("This feature is not available", latestAlert());
    }

    @Test
    public void sessionOutAndCompanyLoginReloadTheLoginOtherLinksLoadInPlace() {
        launch();
        String login = loaded();
        // Ordinary portal links load in the same WebView. Session-out and company-login URLs
        // replace them with the saved login URL. The company-login case also shows an expiry
        // toast.
        client().shouldOverrideUrlLoading(webView, PORTAL + "Usage/UsageMain");
        assertEquals(PORTAL + "Usage/UsageMain", loaded());
        client().shouldOverrideUrlLoading(webView, PORTAL + "sessionout.htm");
        assertEquals(login, loaded());

        client().shouldOverrideUrlLoading(webView, PORTAL + "Usage/UsageMain");
        client().shouldOverrideUrlLoading(webView, PORTAL + "Account/LoadCompanyLogin");
        assertEquals(login, loaded());
        assertEquals("Session has expired. Please login again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlinePageShowsTheBackgroundAndAnAlertWhoseOkCloses() {
        launch();
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // When no network is active as a page starts, the background image is shown and an alert
        // appears. Its OK finishes the screen.
        client().onPageStarted(webView, PORTAL + "Account/HomeAccSelection", null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.background_image_view).getVisibility());
        assertEquals("Network not available", latestAlert());
        click(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(activity.isFinishing());
    }

    static int drawn(Drawable background) {
        return shadowOf(background).getCreatedFromResId();
    }

    /**
     * Once the usage graph finishes loading, the progress bar is hidden. Landscape swaps the
     * WebView background without reloading. Back in portrait the portrait background returns, the
     * progress bar shows, and the graph URL is loaded again.
     */
    @Test
    public void rotationSwapsTheBackgroundAndReloadsTheUsageGraphInPortrait() {
        launch();
        String graph = PORTAL + "Usage/UsageGraphs/12";
        client().shouldOverrideUrlLoading(webView, graph);
        client().onPageFinished(webView, graph);
        View progress = activity.findViewById(R.id.webview_progress_bar);
        assertEquals(View.GONE, progress.getVisibility());

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(R.drawable.landscape_background, drawn(webView.getBackground()));
        assertEquals(View.GONE, progress.getVisibility());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(R.drawable.background_bg, drawn(webView.getBackground()));
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(graph, loaded());
    }

    @Test
    public void logoutRelaunchesTheLoginAndBackGoesBackInHistory() {
        launch();
        String login = loaded();
        client().shouldOverrideUrlLoading(webView, PORTAL + "Account/HomeAccSelection");
        // Finishing the Logout page reloads the saved login URL.
        client().onPageFinished(webView, PORTAL + "Account/Logout");
        assertEquals(login, loaded());

        shadowOf(webView).pushEntryToHistory(PORTAL + "Account/HomeAccSelection");
        shadowOf(webView).pushEntryToHistory(PORTAL + "Usage/UsageMain");
        // With history to go back to, Back is consumed, moves the WebView back once, and keeps the
        // screen open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }
}
