/*
 * Shows the smart balance bottom sheet over a SmartPrepaidStatement activity and checks the
 * balance, name, address and last recharge date it loads for the smart connection. The sheet gets
 * its connection number from its arguments, not from the host's intent. It is shown through the
 * host's support fragment manager, so the host must be built and set up first.
 */
package org.torviren.apdclportal.prepaid;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.smartPrepaidService.SmartPrepaidStatement;

import app.billing.SmartBalanceSheet;

@RunWith(RobolectricTestRunner.class)
public class SmartBalanceSheetTest {

    @Test
    public void theSheetShowsTheCurrentSmartBalance() {
        Prepaid.loggedIn(Prepaid.SMART_MOBILE);
        SmartPrepaidStatement host = Robolectric.buildActivity(SmartPrepaidStatement.class,
                new Intent(RuntimeEnvironment.getApplication(), SmartPrepaidStatement.class).putExtra("consNo", "2002345678"))
                .setup().get();
        SmartBalanceSheet sheet = new SmartBalanceSheet();
        Bundle args = new Bundle();
        args.putString("consNo", "2002345678");
        sheet.setArguments(args);
        sheet.show(host.getSupportFragmentManager(), "smartBalance");
        // smartBalanceText is null until the sheet's view exists, so it is checked first; the
        // loader being gone marks the load as finished.
        Portal.waitFor(() -> sheet.smartBalanceText != null && sheet.loaderAnimation.getVisibility() == View.GONE);
        // The same 356.75 as the last point of the balance line in ConsumptionHistoryTest.
        assertEquals("\u20B9 356.75", sheet.smartBalanceText.getText().toString());
        assertEquals("RITA DEVI", sheet.consumerNameText.getText().toString());
        assertEquals("22 LAKE VIEW ROAD, CITY", sheet.addressText.getText().toString());
        assertEquals("03-03-2024", sheet.rechargeDateText.getText().toString());
    }
}
