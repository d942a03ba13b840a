/*
 * Robolectric tests of BillViewActivity's bill list against the stub server, covering listing and
 * opening a bill PDF, an empty result, and recovery from expired access tokens. Each test logs in
 * a mobile number through Billing before opening the screen.
 */
package org.torviren.apdclportal.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.postpaidService.BillViewActivity;

import stub.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class BillViewTest {

    private PortalServer server;

    @Before
    public void setUp() {
        server = Billing.loggedIn();
    }

    private BillViewActivity open(String consNo) {
        return Robolectric.buildActivity(BillViewActivity.class, Billing.screen(BillViewActivity.class, consNo)).setup().get();
    }

    @Test
    public void listsTheConsumersBillsNewestFirstAndARowOpensItsPdf() {
        BillViewActivity activity = open("1001234567");
        Portal.waitFor(() -> activity.billListView.getAdapter() != null);

        ListAdapter bills = activity.billListView.getAdapter();
        // Consumer 1001234567 has three bills on the stub, and row 0 is the newest.
        assertEquals(3, bills.getCount());
        View row = bills.getView(0, null, activity.billListView);
        // Bill rows reuse the receipt layout, so amountPaidTVrecpt holds the bill date and
        // paidOnTVrecpt holds the amount.
        assertEquals("05-03-2024", ((TextView) row.findViewById(R.id.amountPaidTVrecpt)).getText().toString());
        assertEquals("\u20B9 1240", ((TextView) row.findViewById(R.id.paidOnTVrecpt)).getText().toString());

        // Tapping the download view starts an ACTION_VIEW intent whose data is the bill's PDF
        // address, with the consumer and bill numbers as query parameters.
        row.findViewById(R.id.receiptDownloadBtn).performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("https://www.service.example/portal/billPdf?consNo=1001234567&billNo=B10012345670301",
                pdf.getDataString());
    }

    @Test
    public void aConsumerWithoutBillsSeesNoResult() {
        BillViewActivity activity = open("3003456789");
        Portal.waitFor(() -> activity.noResultText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.loadingShimmer.getVisibility());
    }

    @Test
    public void aStaleTokenIsRefreshedAndTheBillsLoadAfterAll() {
        // With expired tokens the first bill request is refused, which starts a token refresh.
        server.expireAccessTokens();
        BillViewActivity activity = open("4004567890");
        // logId becomes "1" once the refreshed token has been stored.
        Portal.waitFor(() -> "1".equals(activity.preferences.getString("logId", "0")));
        // Advancing the main looper's clock by five seconds runs the delayed retry, which loads
        // the bills again and sets logId back to "0".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Portal.waitFor(() -> activity.billListView.getAdapter() != null);
        assertEquals(1, activity.billListView.getAdapter().getCount());
        assertEquals("0", activity.preferences.getString("logId", "0"));
    }
}
