/*
 * Opens the clear-due sheet on a bare AppCompat host, with the arguments a postpaid outstanding
 * reply would carry, and checks two cases. With a positive remaining amount, the sheet shows it,
 * and its button leads through the processing screen to the gateway with the server's payment
 * message. With zero due, the button is hidden. The stub server comes from Billing.loggedIn(), so
 * the gateway message can be compared with the one the server last issued.
 */
package org.torviren.apdclportal.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.ClearDueSheet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.smartPrepaidService.OutstandingPaymentProcessing;

import stub.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class ClearDueTest {

    private PortalServer server;
    private AppCompatActivity host;

    @Before
    public void setUp() {
        server = Billing.loggedIn();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup runs onCreate, so the host's and the
        // sheet's AppCompat views inflate with the app theme.
        controller.get().setTheme(R.style.AppTheme);
        host = controller.setup().get();
    }

    /** The sheet as the dashboard opens it after getPostpaidOutStanding. */
    private ClearDueSheet show(String status, String remaining) {
        Bundle args = new Bundle();
        args.putString("status", status);
        args.putString("message", "No record found");
        args.putString("rem_AMT", remaining);
        args.putString("consNo", "1001234567");
        args.putString("mobNo", Billing.MOBILE);
        ClearDueSheet sheet = new ClearDueSheet();
        sheet.setArguments(args);
        sheet.show(host.getSupportFragmentManager(), "clearDue");
        // DialogFragment.show commits its transaction asynchronously, so the main looper is idled
        // to run it before the caller reads the sheet's views.
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    @Test
    public void clearingTheDueHandsTheServersMessageToTheGatewayAndShowsItUnpaid() {
        ClearDueSheet sheet = show("success", "1240.50");
        assertEquals("\u20B9 1240.50", sheet.dueAmountView.getText().toString());

        sheet.clearDueButton.performClick();
        Intent processing = shadowOf(host).getNextStartedActivity();
        assertEquals(OutstandingPaymentProcessing.class.getName(), processing.getComponent().getClassName());
        // Billing.start runs the processing screen from its intent, and Portal.nextStarted yields
        // the gateway intent that screen launched.
        Intent gateway = Portal.nextStarted(Billing.start(processing));
        assertEquals(Billing.lastPaymentMessage(server), gateway.getStringExtra("msg"));
        // The amount passed as rem_AMT travels as a pipe-delimited field of that message.
        assertTrue(gateway.getStringExtra("msg").contains("|1240.50|"));

        Billing.start(gateway);
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Payment Failed", shadowOf(result).getTitle().toString());
    }

    @Test
    public void nothingDueHidesTheButton() {
        ClearDueSheet sheet = show("success", "0.00");
        assertEquals("No outstanding amount found", sheet.dueAmountView.getText().toString());
        // With nothing due, the button is removed from the layout, not just disabled.
        assertEquals(View.GONE, sheet.clearDueButton.getVisibility());
    }
}
