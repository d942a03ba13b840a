/*
 * Exercises the prepaid recharge screen: it loads the connection's details, checks the amount
 * rules, and hands a valid amount to PrepaidPaymentProcessing, which then starts the gateway's
 * PaymentOptions screen. setUp logs in the prepaid mobile. open builds the activity with the
 * connection number and type, and pay types an amount twice, clicks pay and returns the Snackbar
 * text, or null when none showed. A refused amount shows its message and starts nothing, while an
 * accepted one starts the next activity, which the tests read with getNextStartedActivity.
 */
package org.torviren.apdclportal.prepaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.billdesk.sdk.PaymentOptions;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.prepaidService.PrepaidPaymentProcessing;
import org.torviren.apdclportal.prepaidService.PrepaidRechargeActivity;

import stub.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class PrepaidRechargeTest {

    /**
     * Returned by Prepaid.loggedIn so the payment request the screen sends can be read back from
     * its records.
     */
    private PortalServer server;

    @Before
    public void setUp() {
        server = Prepaid.loggedIn(Prepaid.PREPAID_MOBILE);
    }

    /**
     * cons_type chooses between the prepaid and smart prepaid rules checked below; ulbList is
     * passed empty.
     */
    private PrepaidRechargeActivity open(String consNo, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrepaidRechargeActivity.class)
                .putExtra("mobileNo", Prepaid.PREPAID_MOBILE).putExtra("consNo", consNo).putExtra("cons_type", type)
                .putStringArrayListExtra("ulbList", new ArrayList<>());
        PrepaidRechargeActivity activity = Robolectric.buildActivity(PrepaidRechargeActivity.class, intent).setup().get();
        return activity;
    }

    private static String pay(PrepaidRechargeActivity activity, String amount, String again) {
        activity.amountEdit.setText(amount);
        activity.amountConfirmEdit.setText(again);
        activity.payButton.performClick();
        // Prepaid.snackbarText idles the main looper long enough for the bar to appear and then
        // leave, so consecutive pay calls each read their own message.
        return Prepaid.snackbarText(activity);
    }

    @Test
    public void aValidRechargeReachesTheGatewayWithTheServersMessage() {
        PrepaidRechargeActivity activity = open("3003456789", "PREPAID");
        // The details are fetched after the screen starts, so the test waits for the layout to be
        // shown before reading the name and meter number.
        Portal.waitFor(() -> activity.detailsLayout.getVisibility() == View.VISIBLE);
        assertEquals("ANIL KUMAR", activity.consNameView.getText().toString());
        assertEquals("PRE300345", activity.meterNoView.getText().toString());

        assertNull(pay(activity, "300", "300"));
        // Taking the next started activity also removes it from the shadow's queue, which is why
        // the refusal test can assert null after its four attempts.
        Intent processing = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrepaidPaymentProcessing.class.getName(), processing.getComponent().getClassName());
        assertEquals("300", processing.getStringExtra("amountPaid"));
        assertEquals("NA", processing.getStringExtra("emailId"));

        // Building the processing activity sends the payment request; Portal.nextStarted then
        // gives the gateway intent it starts.
        PrepaidPaymentProcessing payment = Robolectric.buildActivity(PrepaidPaymentProcessing.class, processing).setup().get();
        Intent gateway = Portal.nextStarted(payment);
        assertEquals(PaymentOptions.class.getName(), gateway.getComponent().getClassName());
        // The msg extra is the server's recorded message unchanged. It is pipe-separated, and the
        // amount appears in it with two decimals, so 300 becomes 300.00.
        assertEquals(Prepaid.lastPaymentMessage(server), gateway.getStringExtra("msg"));
        assertTrue(gateway.getStringExtra("msg").startsWith("TORVIRENPP|PR3003456789"));
        assertTrue(gateway.getStringExtra("msg").contains("|300.00|"));
    }

    @Test
    public void amountsOutsideTheRulesAreRefusedWithTheirMessage() {
        PrepaidRechargeActivity activity = open("3003456789", "PREPAID");
        Portal.waitFor(() -> activity.detailsLayout.getVisibility() == View.VISIBLE);
        // The mismatched confirmation is reported even though 300 and 400 are both in range. 50
        // and 5100 fall outside 100 to 5000, and 250 is in range but not a multiple of 100.
        assertEquals("Please enter same recharge amount", pay(activity, "300", "400"));
        assertEquals("Please enter an amount in the range between Rs. 100.00-5000.00", pay(activity, "50", "50"));
        assertEquals("Please enter an amount in the range between Rs. 100.00-5000.00", pay(activity, "5100", "5100"));
        assertEquals("Please enter a amount in multiple of 100", pay(activity, "250", "250"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void smartPrepaidHasOnlyTheMinimumAndHidesThePrepaidNote() {
        // Logging in again replaces setUp's prepaid login, since the smart connection belongs to
        // the other mobile.
        Prepaid.loggedIn(Prepaid.SMART_MOBILE);
        PrepaidRechargeActivity activity = open("2002345678", "SMART PREPAID");
        Portal.waitFor(() -> activity.detailsLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.prepaidText.getVisibility());
        // 90 is below the minimum of 100. 6000 is above the 5000 ceiling of plain prepaid and is
        // still accepted, so the smart rules have no 5000 ceiling.
        assertEquals("Please enter a minimum amount of Rs. 100.00", pay(activity, "90", "90"));
        pay(activity, "6000", "6000");
        assertEquals("6000", shadowOf(activity).getNextStartedActivity().getStringExtra("amountPaid"));
    }

    @Test
    public void aNumberThatIsNoPrepaidConnectionOfTheUserGetsTheServersErrorAndLeaves() {
        PrepaidRechargeActivity activity = open("1001234567", "PREPAID");
        // The server's refusal arrives as an AlertDialog, so the test waits until the latest
        // dialog is one.
        Portal.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) alert.findViewById(android.R.id.message)).getText().toString().contains("not a prepaid connection"));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog finishes the screen instead of leaving the recharge form open.
        Portal.waitFor(activity::isFinishing);
    }
}
