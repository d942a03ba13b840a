/*
 * Walks one complaint from the complaint hub through the type screen and the form to the stub,
 * building each screen from the intent the last one started. It reads the stored docket back from
 * the server, then finds it among the open complaints and in its tracking sheet. The stub then
 * forwards and closes the docket, and a reopened status screen shows it moved to the closed tab.
 * The server is searched by the logged-in mobile in the constants.
 */
package org.torviren.apdclportal.complaints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.complaintService.CompStatus;
import org.torviren.apdclportal.complaintService.ComplaintActivity;
import org.torviren.apdclportal.complaintService.ComplaintDashboard;
import org.torviren.apdclportal.complaintService.ComplaintDetails;

import app.complaints.ClosedComplaintFragment;
import app.complaints.ComplaintAdapter;
import app.complaints.ComplaintBottomSheet;
import app.complaints.ComplaintModel;
import app.complaints.OpenComplaintFragment;
import stub.ComplaintRoutes;
import stub.PortalServer;

/** Job: raise a complaint from the complaint hub, get a docket, and follow it on the status screen. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintRegistrationTest {

    private static final String MOBILE = "9123456780";
    private static final String CONSUMER = "3003456789";

    private PortalServer server;

    @Before
    public void logIn() {
        server = Portal.server();
        // Puts the mobile's fresh tokens into prefs before any screen starts.
        LoggedIn.as(server, MOBILE);
    }

    @Test
    public void registeredComplaintGetsDocketAndShowsAmongOpenComplaintsWithItsTimeline() {
        Intent hub = new Intent(RuntimeEnvironment.getApplication(), ComplaintDashboard.class)
                .putExtra("consNo", CONSUMER).putExtra("consName", "ANIL KUMAR");
        ComplaintDashboard dashboard = Robolectric.buildActivity(ComplaintDashboard.class, hub).setup().get();
        dashboard.findViewById(R.id.raiseComplaint).performClick();

        ComplaintActivity types = Robolectric.buildActivity(ComplaintActivity.class, Portal.nextStarted(dashboard)).setup().get();
        types.findViewById(R.id.voltageCard).performClick();
        Intent toForm = Portal.nextStarted(types);
        // The voltage card passes its type to the form as an extra.
        assertEquals("VOLTAGE", toForm.getStringExtra("complaintType"));

        ComplaintDetails form = Robolectric.buildActivity(ComplaintDetails.class, toForm).setup().get();
        // The district choices come from a reply, so the dropdown is waited on before use.
        Portal.waitFor(() -> form.districtInput.getAdapter() != null);
        // Index 4 of the district list is the entry stored below as KAMRUP.
        form.districtInput.setText(String.valueOf(form.districtInput.getAdapter().getItem(4)), false);
        form.addressInput.setText("House 12, Ward 3");
        form.pincodeInput.setText("781001");
        form.complaintDetailsInput.setText("Low voltage every evening");
        form.registerButton.performClick();

        // The wait ends on a showing appcompat AlertDialog, the kind the success message uses.
        Portal.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        List<JsonObject> mine = server.find("complaints", "mobile", MOBILE);
        // The last complaint stored for the mobile is the one just registered.
        JsonObject docket = mine.get(mine.size() - 1);
        assertEquals("KAMRUP", docket.get("dist").getAsString());
        assertEquals("House 12, Ward 3", docket.get("address").getAsString());
        String docketId = docket.get("docketId").getAsString();
        Dialog success = ShadowDialog.getLatestDialog();
        // The success message must name the docket id the server assigned.
        assertTrue(((TextView) success.findViewById(android.R.id.message)).getText().toString().contains(docketId));

        Intent status = new Intent(RuntimeEnvironment.getApplication(), CompStatus.class);
        CompStatus statusScreen = Robolectric.buildActivity(CompStatus.class, status).setup().get();
        LoggedIn.tabsLoaded(statusScreen);
        OpenComplaintFragment openTab = LoggedIn.fragment(statusScreen, OpenComplaintFragment.class);
        List<ComplaintModel> rows = ((ComplaintAdapter) openTab.docketList.getAdapter()).items;
        // Row stays -1 if the docket is absent, and the get below then throws, failing the test.
        int row = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).docketId.equals(docketId)) {
                row = i;
            }
        }
        assertEquals("Complaint Registered", rows.get(row).currentState);

        // The rows were set after the last layout pass; without laying out again,
        // findViewHolderForAdapterPosition would return null.
        LoggedIn.layOut(openTab.docketList);
        RecyclerView.ViewHolder holder = openTab.docketList.findViewHolderForAdapterPosition(row);
        assertEquals(docketId, ((TextView) holder.itemView.findViewById(R.id.docketIDTV)).getText().toString());
        holder.itemView.findViewById(R.id.trackComplaint).performClick();
        // The sheet and its date field appear after a reply, so each part is checked for null
        // before its text is read.
        Portal.waitFor(() -> LoggedIn.fragment(statusScreen, ComplaintBottomSheet.class) != null
                && LoggedIn.fragment(statusScreen, ComplaintBottomSheet.class).registeredDate != null
                && LoggedIn.fragment(statusScreen, ComplaintBottomSheet.class).registeredDate.getText().length() > 0);
        ComplaintBottomSheet sheet = LoggedIn.fragment(statusScreen, ComplaintBottomSheet.class);
        // The docket was registered just now, so the expected date is today's.
        assertEquals("Complaint Registered on " + LocalDate.now(), sheet.registeredDate.getText().toString());
        // The progress text is empty because the docket has not been forwarded yet.
        assertEquals("", sheet.progressDetailsText.getText().toString());

        // the utility works the docket off: it leaves the open tab for the closed one
        ComplaintRoutes.forward(server, docketId, "K. SAIKIA", "JE", "TOWN SUB DIVISION", "Line checked");
        ComplaintRoutes.close(server, docketId, "Fuse replaced");
        // A new status screen is built so both lists are fetched again after the stub's change.
        CompStatus later = Robolectric.buildActivity(CompStatus.class, status).setup().get();
        LoggedIn.tabsLoaded(later);
        List<ComplaintModel> closed = ((ComplaintAdapter) LoggedIn.fragment(later, ClosedComplaintFragment.class).recyclerView.getAdapter()).items;
        assertEquals(docketId, closed.get(closed.size() - 1).docketId);
        List<ComplaintModel> open = ((ComplaintAdapter) LoggedIn.fragment(later, OpenComplaintFragment.class).docketList.getAdapter()).items;
        for (ComplaintModel stillOpen : open) {
            // No open row may still carry the docket.
            assertTrue(!stillOpen.docketId.equals(docketId));
        }
    }
}
