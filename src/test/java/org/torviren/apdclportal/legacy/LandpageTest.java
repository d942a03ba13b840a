/*
 * Starts LandpageActivity with a ConsumerId extra, finds a grid tile by its label, clicks it and
 * inspects the intent of the activity it starts. The expected extras show how each screen's data
 * travels: bills and vouchers as a Size count with indexed keys, the bill to pay and the profile
 * as plain keys.
 */
package org.torviren.apdclportal.legacy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.torviren.apdclportal.LandpageActivity;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.postpaidService.BillPayActivity;
import org.torviren.apdclportal.postpaidService.BillViewActivity;
import org.torviren.apdclportal.prepaidService.VoucherActivity;
import org.torviren.apdclportal.profileService.UpdateProfileActivity;

/** The old landing grid: each tile asks the SOAP service and opens the screen with what it found. */
@RunWith(RobolectricTestRunner.class)
public class LandpageTest {

    @Before
    public void setUp() {
        // Called for its effect before each test; the returned server is not kept.
        Portal.server();
    }

    /** Taps the tile with this label and returns the screen it opens. */
    private Intent tap(String consumerId, String label) {
        LandpageActivity activity = Robolectric.buildActivity(LandpageActivity.class,
                new Intent().putExtra("ConsumerId", consumerId)).setup().get();
        GridView grid = activity.findViewById(R.id.grid_view_image_text);
        // Items are compared with equals against the label, so the adapter's items must be the
        // label strings; with no match nothing is clicked.
        for (int i = 0; i < grid.getCount(); i++) {
            if (label.equals(grid.getItemAtPosition(i))) {
                // A null view is passed, with the position used as both position and id.
                grid.performItemClick(null, i, i);
            }
        }
        return Portal.nextStarted(activity);
    }

    @Test
    public void viewBillListsTheBills() {
        Intent next = tap("100200300401", "View Bill");
        assertEquals(BillViewActivity.class.getName(), next.getComponent().getClassName());
        // Size gives the count of indexed entries; InvoiceId_0 and InvoiceId_8 are read to check
        // the order at two points in the list.
        assertEquals(12, next.getIntExtra("Size", -1));
        assertEquals("510000000103", next.getStringExtra("InvoiceId_0"));
        assertEquals("20.03.2024", next.getStringExtra("DueDate_0"));
        assertEquals("510000000101", next.getStringExtra("InvoiceId_8"));
    }

    @Test
    public void payBillCarriesTheDueBill() {
        Intent next = tap("100200300401", "Pay Bill");
        assertEquals(BillPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("510000000103", next.getStringExtra("InvoiceId"));
        assertEquals("905.00", next.getStringExtra("DueAmount"));
        assertEquals("suman@mail.example", next.getStringExtra("EmailId"));
    }

    @Test
    public void payBillIsDisabledWithNothingDue() {
        Intent next = tap("100200300404", "Pay Bill");
        // With nothing due, Size is 0 and no InvoiceId is carried, unlike the consumer with a due
        // bill above.
        assertEquals(0, next.getIntExtra("Size", -1));
        assertEquals(null, next.getStringExtra("InvoiceId"));
    }

    @Test
    public void voucherDetailsListsTheVouchers() {
        Intent next = tap("100200300402", "Voucher Details");
        assertEquals(VoucherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("Size", -1));
        // Each voucher travels as one string, its number, date and amount joined by '#'.
        assertEquals("VCH4020001#12.02.2024#500.00", next.getStringExtra("index_0"));
    }

    @Test
    public void updateProfileCarriesTheUserDetails() {
        Intent next = tap("100200300401", "Update Profile");
        assertEquals(UpdateProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SUMAN BORA", next.getStringExtra("conName"));
        assertEquals("9000000401", next.getStringExtra("mobile"));
    }
}
