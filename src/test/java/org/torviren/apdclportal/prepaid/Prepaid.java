package org.torviren.apdclportal.prepaid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import stub.PortalServer;

/** The prepaid tests' start: the consumer's mobile number logged in on the stub. */
final class Prepaid {

    /** SMART PREPAID 2002345678 belongs to this number. */
    static final String SMART_MOBILE = "9876543210";
    /** PREPAID 3003456789 belongs to this number. */
    static final String PREPAID_MOBILE = "9123456780";

    private Prepaid() {
    }

    static PortalServer loggedIn(String mobile) {
        PortalServer server = Portal.server();
        SharedPreferences prefs = ((SharedEncryptedPreferences) RuntimeEnvironment.getApplication()).prefs;
        JsonObject tokens = server.issueTokens(mobile);
        prefs.edit()
                .putString("mobileNo", mobile)
                .putString("accessToken", tokens.get("accessToken").getAsString())
                .putString("refreshToken", tokens.get("refreshToken").getAsString())
                .putString("logId", "0")
                .commit();
        return server;
    }

    /** The text of the Snackbar the screen shows, or null. */
    static String snackbarText(Activity activity) {
        // long enough for an earlier bar to slide away and this one to come in
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        TextView[] last = new TextView[1];
        find(activity.getWindow().getDecorView(), last);
        // and for this bar to leave before the next click: a bar queued behind a showing one is
        // held only weakly and can be lost to a garbage collection
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        return last[0] == null ? null : last[0].getText().toString();
    }

    /** The newest Snackbar is added after the ones going away. */
    private static void find(View view, TextView[] last) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text && view.isShown()) {
            last[0] = (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), last);
            }
        }
    }

    /** The gateway message of the server's last payment request. */
    static String lastPaymentMessage(PortalServer server) {
        JsonArray requests = server.records("paymentRequests");
        return requests.get(requests.size() - 1).getAsJsonObject().get("msg").getAsString();
    }
}
