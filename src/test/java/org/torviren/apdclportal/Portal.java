package org.torviren.apdclportal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

import stub.PortalServer;

/** What the tests share: the stub server, and waiting for the main looper to show a result. */
public final class Portal {

    private Portal() {
    }

    /** The stub server, started once (after Robolectric has put Conscrypt in place). */
    public static PortalServer server() {
        try {
            return PortalServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Material's SnackbarManager is a static singleton: a snackbar of an earlier test or screen,
     * whose timeout died with its looper or window, would stay "current" and keep later ones unseen.
     */
    public static void forgetSnackbars() {
        try {
            java.lang.reflect.Field single = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            single.setAccessible(true);
            single.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The consumer numbers that ConsumerNoDisplay lists, once its list has come. */
    public static java.util.List<String> consumerRows(org.torviren.apdclportal.profileService.ConsumerNoDisplay display) {
        androidx.recyclerview.widget.RecyclerView list = display.findViewById(R.id.recView);
        waitFor(() -> list.getAdapter() != null);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        java.util.List<String> numbers = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            numbers.add(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.consNorcvTV)).getText().toString());
        }
        return numbers;
    }

    /** Waits until the activity starts another one, and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
