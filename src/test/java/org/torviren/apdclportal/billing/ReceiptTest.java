/*
 * Opens one consumer's receipt list against the logged-in stub and waits for the reply to fill it.
 * It then checks the amount and payment mode of the first of the two receipts, and that the row's
 * download button starts a view intent on that receipt's PDF URL.
 */
package org.torviren.apdclportal.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.postpaidService.ReceiptActivity;

@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {

    @Before
    public void setUp() {
        Billing.loggedIn();
    }

    @Test
    public void listsTheConsumersReceiptsAndARowOpensItsPdf() {
        ReceiptActivity activity = Robolectric.buildActivity(ReceiptActivity.class,
                Billing.screen(ReceiptActivity.class, "1001234567")).setup().get();
        // The receipts arrive after setup returns, so the test waits until the list has an
        // adapter.
        Portal.waitFor(() -> activity.listView.getAdapter() != null);

        ListAdapter receipts = activity.listView.getAdapter();
        assertEquals(2, receipts.getCount());
        // Passing null asks the adapter to inflate a fresh row, whose text views are then read.
        View row = receipts.getView(0, null, activity.listView);
        assertEquals("\u20B9 1105.75", ((TextView) row.findViewById(R.id.amountPaidTVrecpt)).getText().toString());
        assertEquals("NET BANKING", ((TextView) row.findViewById(R.id.modeTVrecpt)).getText().toString());

        row.findViewById(R.id.receiptDownloadBtn).performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        // The URL carries the row's receipt number as its receiptNo query parameter.
        assertEquals("https://www.billing-portal.example/service/receiptPdf?receiptNo=R1001234567A2", pdf.getDataString());
    }
}
