/*
 * Drives the change-process screens against the stub portal server. A mobile is logged in by
 * writing its issued tokens into the app's encrypted prefs, and each next activity is built from
 * the intent the previous one started. One test submits a load change and finds its application
 * number in both the result dialog and the dashboard's list. One shows a load above 25 is refused
 * without a request. One expires the access token and counts the consumer-details request going
 * out twice. logIn also records the baseline count that the third test subtracts.
 */
package org.torviren.apdclportal.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.changeProcessService.ChangeLSActivity;
import org.torviren.apdclportal.changeProcessService.ChangeProcessConsDetailsActivity;
import org.torviren.apdclportal.changeProcessService.ChangeProcessDashboard;
import org.torviren.apdclportal.nsc.Nsc;
import org.torviren.apdclportal.nscService.ApplicationList;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import stub.PortalServer;

/** Job: apply for a load change from the change dashboard, then see it among the mobile's applications. */
@RunWith(RobolectricTestRunner.class)
public class LoadChangeTest {

    private PortalServer server;

    @Before
    public void startServer() {
        server = Portal.server();
    }

    @Test
    public void loadChangeGetsNumberAndTheDashboardListsIt() throws Exception {
        logIn("9876543210");
        // Clears this consumer's earlier change applications (applType CPS) from the stub before a
        // new one is made.
        dropChangeApplicationsOf("1001234567");
        ChangeProcessDashboard dashboard = dashboard("9876543210", "1001234567");
        dashboard.changeCard.performClick();

        ChangeLSActivity change = Robolectric.buildActivity(ChangeLSActivity.class, Portal.nextStarted(dashboard)).setup().get();
        // The load-change choice is preselected, so continue goes on with it.
        assertEquals("Load Change", change.lcSpinner.getSelectedItem());
        change.continueButton.performClick();

        ChangeProcessConsDetailsActivity details = Robolectric.buildActivity(ChangeProcessConsDetailsActivity.class,
                Portal.nextStarted(change)).setup().get();
        // currCat comes from the consumer's details; its leading 46 is the category code checked
        // on the stored application below.
        assertEquals("46-LT II DOMESTIC A", details.currCat);
        // Waits for the category list's reply before filling the form.
        Portal.waitFor(() -> details.categorySpinner.getAdapter() != null);
        // 4 lies within the limit that the second test shows 26 exceeds.
        details.appliedLoadInput.setText("4");
        details.docFileText.performClick();
        // Nsc.pick answers the picker the click opened, with the named file.
        Nsc.pick(details, "wiring-report.pdf");
        // Submitting opens a confirmation dialog, and its positive button sends the application.
        details.submitButton.performClick();
        ((AlertDialog) Nsc.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Nsc.dialog() now gives the result dialog, whose message must name the new application
        // number.
        String message = Nsc.message(Nsc.dialog());
        List<JsonObject> mine = server.find("applications", "consNo", "1001234567");
        // The last of the consumer's records is taken as the one just submitted.
        JsonObject application = mine.get(mine.size() - 1);
        String applNo = application.get("applNo").getAsString();
        assertTrue(message.contains(applNo));
        assertEquals("Load", application.get("changeType").getAsString());
        assertEquals("4", application.get("connected_load").getAsString());
        assertEquals("46", application.get("category_code").getAsString());
        // A load change is stored with no meter required.
        assertEquals("No", application.getAsJsonObject("received").get("isMeterRequired").getAsString());

        // A new dashboard is built so it asks the server again and can list the new application.
        ChangeProcessDashboard again = dashboard("9876543210", "1001234567");
        again.applStatusCard.performClick();
        Intent list = Portal.nextStarted(again);
        assertEquals(ApplicationList.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getStringArrayListExtra("applNo").contains(applNo));
        // cType CPS matches the applType the setup filtered on.
        assertEquals("CPS", list.getStringExtra("cType"));
    }

    @Test
    public void loadAboveTwentyFiveIsRefused() {
        logIn("9876543210");
        ChangeProcessConsDetailsActivity details = Nsc.loadChangeForm();
        // Counting calls before and after the submit shows the refusal happens on the device,
        // before any request.
        int calls = server.calls.size();
        details.appliedLoadInput.setText("26");
        details.submitButton.performClick();

        assertEquals("Invalid load amount. Please verify it with the provided category list", Nsc.snackbar(details));
        assertEquals(calls, server.calls.size());
    }

    @Test
    public void staleTokenIsRefreshedAndTheRequestSentOnceMore() {
        SharedPreferences prefs = logIn("9123456780");
        // The stored tokens now fail, so the first consumer-details request is rejected and the
        // screen must refresh.
        server.expireAccessTokens();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeLSActivity.class)
                .putExtra("mobileNo", "9123456780").putExtra("consNo", "3003456789");
        ChangeLSActivity change = Robolectric.buildActivity(ChangeLSActivity.class, intent).setup().get();
        change.continueButton.performClick();

        // logId reading "1" marks that the refresh happened; idling 5 seconds then runs the
        // screen's delayed retry, after which logId must be "0" again.
        Portal.waitFor(() -> "1".equals(prefs.getString("logId", "0")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = Portal.nextStarted(change);
        assertEquals("48-LT IV COMMERCIAL", next.getStringExtra("currCat"));
        assertEquals("0", prefs.getString("logId", "0"));
        // Two calls beyond the baseline: the rejected request and its retry.
        assertEquals(2, server.calls.stream().filter(c -> c.name.equals("getConsumerDetailsChangeProcess")).count()
                - countBefore);
    }

    /**
     * Set by logIn and read only by the stale-token test.
     */
    private long countBefore;

    private SharedPreferences logIn(String mobile) {
        // Writes the keys the screens read the session from: mobile, both issued tokens, and logId
        // reset to "0".
        SharedPreferences prefs = ((SharedEncryptedPreferences) RuntimeEnvironment.getApplication()).prefs;
        JsonObject tokens = server.issueTokens(mobile);
        prefs.edit().putString("mobileNo", mobile)
                .putString("accessToken", tokens.get("accessToken").getAsString())
                .putString("refreshToken", tokens.get("refreshToken").getAsString())
                .putString("logId", "0").commit();
        // A baseline of consumer-details calls, so a test can count only the ones it causes.
        countBefore = server.calls.stream().filter(c -> c.name.equals("getConsumerDetailsChangeProcess")).count();
        return prefs;
    }

    private void dropChangeApplicationsOf(String consNo) {
        // Removal goes through the iterator, so the collection can shrink while being walked
        // without a ConcurrentModificationException.
        Iterator<JsonElement> it = server.records("applications").iterator();
        while (it.hasNext()) {
            JsonObject a = it.next().getAsJsonObject();
            // Every record must carry both fields; Gson's get returns null for a missing one, and
            // the call on it then throws.
            if (consNo.equals(a.get("consNo").getAsString()) && "CPS".equals(a.get("applType").getAsString())) {
                it.remove();
            }
        }
    }

    /**
     * Builds a fresh dashboard for a mobile and consumer through the whole setup lifecycle.
     */
    private static ChangeProcessDashboard dashboard(String mobile, String consNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeProcessDashboard.class)
                .putExtra("mobileNo", mobile).putExtra("consNo", consNo);
        return Robolectric.buildActivity(ChangeProcessDashboard.class, intent).setup().get();
    }
}
