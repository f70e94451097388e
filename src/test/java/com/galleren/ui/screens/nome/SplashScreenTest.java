/*
 * Tests SplashScreen, started with the launcher intent that the package manager reports. launch()
 * first asserts that this intent names SplashScreen. Time passes only by idling the main looper's
 * clock, so the delays are exact. With no stored push token, a token is fetched and stored and the
 * portal opens at 4000 ms. With a cached token, the portal opens at 2000 ms and the token is kept.
 * Going back before the delay ends opens nothing.
 */
package com.galleren.ui.screens.nome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.galleren.pcsdev.utils.CommonUtilities;
import com.galleren.pcsdev.utils.Utils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The splash screen, started as the launcher starts it, in the app's own Application. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private static ActivityController<SplashScreen> launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashScreen.class, launcher).setup();
    }

    private static int background(SplashScreen splash) {
        // Reads the resource id the ImageView background was inflated from, so the test can tell
        // the portrait and landscape drawables apart.
        return shadowOf(((ImageView) splash.findViewById(R.id.imageView)).getBackground()).getCreatedFromResId();
    }

    private static void waitMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void withoutATokenFetchesAndStoresOneThenOpensThePortalAfterFourSeconds() {
        ActivityController<SplashScreen> controller = launch();
        SplashScreen splash = controller.get();
        // The manifest's Application class must be PCSDevApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof PCSDevApplication);
        assertEquals(R.drawable.splashscreen_portrait, background(splash));
        // After a landscape configuration change the same splash instance must show the landscape
        // drawable.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(R.drawable.splashscreen_landscape, background(splash));

        // At 3900 ms the token is already stored and equals REGISTRATION_ID, but nothing has been
        // started. The 100 ms that follow reach 4000 ms and open the portal.
        waitMs(3900);
        String token = Utils.getStringFromSP(splash, CommonUtilities.FCM_DEVICE_TOKEN);
        assertFalse(token == null || token.isEmpty());
        assertEquals(token, CommonUtilities.REGISTRATION_ID);
        assertNull(shadowOf(splash).getNextStartedActivity());
        waitMs(100);
        assertEquals(WebViewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withACachedTokenOpensThePortalAfterTwoSeconds() {
        Utils.setStringToSP(RuntimeEnvironment.getApplication(), CommonUtilities.FCM_DEVICE_TOKEN, "cached");
        SplashScreen splash = launch().get();
        waitMs(2000);
        assertEquals(WebViewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("cached", Utils.getStringFromSP(splash, CommonUtilities.FCM_DEVICE_TOKEN));
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        ActivityController<SplashScreen> controller = launch();
        // Back is pressed and the activity destroyed before the delay ends. Idling 4000 ms then
        // shows that the pending start was dropped.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        waitMs(4000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
