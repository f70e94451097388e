/*
 * Tests the push-token insert and update that WebViewActivity makes after certain portal pages
 * finish. TokenServiceStandIn opens on a free port, and the static CommonUtilities.BASE_URL_API is
 * pointed at it before launch. Static fields persist between tests, so each test sets this again.
 * The tests feed portal URLs to the WebViewClient callbacks and wait for the answer, which arrives
 * on the main thread. They then check what the server stored, what the WebView loaded, and any
 * alert.
 */
package com.galleren.ui.screens.nome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.galleren.pcsdev.utils.CommonUtilities;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import portal.TokenServiceStandIn;

/** The token insert and update, against the token services stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TokenRegistrationTest extends PortalScreen {
    private TokenServiceStandIn standIn;

    @Before
    public void startStandIn() throws Exception {
        // Port 0 lets the OS choose a free port; port() reports it.
        standIn = new TokenServiceStandIn(0);
        CommonUtilities.BASE_URL_API = "http://127.0.0.1:" + standIn.port() + "/api/UpdateAPNSToken/UpdateAPNSToken";
        launch();
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    /**
     * Polls up to 400 × 25 ms = 10 s, idling the main looper each round so callbacks posted there
     * run. The final assertTrue turns a timeout into a failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void insertPostsTheTokenAndSuccessOpensHome() throws Exception {
        // Finishing the GetAPNSToken page with a consumer id and template id inserts the token.
        // Success loads HOME_URL.
        client().onPageFinished(webView, PORTAL + "Account/GetAPNSToken?consumerid=4711&templateid=3");
        waitFor(() -> CommonUtilities.HOME_URL.equals(loaded()));

        Map<String, String> kept = standIn.device("4711", "dev-1");
        assertEquals("tok-1", kept.get("TokenID"));
        assertEquals("3", kept.get("DeviceType"));
        assertEquals("insert", kept.get("Mode"));
    }

    @Test
    public void refusedInsertReloadsTheLogin() throws Exception {
        // REGISTRATION_ID is emptied and Register is visited first. The insert is then refused and
        // the login URL is reloaded, with nothing stored for the device.
        CommonUtilities.REGISTRATION_ID = "";
        final String login = loaded();
        client().shouldOverrideUrlLoading(webView, PORTAL + "Account/Register");
        client().onPageFinished(webView, PORTAL + "Account/GetAPNSToken?consumerid=4711&templateid=3");
        waitFor(() -> login.equals(loaded()));
        assertNull(standIn.device("4711", "dev-1"));
    }

    @Test
    public void signUpUpdateAlertsAndItsOkLoadsTheLogin() throws Exception {
        final String login = loaded();
        client().shouldOverrideUrlLoading(webView, PORTAL + "Account/Register");
        // After Register, finishing this page sends an update. The alert's neutral button loads
        // the login URL saved before.
        client().onPageFinished(webView, PORTAL + "Account/Urbanairship?consumerid=4711");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals("update", standIn.device("4711", "dev-1").get("Mode"));
        assertEquals("You have successfully signed up. Please login to the application", latestAlert());
        click(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(login, loaded());
    }

    @Test
    public void addAccountsUpdatesWithoutAlertAndRearms() throws Exception {
        client().onPageFinished(webView, PORTAL + "Account/AddAccounts?consumerId=4711");
        waitFor(() -> standIn.device("4711", "dev-1") != null);
        // A second AddAccounts page with another consumer id is also sent, so one update does not
        // block the next. Neither update shows an alert.
        client().onPageFinished(webView, PORTAL + "Account/AddAccounts?consumerId=4712");
        waitFor(() -> standIn.device("4712", "dev-1") != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void updateWithoutNetworkSaysSo() throws Exception {
        // With no active network the update is not sent; an alert says so.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        client().onPageFinished(webView, PORTAL + "Account/Urbanairship?consumerid=4711");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Network not available", latestAlert());
    }
}
