/*
 * Checks that the old splash screen, once built, starts the login MainActivity with the
 * no-animation flag set and is itself finishing.
 */
package org.torviren.apdclportal.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.SplashScreenActivity;
import org.torviren.apdclportal.profileService.MainActivity;

/** The old splash: after its pause it opens the login screen and closes. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void opensLoginAfterThePause() {
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The test advances no clock of its own and relies on Portal.nextStarted to return the
        // intent the splash starts after its pause.
        Intent next = Portal.nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Masking with the flag checks only that bit, so any other flags on the intent do not fail
        // the test.
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, next.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION);
        assertTrue(activity.isFinishing());
    }
}
