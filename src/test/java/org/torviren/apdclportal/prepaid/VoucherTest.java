/*
 * Checks the voucher list screen in three cases: listing a connection's vouchers and opening one
 * as a PDF, recovering from an expired access token, and showing the no-result text when there are
 * none. open logs the mobile in through Prepaid.loggedIn before building the activity. The adapter
 * is set only once a load succeeds, so each test waits on it or on the no-result text.
 */
package org.torviren.apdclportal.prepaid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.prepaidService.VoucherActivity;

@RunWith(RobolectricTestRunner.class)
public class VoucherTest {

    /**
     * The login goes into preferences before the activity is built, so the screen's load finds the
     * tokens there.
     */
    private static VoucherActivity open(String mobile, String consNo) {
        Prepaid.loggedIn(mobile);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoucherActivity.class)
                .putExtra("mobileNo", mobile).putExtra("consNo", consNo);
        return Robolectric.buildActivity(VoucherActivity.class, intent).setup().get();
    }

    @Test
    public void theConsumersVouchersAreListedNewestFirstAndOpenTheirPdf() {
        VoucherActivity activity = open(Prepaid.PREPAID_MOBILE, "3003456789");
        Portal.waitFor(() -> activity.voucherListView.getAdapter() != null);
        // Row 0 is the newest voucher, and its amount is shown with two decimals.
        assertEquals(2, activity.voucherListView.getAdapter().getCount());
        View row = activity.voucherListView.getAdapter().getView(0, null, activity.voucherListView);
        assertEquals("VCH3003000301", ((TextView) row.findViewById(R.id.voucherNoTV)).getText().toString());
        assertEquals("\u20B9 300.00", ((TextView) row.findViewById(R.id.voucherAmountTV)).getText().toString());

        row.findViewById(R.id.voucherDownloadBtn).performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        // The intent is an ACTION_VIEW whose data is the PDF URL naming the connection and the
        // voucher number.
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("https://www.billing-portal.example/service/voucherPdf?consNo=3003456789&voucherNo=VCH3003000301",
                pdf.getDataString());
    }

    @Test
    public void aStaleTokenIsRefreshedAndTheListLoadsOnRetry() {
        // expireAccessTokens expires the issued access token on the server, so the list appears
        // only if the screen refreshes the token and loads again.
        Prepaid.loggedIn(Prepaid.PREPAID_MOBILE).expireAccessTokens();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoucherActivity.class)
                .putExtra("mobileNo", Prepaid.PREPAID_MOBILE).putExtra("consNo", "3003456789");
        VoucherActivity activity = Robolectric.buildActivity(VoucherActivity.class, intent).setup().get();
        Portal.waitFor(() -> {
            // Each check idles the main looper for 200 ms, so work posted to it with a delay gets
            // to run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return activity.voucherListView.getAdapter() != null;
        });
        assertEquals(2, activity.voucherListView.getAdapter().getCount());
        // logId is still the 0 written by loggedIn, so the refresh left it in place.
        assertEquals("0", activity.preferences.getString("logId", null));
    }

    @Test
    public void aNumberWithoutVouchersShowsNoResult() {
        // The smart mobile with a connection number that has no vouchers.
        VoucherActivity activity = open(Prepaid.SMART_MOBILE, "1001234567");
        Portal.waitFor(() -> activity.noResultText.getVisibility() == View.VISIBLE);
        // Both the list and the shimmer placeholder are hidden once the empty result is known.
        assertEquals(View.GONE, activity.voucherListView.getVisibility());
        assertEquals(View.GONE, activity.shimmerLayout.getVisibility());
    }
}
