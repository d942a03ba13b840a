/*
 * Shared setup for the billing tests. It gets the stub server, issues tokens for a fixed mobile
 * number and writes them into the app's encrypted preferences. It also builds screen intents that
 * carry the mobile and consumer numbers, starts the activity an intent names, and reads the last
 * payment message the stub recorded.
 */
package org.torviren.apdclportal.billing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import stub.PortalServer;

/** The billing tests' start: a mobile number logged in on the stub, as the login screens leave it. */
final class Billing {

    static final String MOBILE = "9876543210";

    private Billing() {
    }

    static PortalServer loggedIn() {
        PortalServer server = Portal.server();
        // These are the prefs of the test Application, so every activity under test reads the same
        // store.
        SharedPreferences prefs = ((SharedEncryptedPreferences) RuntimeEnvironment.getApplication()).prefs;
        JsonObject tokens = server.issueTokens(MOBILE);
        // commit is used rather than apply so the values are written before the screen under test
        // reads them; logId "0" means no token refresh is pending.
        prefs.edit()
                .putString("mobileNo", MOBILE)
                .putString("accessToken", tokens.get("accessToken").getAsString())
                .putString("refreshToken", tokens.get("refreshToken").getAsString())
                .putString("logId", "0")
                .commit();
        return server;
    }

    static Intent screen(Class<? extends Activity> type, String consNo) {
        return new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("mobileNo", MOBILE).putExtra("consNo", consNo);
    }

    /** Starts the screen the intent names, as Android would. */
    static Activity start(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must be explicit; an
            // implicit intent has no component and fails with NullPointerException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The gateway message of the server's last payment request. */
    static String lastPaymentMessage(PortalServer server) {
        JsonArray requests = server.records("paymentRequests");
        // The newest record is the last element; an empty array throws IndexOutOfBoundsException.
        return requests.get(requests.size() - 1).getAsJsonObject().get("msg").getAsString();
    }
}
