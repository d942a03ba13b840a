/*
 * Robolectric tests of the postpaid payment flow against the stub server, with a logged-in mobile
 * number set up before each test. The tests open BillPayActivity for different consumer numbers
 * and check the bill details shown and the intents that lead through PostPaidPaymentProcessing to
 * the PaymentOptions screen. They also check the dialogs for a payment result, a missing bill and
 * a ULB consumer. PaymentOptions.paid is a static flag that decides whether the gateway screen
 * reports success or failure.
 */
package org.torviren.apdclportal.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.billdesk.sdk.PaymentOptions;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.postpaidService.BillPayActivity;
import org.torviren.apdclportal.postpaidService.PostPaidPaymentProcessing;

import stub.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class BillPayTest {

    private PortalServer server;

    @Before
    public void setUp() {
        server = Billing.loggedIn();
    }

    @After
    public void unpaid() {
        PaymentOptions.paid = false;
    }

    /**
     * setup() drives the activity through its start-up lifecycle, so its network requests are
     * already under way when the test begins waiting.
     */
    private BillPayActivity open(Intent intent) {
        return Robolectric.buildActivity(BillPayActivity.class, intent).setup().get();
    }

    /**
     * Returns the newest dialog only if it is an AppCompat AlertDialog, and null otherwise;
     * ShadowAlertDialog.getLatestAlertDialog covers only the framework class, so the two kinds are
     * looked up separately.
     */
    private static androidx.appcompat.app.AlertDialog latestAppCompatDialog() {
        return ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                ? (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void payingTheDueBillHandsTheServersMessageToTheGatewayAndShowsItUnpaid() {
        // Each consumer number selects a different stub account; this one has a due bill and no
        // RC/DC charge, so the charge card stays hidden.
        BillPayActivity activity = open(Billing.screen(BillPayActivity.class, "1001234567"));
        Portal.waitFor(() -> activity.billDetailsLayout.getVisibility() == View.VISIBLE);
        assertEquals("\u20B9 1240.50", text(activity.billAmountView));
        assertEquals("20/03/2024", text(activity.dueDateView));
        assertEquals(View.GONE, activity.rcDcCard.getVisibility());

        activity.makePaymentButton.performClick();
        // The click starts PostPaidPaymentProcessing directly; the expected sdCode, 100, matches
        // the first three digits of this consumer number.
        Intent processing = shadowOf(activity).getNextStartedActivity();
        assertEquals("100", processing.getStringExtra("sdCode"));
        // Starting the processing screen makes it send the payment request and then open the
        // gateway screen, whose msg extra must equal the message the stub recorded for that
        // request.
        Intent gateway = Portal.nextStarted(Billing.start(processing));
        assertEquals(PaymentOptions.class.getName(), gateway.getComponent().getClassName());
        assertEquals(Billing.lastPaymentMessage(server), gateway.getStringExtra("msg"));
        assertTrue(gateway.getStringExtra("msg").startsWith("TORVIRENPP|PP1001234567"));
        assertEquals(Billing.MOBILE, gateway.getStringExtra("user-mobile"));

        // With paid left false, the gateway screen reports a failure, which appears as a framework
        // AlertDialog.
        Billing.start(gateway);
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Payment Failed", shadowOf(result).getTitle().toString());
    }

    @Test
    public void aPaidResultShowsTheSuccessWithTheAmountOfBillAndRcdcCharge() {
        // The flag is set before the gateway screen starts so that it reports success.
        PaymentOptions.paid = true;
        // The processing screen is started directly with the extras BillPayActivity would give it;
        // sdCode "400" matches this consumer number.
        Intent processing = Billing.screen(PostPaidPaymentProcessing.class, "4004567890")
                .putExtra("emailId", "NA").putExtra("sdCode", "400");
        Billing.start(Portal.nextStarted(Billing.start(processing)));
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Payment Successful", shadowOf(result).getTitle().toString());
        // The total, 760.00, is the same net payable that the RC/DC test reads on the bill screen,
        // here with two decimals and there with one.
        assertTrue(shadowOf(result).getMessage().toString().contains("\u20B9 760.00"));
    }

    @Test
    public void anRcdcChargeShowsItsCardAndTheNetPayable() {
        BillPayActivity activity = open(Billing.screen(BillPayActivity.class, "4004567890"));
        Portal.waitFor(() -> activity.billDetailsLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.rcDcCard.getVisibility());
        assertEquals("25/03/2024", text(activity.rcDcBillDateView));
        assertEquals("\u20B9 760.0", text(activity.netPayAmountView));
    }

    @Test
    public void aConsumerWithNoPostpaidBillGetsTheCodesMessageAndLeaves() {
        BillPayActivity activity = open(Billing.screen(BillPayActivity.class, "3003456789"));
        // This failure ends in an AppCompat dialog rather than a framework one, so it is found
        // through latestAppCompatDialog.
        Portal.waitFor(() -> latestAppCompatDialog() != null);
        androidx.appcompat.app.AlertDialog alert = latestAppCompatDialog();
        assertEquals("No consumer found for this consumer number!",
                text(alert.findViewById(android.R.id.message)));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the click before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aUlbConsumerWithoutLinkedHoldingIsAskedAndMaySkipToPayment() {
        // The ulbList extra includes "400", the first digits of this consumer number, and with it
        // the payment click asks about linking a holding number.
        Intent intent = Billing.screen(BillPayActivity.class, "4004567890")
                .putStringArrayListExtra("ulbList", new ArrayList<>(Arrays.asList("400", "500")));
        BillPayActivity activity = open(intent);
        Portal.waitFor(() -> activity.billDetailsLayout.getVisibility() == View.VISIBLE);
        activity.makePaymentButton.performClick();
        // The wait requires the dialog to be showing, not only created.
        Portal.waitFor(() -> latestAppCompatDialog() != null && latestAppCompatDialog().isShowing());
        androidx.appcompat.app.AlertDialog alert = latestAppCompatDialog();
        assertTrue(text(alert.findViewById(android.R.id.message)).contains("link your Holding Number"));

        // The negative button skips linking and goes straight to PostPaidPaymentProcessing with
        // the same consumer number.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent processing = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostPaidPaymentProcessing.class.getName(), processing.getComponent().getClassName());
        assertEquals("4004567890", processing.getStringExtra("consNo"));
    }
}
