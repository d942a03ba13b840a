/*
 * Drives the Dashboard activity against the PortalServer for one postpaid and one smart-prepaid
 * consumer. setUp seeds the encrypted prefs with a mobile number and with tokens issued by the
 * server itself, so the screen's calls carry tokens the server handed out. Most tests go through
 * open, which starts the activity with the cons_no extra and waits for the details card; they then
 * click cards or drawer items and inspect the views, the started intent, the fragment manager or
 * the server's records. The feedback test writes to the server and removes its record in a finally
 * block, so the seeded state holds whatever the outcome.
 */
package org.torviren.apdclportal.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.data.BarDataSet;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import app.billing.ClearDueSheet;

import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.postpaidService.BillPayActivity;
import org.torviren.apdclportal.postpaidService.BillViewActivity;
import org.torviren.apdclportal.profileService.Dashboard;
import org.torviren.apdclportal.profileService.MainActivity;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import stub.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * The mobile that the tokens are issued for and stored under mobileNo; POSTPAID and SMART are
     * the two consumer numbers whose seeded data the tests assert against.
     */
    private static final String MOBILE = "9876543210";
    private static final String POSTPAID = "1001234567";
    private static final String SMART = "2002345678";

    private PortalServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        server = Portal.server();
        // The prefs are taken from the application object, cast to SharedEncryptedPreferences, so
        // the test works on the store the application holds.
        prefs = ((SharedEncryptedPreferences) RuntimeEnvironment.getApplication()).prefs;
        JsonObject tokens = server.issueTokens(MOBILE);
        // commit writes synchronously, so every value is in place before an activity reads it;
        // logId "0" is what the refresh test watches turn "1" and back, and nCount "0" set against
        // the server's count is what makes the alert badge show.
        prefs.edit()
                .putString("mobileNo", MOBILE)
                .putString("accessToken", tokens.get("accessToken").getAsString())
                .putString("refreshToken", tokens.get("refreshToken").getAsString())
                .putString("logId", "0")
                .putString("nCount", "0")
                .commit();
    }

    /** The dashboard as a consumer-list row opens it, once the consumer's details are shown. */
    private Dashboard open(String consNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dashboard.class).putExtra("cons_no", consNo);
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, intent).setup().get();
        // Returns only after the details card is visible, so callers can read the detail fields
        // without waiting again.
        Portal.waitFor(() -> dashboard.detailsCard.getVisibility() == View.VISIBLE);
        return dashboard;
    }

    /**
     * Reads the text of the view with this id; an id that is not a TextView fails with a
     * ClassCastException.
     */
    private static String text(Dashboard dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheConsumersDetailsFromTheServer() {
        Dashboard dashboard = open(POSTPAID);

        assertEquals(POSTPAID, text(dashboard, R.id.dashConsNoTV));
        assertEquals("POSTPAID", text(dashboard, R.id.dashConsTypeTV));
        assertEquals("DOMESTIC-A", text(dashboard, R.id.dashCatNameTV));
        assertEquals("2 kW", text(dashboard, R.id.dashLoadTV));
        assertEquals("₹ 0", text(dashboard, R.id.textView3));
        assertEquals("RITA DEVI", dashboard.navConsNameText.getText().toString());
        // nCount "0" seen, the server counts 2: the badge shows; postpaid items only in the drawer
        assertEquals(View.VISIBLE, dashboard.alertCard.getVisibility());
        assertTrue(dashboard.navigationView.getMenu().findItem(R.id.navBillPay).isVisible());
        assertTrue(!dashboard.navigationView.getMenu().findItem(R.id.rechargeHistory).isVisible());
        assertEquals(View.VISIBLE, dashboard.billDueNotifyCard.getVisibility());
    }

    @Test
    public void loadsTheBannersAndTheUlbCodes() {
        Dashboard dashboard = open(POSTPAID);

        // The banners and the ULB code list arrive separately, so the wait covers both before any
        // assertion.
        Portal.waitFor(() -> dashboard.sliderImages.size() == 2 && !dashboard.pendingList.isEmpty());
        assertEquals("https://www.power-portal.example/website/banners/dash_banner1.png", dashboard.sliderImages.get(0));
        assertEquals(2, dashboard.imageSlider.getPages().size());
        // "100" is a ULB code: the holding update stays offered
        assertEquals(View.VISIBLE, dashboard.updateHoldingCard.getVisibility());
    }

    @Test
    public void unitsChartHoldsTheMonthlyUnits() {
        Dashboard dashboard = open(POSTPAID);

        // The first tap unfolds the chart and starts the units fetch; the chart's data is null
        // until that fetch completes.
        dashboard.graphHeaderCard.performClick();
        Portal.waitFor(() -> dashboard.unitsChart.getData() != null);

        BarDataSet set = (BarDataSet) dashboard.unitsChart.getData().getDataSetByIndex(0);
        ArrayList<Float> units = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            units.add(set.getEntryForIndex(i).getY());
        }
        ArrayList<Float> expected = new ArrayList<>();
        // Expected values are the server's monthlyUnits records for this consumer, parsed from
        // strings in the order find returns them, so the chart must keep that order bar for bar.
        for (JsonObject record : server.find("monthlyUnits", "consNo", POSTPAID)) {
            expected.add(Float.parseFloat(record.get("units").getAsString()));
        }
        assertEquals(expected, units);
        assertEquals("Oct '23", dashboard.unitsHistoryList.get(0).label);
        assertEquals(View.VISIBLE, dashboard.graphBodyCard.getVisibility());

        // a second tap folds the chart away
        dashboard.graphHeaderCard.performClick();
        assertEquals(View.GONE, dashboard.graphBodyCard.getVisibility());
    }

    @Test
    public void smartPrepaidChartHoldsTheLastDailyUnits() {
        Dashboard dashboard = open(SMART);

        dashboard.graphHeaderCard.performClick();
        Portal.waitFor(() -> dashboard.unitsChart.getData() != null);

        // Five bars for the smart consumer; the first label and amount show the daily records map
        // to bars in order, with 7.1 compared within 0.001.
        assertEquals(5, dashboard.unitsChart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals("03 Mar '24", dashboard.smartUnitsList.get(0).label);
        assertEquals(7.1f, dashboard.smartUnitsList.get(0).amount, 0.001f);

        // folded and opened again: fetched again, the labels still one per bar
        dashboard.graphHeaderCard.performClick();
        dashboard.graphHeaderCard.performClick();
        Portal.waitFor(() -> dashboard.graphBodyCard.getVisibility() == View.VISIBLE);
        // A size of five, not ten, means the second fetch replaced the labels of the first instead
        // of appending to them.
        assertEquals(5, dashboard.chartLabelList.size());
    }

    @Test
    public void netMeteringTurnsGreenAndShowsTheExportFigures() {
        Dashboard dashboard = open(SMART);

        // The dashboard stored netMeterFlag "1" for this consumer; the green animation and the
        // export button are asserted alongside it.
        assertEquals("1", prefs.getString("netMeterFlag", null));
        assertEquals(View.VISIBLE, dashboard.greenLottie.getVisibility());
        assertEquals(View.VISIBLE, dashboard.eximButton.getVisibility());

        dashboard.eximButton.performClick();
        Portal.waitFor(() -> dashboard.eximDialog.isShowing());
        // Looked up on the dialog rather than the activity, because the export fields live in the
        // dialog's own layout.
        assertEquals("214", ((TextView) dashboard.eximDialog.findViewById(R.id.exportUnitTV)).getText().toString());
        assertEquals("96", ((TextView) dashboard.eximDialog.findViewById(R.id.unitSavedTV)).getText().toString());
    }

    @Test
    public void feedbackAskedByTheServerIsSentAndNotAskedAgain() {
        // Submitting feedback changes the server's records, so the body runs in try and the
        // finally removes the stored answer even when an assertion fails.
        try {
            Dashboard dashboard = open(SMART);
            assertTrue(dashboard.feedbackDialog.isShowing());

            // Answering no comes before the free-text issue, and that text is what the server
            // stores as feedbackRemarks.
            dashboard.feedbackNoButton.performClick();
            dashboard.otherIssueInput.setText("Meter display is dim");
            dashboard.feedbackSubmitButton.performClick();
            Portal.waitFor(() -> dashboard.feedbackOkayButton.getVisibility() == View.VISIBLE);

            JsonObject stored = server.first("feedback", "consNo", SMART);
            assertEquals("N", stored.get("is_satisfied").getAsString());
            assertEquals("Meter display is dim", stored.get("feedbackRemarks").getAsString());
            // A fresh dashboard for the same consumer must not show the dialog once the server
            // holds an answer.
            assertTrue(!open(SMART).feedbackDialog.isShowing());
        } finally {
            // the seeded state: no answer yet
            synchronized (server.data) {
                // The removal holds the lock on server.data, so it cannot run while another holder
                // of that lock is working on the records.
                server.records("feedback").remove(server.first("feedback", "consNo", SMART));
            }
        }
    }

    @Test
    public void aTileOpensItsScreenWithTheConsumerNumber() {
        Dashboard dashboard = open(POSTPAID);

        dashboard.billViewCard.performClick();

        // The intent of the activity the tile started; its extras must carry both the consumer and
        // the mobile number.
        Intent next = Portal.nextStarted(dashboard);
        assertEquals(BillViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(POSTPAID, next.getStringExtra("consNo"));
        assertEquals(MOBILE, next.getStringExtra("mobileNo"));
    }

    @Test
    public void aDrawerItemOpensTheScreenOfItsTile() {
        Dashboard dashboard = open(POSTPAID);

        // performIdentifierAction fires the drawer item's action as a tap would, without opening
        // the drawer.
        dashboard.navigationView.getMenu().performIdentifierAction(R.id.navBillPay, 0);

        Intent next = Portal.nextStarted(dashboard);
        assertEquals(BillPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(POSTPAID, next.getStringExtra("consNo"));
        assertEquals("RITA DEVI", next.getStringExtra("consName"));
        // The cat extra joins the category code and the category name with " - ".
        assertEquals("11 - DOMESTIC-A", next.getStringExtra("cat"));
        assertEquals("POSTPAID", next.getStringExtra("connType"));
    }

    @Test
    public void clearDuesCardOpensTheSheetWithTheServersRemainingAmount() {
        Dashboard dashboard = open(SMART);

        dashboard.clearDueCard.performClick();
        // The sheet is added only after the clear-due request returns, so the test waits until the
        // fragment manager holds one.
        Portal.waitFor(() -> dashboard.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ClearDueSheet));

        ClearDueSheet sheet = (ClearDueSheet) dashboard.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ClearDueSheet).findFirst().get();
        assertEquals("success", sheet.getArguments().getString("status"));
        // rem_AMT must equal the consumer's outStanding field on the server, compared as strings.
        assertEquals(server.first("consumers", "consNo", SMART).get("outStanding").getAsString(), sheet.getArguments().getString("rem_AMT"));
        assertEquals(SMART, sheet.getArguments().getString("consNo"));
    }

    @Test
    public void logoutClearsTheMobileAndReturnsToTheLoginScreen() {
        Dashboard dashboard = open(POSTPAID);

        dashboard.navigationView.getMenu().performIdentifierAction(R.id.navLogout, 0);
        // Logout asks for confirmation first; the latest dialog is that prompt, and its positive
        // button confirms.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent next = Portal.nextStarted(dashboard);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // mobileNo is gone from prefs after logout, so getString falls back to the null default.
        assertNull(prefs.getString("mobileNo", null));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void aStaleTokenIsRefreshedAndTheDetailsFetchedAgain() {
        server.expireAccessTokens();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dashboard.class).putExtra("cons_no", POSTPAID);
        // Built here rather than through open, because open waits for a details card that stays
        // hidden until the refreshed request succeeds.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, intent).setup().get();

        // 403 → refresh with the refresh token (logId "1"), then the retry 5 s later
        Portal.waitFor(() -> "1".equals(prefs.getString("logId", null)));
        // Moves the main looper's clock forward so the delayed retry runs without the test
        // sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Portal.waitFor(() -> dashboard.detailsCard.getVisibility() == View.VISIBLE);

        assertEquals(POSTPAID, text(dashboard, R.id.dashConsNoTV));
        assertEquals("0", prefs.getString("logId", null));
    }

    @Test
    public void backAsksToConfirmTheExit() {
        Dashboard dashboard = open(POSTPAID);

        // Back only raises a dialog, so the activity must not be finishing afterwards.
        dashboard.onBackPressed();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is found by the AppCompat alertTitle id, as AlertDialog offers no getter for
        // its title view.
        assertEquals("Confirm Exit", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(!dashboard.isFinishing());
    }
}
