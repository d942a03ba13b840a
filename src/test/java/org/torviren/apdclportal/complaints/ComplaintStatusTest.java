/*
 * Logs in a mobile the stub holds one open and one closed docket for, opens the status screen, and
 * waits for both tabs to load before reading their adapters' items. One test checks how the
 * dockets split between the tabs and how the closed row is rendered. The other opens the open
 * docket's tracking sheet, checks the forwarding details, and toggles the details card open and
 * shut.
 */
package org.torviren.apdclportal.complaints;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.complaintService.CompStatus;

import app.complaints.ClosedComplaintFragment;
import app.complaints.ComplaintAdapter;
import app.complaints.ComplaintBottomSheet;
import app.complaints.ComplaintModel;
import app.complaints.OpenComplaintFragment;

/** Rules of the status tabs: the mobile's dockets split by state, and a forwarded docket's timeline. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintStatusTest {

    private CompStatus screen;

    @Before
    public void openStatusTabs() {
        LoggedIn.as(Portal.server(), "9876543210");
        screen = Robolectric.buildActivity(CompStatus.class,
                new Intent(RuntimeEnvironment.getApplication(), CompStatus.class)).setup().get();
    }

    @Test
    public void openTabListsOnlyUnclosedDocketsAndClosedTabTheResolvedOnes() {
        LoggedIn.tabsLoaded(screen);
        List<ComplaintModel> open = ((ComplaintAdapter) LoggedIn.fragment(screen, OpenComplaintFragment.class).docketList.getAdapter()).items;
        // Only the one unclosed docket is listed on the open tab.
        assertEquals(1, open.size());
        assertEquals("CMP240001", open.get(0).docketId);
        assertEquals("2024-05-03", open.get(0).lastModifiedAt);

        RecyclerView closedList = LoggedIn.fragment(screen, ClosedComplaintFragment.class).recyclerView;
        List<ComplaintModel> closed = ((ComplaintAdapter) closedList.getAdapter()).items;
        assertEquals(1, closed.size());
        assertEquals("CMP240002", closed.get(0).docketId);
        // The closed list was filled after the last layout pass, so it is laid out again before a
        // row view is read.
        LoggedIn.layOut(closedList);
        View row = closedList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Complaint Resolved", ((TextView) row.findViewById(R.id.currentStateTV)).getText().toString());
        assertEquals("CMP240002", ((TextView) row.findViewById(R.id.docketIDTV)).getText().toString());
    }

    @Test
    public void forwardedDocketShowsWhereItWentAndTheToggleOpensTheDetails() {
        LoggedIn.tabsLoaded(screen);
        RecyclerView list = LoggedIn.fragment(screen, OpenComplaintFragment.class).docketList;
        LoggedIn.layOut(list);
        // Row 0 is the single open docket, and its track button opens the bottom sheet.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.trackComplaint).performClick();
        // The sheet is added and filled after a reply, so the wait checks the fragment, its
        // remarks view and that view's text in that order, each guarding the next against null.
        Portal.waitFor(() -> LoggedIn.fragment(screen, ComplaintBottomSheet.class) != null
                && LoggedIn.fragment(screen, ComplaintBottomSheet.class).progressRemarks != null
                && LoggedIn.fragment(screen, ComplaintBottomSheet.class).progressRemarks.getText().length() > 0);
        ComplaintBottomSheet sheet = LoggedIn.fragment(screen, ComplaintBottomSheet.class);
        assertEquals("Complaint forwarded to P. BORAH, SDE (CITY SUB DIVISION I).", sheet.progressDetailsText.getText().toString());
        assertEquals("Remarks : Lineman sent", sheet.progressRemarks.getText().toString());
        assertEquals("Updated Date 2024-05-03", sheet.progressDate.getText().toString());

        // The details card starts hidden; the progress text opens it and dropDown1 closes it
        // again.
        assertEquals(View.GONE, sheet.progressDetailsCard.getVisibility());
        sheet.progressText.performClick();
        assertEquals(View.VISIBLE, sheet.progressDetailsCard.getVisibility());
        sheet.dropDown1.performClick();
        assertEquals(View.GONE, sheet.progressDetailsCard.getVisibility());
    }
}
