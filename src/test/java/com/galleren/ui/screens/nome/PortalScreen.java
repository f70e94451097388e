/*
 * Shared base for the portal-screen tests. JUnit runs this class's @Before before a subclass's
 * own, so ANDROID_ID "dev-1" and the stored push token "tok-1" are in place before any launch.
 * launch() builds WebViewActivity through setup() and keeps its controller, activity and WebView.
 * The helpers then read the last loaded URL or the WebViewClient from shadows, or read and press
 * the latest AlertDialog.
 */
package com.galleren.ui.screens.nome;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galleren.pcsdev.utils.CommonUtilities;
import com.galleren.pcsdev.utils.Utils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The portal screen as the tests drive it: launched on a device with an id and a push token. */
abstract class PortalScreen {
    static final String PORTAL = "https://consumer-portal.example/";
    ActivityController<WebViewActivity> controller;
    WebViewActivity activity;
    WebView webView;

    @Before
    public void device() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        Utils.setStringToSP(RuntimeEnvironment.getApplication(), CommonUtilities.FCM_DEVICE_TOKEN, "tok-1");
    }

    /**
     * Calling launch again replaces all three fields, so later helper calls see only the newest
     * activity.
     */
    void launch() {
        controller = Robolectric.buildActivity(WebViewActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.wb_webview);
    }

    String loaded() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    WebViewClient client() {
        return shadowOf(webView).getWebViewClient();
    }

    /**
     * Needs a dialog to have been shown; it reads the newest one only.
     */
    static String latestAlert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling lets work posted by the button's handler run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
