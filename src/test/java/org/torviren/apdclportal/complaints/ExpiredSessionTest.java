/*
 * Makes the stub reject the stored access token before each of three flows and checks that the
 * screens refresh it and resend: a load-change submission, the status screen's two tabs loading
 * together, and the docket tracking sheet. For each flow it sets the fetchConsumer count to
 * expect, expires the tokens, triggers the flow, and waits in retried. It then checks the result
 * and that no Time Out! dialog was shown. The second test revokes the refresh token and checks
 * that both tabs give up and logId ends at "0".
 */
package org.torviren.apdclportal.complaints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.changeProcessService.ChangeProcessConsDetailsActivity;
import org.torviren.apdclportal.complaintService.CompStatus;
import org.torviren.apdclportal.nsc.Nsc;

import app.complaints.ComplaintBottomSheet;
import app.complaints.OpenComplaintFragment;

import stub.PortalServer;

/** Access tokens gone stale before a request: the screen gets a new one and sends the request again. */
@RunWith(RobolectricTestRunner.class)
public class ExpiredSessionTest {

    @Test
    public void staleTokensAreRefreshedAndEachRequestRunsAgain() throws Exception {
        PortalServer server = Portal.server();
        SharedPreferences prefs = LoggedIn.as(server, "9876543210");

        // a load change, submitted on OkHttp's thread, ends with its application number
        ChangeProcessConsDetailsActivity details = Nsc.loadChangeForm();
        details.appliedLoadInput.setText("5");
        details.docFileText.performClick();
        Nsc.pick(details, "wiring-report.pdf");
        // The count is taken before the tokens expire, so one more fetchConsumer call marks the
        // submission's refresh.
        long refreshes = refreshes(server) + 1;
        server.expireAccessTokens();
        details.submitButton.performClick();
        ((AlertDialog) Nsc.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        retried(server, prefs, refreshes);
        String message = Nsc.message(Nsc.dialog());
        List<JsonObject> mine = server.find("applications", "consNo", "1001234567");
        assertTrue(message.contains(mine.get(mine.size() - 1).get("applNo").getAsString()));

        // both status tabs get 403 at once, and each refresh is answered
        refreshes = refreshes(server) + 2;
        // Both tabs request at once, so two refreshes are expected, one per tab.
        server.expireAccessTokens();
        CompStatus screen = Robolectric.buildActivity(CompStatus.class,
                new Intent(RuntimeEnvironment.getApplication(), CompStatus.class)).setup().get();
        retried(server, prefs, refreshes);
        LoggedIn.tabsLoaded(screen);
        // Zero Time Out! dialogs means neither tab gave up.
        assertEquals(0, timeOuts());

        // the docket sheet
        refreshes = refreshes(server) + 1;
        server.expireAccessTokens();
        RecyclerView list = LoggedIn.fragment(screen, OpenComplaintFragment.class).docketList;
        LoggedIn.layOut(list);
        // Tracking the docket sends the sheet's request, which meets the expired token.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.trackComplaint).performClick();
        retried(server, prefs, refreshes);
        ComplaintBottomSheet sheet = LoggedIn.fragment(screen, ComplaintBottomSheet.class);
        // The sheet's registered text is filled from the reply to the retried request.
        Portal.waitFor(() -> sheet.registeredText.getText().toString().equals("Complaint Registered"));
        assertEquals(0, timeOuts());
    }

    @Test
    public void aRefreshThatFailsLeavesNoFlagForTheScreensRetry() {
        PortalServer server = Portal.server();
        SharedPreferences prefs = LoggedIn.as(server, "9876543210");
        // "1" as the status tabs leave it after their refresh
        prefs.edit().putString("logId", "1").putString("refreshToken", "revoked").commit();
        server.expireAccessTokens();
        Robolectric.buildActivity(CompStatus.class,
                new Intent(RuntimeEnvironment.getApplication(), CompStatus.class)).setup();
        // one for each tab's refresh, so no reply is left in flight
        Portal.waitFor(() -> timeOuts() == 2);
        // Even after a failed refresh, logId is back at "0".
        assertEquals("0", prefs.getString("logId", null));
    }

    /** Waits until the screens' token refreshes are asked and a live token is stored, then lets their 5-second retries run. */
    private static void retried(PortalServer server, SharedPreferences prefs, long refreshes) {
        // The second condition needs the stored access token to be one the stub maps to a mobile.
        Portal.waitFor(() -> refreshes(server) >= refreshes && server.mobileOfAccess(prefs.getString("accessToken", "")) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static long refreshes(PortalServer server) {
        // The screens' requests run off the test thread, so the call list is streamed while
        // holding its own lock.
        synchronized (server.calls) {
            return server.calls.stream().filter(c -> c.name.equals("fetchConsumer")).count();
        }
    }

    private static int timeOuts() {
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs without an appcompat title view give null here and are skipped.
            TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            if (title != null && title.getText().toString().equals("Time Out!")) {
                shown++;
            }
        }
        return shown;
    }
}
