/*
 * Tests finding a property-tax holding from the holding screen and linking it to a consumer number
 * on the PortalServer. holdingScreen logs the owner in and opens HoldingNoUpdateActivity as the
 * dashboard would. Verify then either starts HoldingDetails, whose update button sends the link,
 * or, for the ULB consumer, shows a HoldingDetailsSheet over the same screen. A refused verify
 * shows an error dialog, a Snackbar or a field error. Linking writes holdingNo and propertyType
 * into the consumer's server record, so restoreRecords removes them after each test.
 */
package org.torviren.apdclportal.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.torviren.apdclportal.profile.ProfileTests.consumer;
import static org.torviren.apdclportal.profile.ProfileTests.dialog;
import static org.torviren.apdclportal.profile.ProfileTests.message;
import static org.torviren.apdclportal.profile.ProfileTests.snackbar;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.profileService.HoldingDetails;
import org.torviren.apdclportal.profileService.HoldingNoUpdateActivity;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import app.dashboard.HoldingDetailsSheet;
import stub.PortalServer;

/** Job: find a property-tax holding and link it to the consumer number. */
@RunWith(RobolectricTestRunner.class)
public class HoldingLinkTest {

    /**
     * The server's consumer records are read directly to see what a link changed.
     */
    private PortalServer server;
    private SharedPreferences prefs;

    @Before
    public void startServer() {
        server = Portal.server();
        // The preferences holdingScreen writes the login into.
        prefs = ((SharedEncryptedPreferences) RuntimeEnvironment.getApplication()).prefs;
    }

    @After
    public void restoreRecords() {
        ProfileTests.settle();
        // Removing both fields leaves 500100200306 unlinked, which
        // anUnknownHoldingIdIsAnInvalidAssessmentId relies on when it expects holdingNo to be
        // null.
        consumer(server, "500100200306").remove("holdingNo");
        consumer(server, "500100200306").remove("propertyType");
    }

    /** The holding screen as the dashboard's tile opens it, for a logged-in owner. */
    private HoldingNoUpdateActivity holdingScreen(String consNo, String mobile) {
        // Unlike Prepaid.loggedIn, only the mobile and the access token are stored, with no
        // refresh token.
        JsonObject tokens = server.issueTokens(mobile);
        prefs.edit().putString("mobileNo", mobile).putString("accessToken", tokens.get("accessToken").getAsString()).commit();
        // The extras are the consumer details the screen is opened with; ulbList holds the codes
        // 100 and 300.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HoldingNoUpdateActivity.class)
                .putExtra("consNo", consNo).putExtra("consName", "KAKALI SARMA").putExtra("sdName", "CITY SUB DIVISION II")
                .putExtra("cat", "DOMESTIC-A").putExtra("connType", "POSTPAID")
                .putStringArrayListExtra("ulbList", new ArrayList<>(List.of("100", "300")));
        return Robolectric.buildActivity(HoldingNoUpdateActivity.class, intent).setup().get();
    }

    @Test
    public void aSeededHoldingIdIsFoundAndLinkedToTheConsumer() {
        HoldingNoUpdateActivity screen = holdingScreen("500100200306", "9500000306");
        screen.paymentTypeGroup.check(R.id.propertyResidential);
        screen.holdingNoInput.setText("GMC/12/0456");
        screen.verifyButton.performClick();
        // A successful verify shows up as an intent to the details screen, carrying the assessment
        // key, the chosen property type's label and the area.
        Intent toDetails = Portal.nextStarted(screen);
        assertEquals("AK120456", toDetails.getStringExtra("AssessmentKey"));
        assertEquals("Residential", toDetails.getStringExtra("type"));
        assertEquals("GMC", toDetails.getStringExtra("area"));

        // The details screen is built from that same intent, so it shows the holding that verify
        // found.
        HoldingDetails details = Robolectric.buildActivity(HoldingDetails.class, toDetails).setup().get();
        assertEquals("NAREN SARMA", details.fatherNameView.getText().toString());
        details.updateButton.performClick();
        Dialog result = dialog();
        // By the time the result dialog shows, the server's record already holds the holding
        // number and the property type's label.
        assertEquals("Holding No GMC/12/0456 linked to consumer 500100200306", message(result));
        assertEquals("GMC/12/0456", consumer(server, "500100200306").get("holdingNo").getAsString());
        assertEquals("Residential", consumer(server, "500100200306").get("propertyType").getAsString());

        ((AlertDialog) result).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the result closes the details screen.
        Portal.waitFor(details::isFinishing);
    }

    @Test
    public void anUnknownHoldingIdIsAnInvalidAssessmentId() {
        HoldingNoUpdateActivity screen = holdingScreen("500100200306", "9500000306");
        screen.paymentTypeGroup.check(R.id.propertyCommercial);
        screen.holdingNoInput.setText("GMC/99/9999");
        screen.verifyButton.performClick();
        // The unknown number gets an error dialog and nothing is written, so holdingNo stays null.
        assertEquals("Invalid Assessment ID", message(dialog()));
        assertEquals(null, consumer(server, "500100200306").get("holdingNo"));
    }

    @Test
    public void verifyNeedsThePropertyTypeAndTheNumber() {
        HoldingNoUpdateActivity screen = holdingScreen("500100200306", "9500000306");
        screen.holdingNoInput.setText("GMC/12/0456");
        screen.verifyButton.performClick();
        // The property type is checked before the number: a filled number with no type gives the
        // Snackbar.
        assertEquals("Please select your property type", snackbar(screen));

        screen.paymentTypeGroup.check(R.id.propertyResidential);
        screen.holdingNoInput.setText("");
        screen.verifyButton.performClick();
        // An empty number with a type chosen gives an error on the input itself; String.valueOf
        // turns a missing error into the text "null".
        assertEquals("Enter your Holding no", String.valueOf(screen.holdingNoInput.getError()));
    }

    @Test
    public void aUlbConsumersHoldingIsShownInTheSheet() {
        // A different consumer and owner, with a holding number in the ULB form.
        HoldingNoUpdateActivity screen = holdingScreen("300100200307", "9500000307");
        screen.paymentTypeGroup.check(R.id.propertyCommercial);
        screen.holdingNoInput.setText("ULB/300/002/0003456/1/2");
        screen.verifyButton.performClick();
        HoldingDetailsSheet[] sheet = new HoldingDetailsSheet[1];
        // The sheet is a fragment of the holding screen rather than a new activity, so the wait
        // scans the fragment manager for one whose view exists.
        Portal.waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof HoldingDetailsSheet && f.getView() != null) {
                    sheet[0] = (HoldingDetailsSheet) f;
                }
            }
            return sheet[0] != null;
        });
        assertEquals("HIREN TALUKDAR", sheet[0].ownerNameView.getText().toString());
        assertEquals("UAK3456", sheet[0].assessmentKeyView.getText().toString());
        assertEquals("MILL ROAD", sheet[0].roadNameView.getText().toString());
        // The verify button is enabled once the sheet is shown.
        assertTrue(screen.verifyButton.isEnabled());
    }
}
