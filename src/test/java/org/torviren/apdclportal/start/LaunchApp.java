package org.torviren.apdclportal.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.profileService.SplashActivity;

/**
 * The start command (not one of the tests): starts the launcher, SplashActivity, under Robolectric with
 * the stub server up, follows the screens it opens by itself, and prints the one it reaches.
 * Run: mvn test -Dtest=LaunchApp (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        Portal.server();
        // endless animations (the splash's blink, shimmers) run frame by frame as the clock moves
        ShadowChoreographer.setPaused(true);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("[start] " + screen.getClass().getName());
        for (int step = 0; step < 5; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            Class<? extends Activity> type;
            try {
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            screen = Robolectric.buildActivity(type, next).setup().get();
            System.out.println("[start] -> " + screen.getClass().getName());
        }
        StringBuilder shown = new StringBuilder();
        if (screen instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                if (f.isResumed()) {
                    shown.append(", showing ").append(f.getClass().getSimpleName());
                }
            }
        }
        System.out.println("[start] screen reached: " + screen.getClass().getSimpleName()
                + " (" + screen.getTitle() + shown + ")");
    }
}
