package org.torviren.apdclportal.profile;

import android.app.Activity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonNull;

import java.time.Duration;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.torviren.apdclportal.Portal;

import stub.PortalServer;

/** What the profile tests share: reading the screen's messages and the stub's consumer records. */
final class ProfileTests {

    private ProfileTests() {
    }

    /**
     * Waits for a snackbar on the activity and returns its text. The snackbar queue is one for the
     * process, so the clock moves on while waiting: a bar left showing by an earlier screen times out.
     */
    static String snackbar(Activity activity) {
        TextView[] text = new TextView[1];
        Portal.waitFor(() -> {
            text[0] = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
            if (text[0] == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            return text[0] != null;
        });
        return text[0].getText().toString();
    }

    /** Lets the frames and timeouts still pending run, so no window of this test is left half drawn. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Waits for an alert (not a progress dialog) to show and returns it. */
    static AlertDialog dialog() {
        Dialog[] shown = new Dialog[1];
        Portal.waitFor(() -> (shown[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog && shown[0].isShowing());
        return (AlertDialog) shown[0];
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Types the six digits into the six boxes. */
    static void enter(Activity screen, String otp, int... boxes) {
        for (int i = 0; i < 6; i++) {
            ((EditText) screen.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
    }

    /** An OTP that is not the one sent. */
    static String wrong(String sent) {
        return String.format("%06d", (Integer.parseInt(sent) + 1) % 1_000_000);
    }

    static JsonObject consumer(PortalServer server, String consNo) {
        return server.first("consumers", "consNo", consNo);
    }

    /** The mobile number the stub has the consumer registered to, or null. */
    static String mobileOf(PortalServer server, String consNo) {
        JsonObject consumer = consumer(server, consNo);
        return consumer.get("mobile").isJsonNull() ? null : consumer.get("mobile").getAsString();
    }

    static void setMobile(PortalServer server, String consNo, String mobile) {
        if (mobile == null) {
            consumer(server, consNo).add("mobile", JsonNull.INSTANCE);
        } else {
            consumer(server, consNo).addProperty("mobile", mobile);
        }
    }

    static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
