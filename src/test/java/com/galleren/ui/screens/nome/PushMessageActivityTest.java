/*
 * Tests PushMessageActivity started with a space-padded "message" extra. It checks that the shown
 * text is trimmed. It checks that OK finishes the alert, starting SplashScreen with
 * FLAG_ACTIVITY_CLEAR_TOP only when no portal is paused behind it. It checks that CLOSE just
 * finishes.
 */
package com.galleren.ui.screens.nome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The push alert screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageActivityTest {

    private static PushMessageActivity alert() {
        return Robolectric.buildActivity(PushMessageActivity.class,
                new Intent().putExtra("message", "  Power is back  ")).setup().get();
    }

    @Test
    public void showsTheTrimmedMessageAndOkClosesItOverThePausedPortal() {
        // A portal that is set up and then paused counts as the screen to return to, so OK starts
        // nothing.
        Robolectric.buildActivity(WebViewActivity.class).setup().pause();
        PushMessageActivity alert = alert();
        assertEquals("Power is back", ((TextView) alert.findViewById(R.id.tv)).getText().toString());

        alert.findViewById(R.id.btn_ok).performClick();
        assertTrue(alert.isFinishing());
        assertNull(shadowOf(alert).getNextStartedActivity());
    }

    @Test
    public void okRelaunchesTheAppWhenThePortalIsNotPaused() {
        // Taking the portal through destroy leaves no paused portal, so OK must relaunch the app
        // from the splash.
        Robolectric.buildActivity(WebViewActivity.class).setup().pause().stop().destroy();
        PushMessageActivity alert = alert();
        alert.findViewById(R.id.btn_ok).performClick();

        Intent launch = shadowOf(alert).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        // Masked, because other flags may be set alongside CLEAR_TOP.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(alert.isFinishing());
    }

    @Test
    public void closeClosesIt() {
        PushMessageActivity alert = alert();
        alert.findViewById(R.id.CLOSE).performClick();
        assertTrue(alert.isFinishing());
        assertNull(shadowOf(alert).getNextStartedActivity());
    }
}
