/*
 * Checks that the smart recharge list shows the connection's two recharges and that a row's
 * download button opens that recharge's receipt PDF. The list's adapter is set only after the
 * recharges load, so the test waits for it before asking for a row.
 */
package org.torviren.apdclportal.prepaid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.smartPrepaidService.SmartRechargeViewActivity;

@RunWith(RobolectricTestRunner.class)
public class SmartRechargeViewTest {

    @Test
    public void theRechargesAreListedAndARowOpensItsReceiptPdf() {
        Prepaid.loggedIn(Prepaid.SMART_MOBILE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartRechargeViewActivity.class)
                .putExtra("mobileNo", Prepaid.SMART_MOBILE).putExtra("consNo", "2002345678");
        SmartRechargeViewActivity activity = Robolectric.buildActivity(SmartRechargeViewActivity.class, intent).setup().get();
        Portal.waitFor(() -> activity.receiptListView.getAdapter() != null);
        assertEquals(2, activity.receiptListView.getAdapter().getCount());
        // A null convertView makes the adapter build a new row, which the test reads and clicks
        // without the list laying it out.
        View row = activity.receiptListView.getAdapter().getView(0, null, activity.receiptListView);
        assertEquals("03-03-2024", ((TextView) row.findViewById(R.id.paidOnSmartTV)).getText().toString());
        // The amount is shown with the rupee sign and no decimals.
        assertEquals("\u20B9 500", ((TextView) row.findViewById(R.id.amountPaidSmartTV)).getText().toString());

        row.findViewById(R.id.downloadBtnSmart).performClick();
        // The click starts an activity whose data URL names the connection and the first row's
        // receipt number.
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.power-portal.example/pdfEngine/v2/receipt/prepaid?consNo=2002345678&receiptNo=SR2002000102",
                pdf.getDataString());
    }
}
