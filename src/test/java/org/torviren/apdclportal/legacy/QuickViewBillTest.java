/*
 * Drives the guest bill lookup screen under Robolectric against the stub portal server. One test
 * checks that the guest menu opens the screen. One enters a consumer number, reads the bill rows,
 * saves PDFs and repeats the lookup. The other two cover an unknown number and a short one. Bill
 * rows are read through view IDs numbered from 1, newest bill first. The download test renames a
 * bill record on the server and restores it in a finally block, so later tests find the record as
 * it was.
 */
package org.torviren.apdclportal.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.torviren.apdclportal.GuestActivity;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.QuickViewBillActivity;
import org.torviren.apdclportal.R;

/** The guest's quick bill view: the lookup lists the consumer's bills, a row's icon saves its PDF. */
@RunWith(RobolectricTestRunner.class)
public class QuickViewBillTest {

    @Before
    public void setUp() {
        // Calls Portal.server() before every test, ahead of any activity being built; the result
        // is dropped here, and tests fetch the server again where they need its records.
        Portal.server();
    }

    @Test
    public void guestMenuOpensQuickViewBill() {
        GuestActivity guest = Robolectric.buildActivity(GuestActivity.class).setup().get();
        guest.findViewById(R.id.btn_view_bill).performClick();
        // Advances the paused main looper by two seconds so whatever the click posted runs before
        // the started intent is read; without it getNextStartedActivity could still be null and
        // next.getComponent() would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(guest).getNextStartedActivity();
        assertEquals(QuickViewBillActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void lookupShowsBillsAndDownloadsThePdf() throws Exception {
        QuickViewBillActivity activity = Robolectric.buildActivity(QuickViewBillActivity.class, new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.input_conid)).setText("100200300401");
        activity.findViewById(R.id.btn_submit).performClick();
        // The table turning visible is the only sign the lookup answer has been shown; the rows
        // are read only after it.
        Portal.waitFor(() -> activity.findViewById(R.id.view_bill_table).getVisibility() == View.VISIBLE);

        // newest first
        assertEquals("510000000103", ((TextView) activity.findViewById(R.id.invoiceID1)).getText().toString());
        // Amount and due date are compared as the displayed text, so a change in number or date
        // formatting fails here.
        assertEquals("905.00", ((TextView) activity.findViewById(R.id.invoiceAmnt1)).getText().toString());
        assertEquals("20.03.2024", ((TextView) activity.findViewById(R.id.dueDate_1)).getText().toString());
        // Row 3 holds 510000000101 while row 1 holds 510000000103, so the rows run from the
        // highest bill number down.
        assertEquals("510000000101", ((TextView) activity.findViewById(R.id.invoiceID3)).getText().toString());

        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "510000000103.pdf");
        // Removes a file left by an earlier run so the read below can only pass if this click
        // wrote the file; delete on a missing file just returns false.
        pdf.delete();
        activity.findViewById(R.id.create_pdf_1).performClick();
        // The toast text is the completion signal for the download, so the file is read only once
        // it appears.
        Portal.waitFor(() -> "Your bill has been downloaded to DOWNLOAD folder of your device.".equals(ShadowToast.getTextOfLatestToast()));
        byte[] bytes = Files.readAllBytes(pdf.toPath());
        // Checks the PDF header in the first five bytes; a file shorter than five bytes makes new
        // String throw rather than fail the assertion.
        assertTrue(new String(bytes, 0, 5).startsWith("%PDF"));

        // a bill the server no longer has leaves no file behind and says so
        JsonObject gone = Portal.server().first("legacyBills", "bill_NO", "510000000102");
        // The same Downloads folder as the first bill, named after the bill number that is about
        // to be withdrawn.
        File missing = new File(pdf.getParentFile(), "510000000102.pdf");
        // Cleared beforehand so the exists check at the end cannot be fooled by an old file.
        missing.delete();
        // With bill_NO set to withdrawn, no record matches 510000000102 any more; the finally
        // block puts the number back even when the wait times out.
        gone.addProperty("bill_NO", "withdrawn");
        try {
            activity.findViewById(R.id.create_pdf_2).performClick();
            Portal.waitFor(() -> "Your bill could not be downloaded. Please retry!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            gone.addProperty("bill_NO", "510000000102");
        }
        // A failed download must leave no partial file behind.
        assertFalse(missing.exists());

        // a later lookup with fewer bills leaves none of the earlier rows
        TextView firstId = activity.findViewById(R.id.invoiceID1);
        ((EditText) activity.findViewById(R.id.input_conid)).setText("100200300404");
        activity.findViewById(R.id.btn_submit).performClick();
        // Waits for a non-empty ID that differs from the old one; the length check keeps the wait
        // from ending while the row is blank in the middle of a refresh.
        Portal.waitFor(() -> firstId.getText().length() > 0 && !firstId.getText().toString().equals("510000000103"));
        // Consumer 100200300404 has fewer than three bills, so row 3 must have been cleared, not
        // left with the old 510000000101.
        assertEquals("", ((TextView) activity.findViewById(R.id.invoiceID3)).getText().toString());
    }

    @Test
    public void unknownConsumerShowsNoData() {
        QuickViewBillActivity activity = Robolectric.buildActivity(QuickViewBillActivity.class, new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.input_conid)).setText("999999999999");
        activity.findViewById(R.id.btn_submit).performClick();
        // The toast is awaited because the answer comes back asynchronously; afterwards the table
        // must still be GONE.
        Portal.waitFor(() -> "No data exists for the given consumer number!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.view_bill_table).getVisibility());
    }

    @Test
    public void shortConsumerNumberIsRefusedOnTheField() {
        QuickViewBillActivity activity = Robolectric.buildActivity(QuickViewBillActivity.class, new Intent()).setup().get();
        EditText input = activity.findViewById(R.id.input_conid);
        input.setText("10020030");
        // Counts server calls before the click; an equal count afterwards proves the eight-digit
        // input was refused before any request went out.
        int before = Portal.server().calls.size();
        activity.findViewById(R.id.btn_submit).performClick();
        // The field error is read right after the click, with no wait, so the length check must
        // run synchronously in the click handler.
        assertEquals("Consumer Id must be of 12 digit", input.getError().toString());
        assertEquals(before, Portal.server().calls.size());
    }
}
