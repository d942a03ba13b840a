/*
 * Checks where SplashActivity goes after its delay: with no stored mobile to MainActivity on its
 * first, login tab, and with one to ConsumerNoDisplay with isFirst "N". The clock is moved in two
 * steps around 2 s, so a screen opened too early or not at all fails. Both tests expect logId to
 * be "0" right after the splash is set up.
 */
package org.torviren.apdclportal.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.profileService.ConsumerNoDisplay;
import org.torviren.apdclportal.profileService.MainActivity;
import org.torviren.apdclportal.profileService.SplashActivity;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import app.dashboard.LoginFragment;

/** Job: the start. The splash waits 2 s, then routes by the stored mobile number. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    /** The splash's blink repeats forever: frames run only as the test moves the clock. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    private static SharedPreferences prefs() {
        // The app's own prefs, read through the application object, so values written here are the
        // ones the splash reads.
        return ((SharedEncryptedPreferences) RuntimeEnvironment.getApplication()).prefs;
    }

    /** Starts the splash as the launcher does and returns what it opens after its 2 s. */
    private static Intent afterSplash(SplashActivity splash) {
        // 1900 ms and then 200 ms bracket the 2000 ms delay: nothing may have started at 1.9 s,
        // and by 2.1 s the splash must be finishing and have started one screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull("nothing opens before 2 s", shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutStoredMobileOpensMainActivityOnTheLoginTab() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("0", prefs().getString("logId", null));
        Intent next = afterSplash(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Lets work posted during setup run before the tabs and pager are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(2, tabs.getTabCount());
        assertEquals(2, pager.getAdapter().getCount());
        // The pager opens on page 0, which holds the LoginFragment whose login button is on
        // screen.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.pagerAdapter.getItem(0) instanceof LoginFragment);
        assertTrue(main.findViewById(R.id.loginButton).isShown());

        // Selecting the second tab moves the pager, so the tabs and the pager are linked.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void withStoredMobileOpensConsumerListWithIsFirstN() {
        // logId is stored as "1" so that the "0" read after setup shows the splash wrote it;
        // commit() makes both values readable before the splash starts.
        prefs().edit().putString("mobileNo", "9123456780").putString("logId", "1").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("0", prefs().getString("logId", null));
        Intent next = afterSplash(splash);
        assertEquals(ConsumerNoDisplay.class.getName(), next.getComponent().getClassName());
        assertEquals("N", next.getStringExtra("isFirst"));
    }
}
