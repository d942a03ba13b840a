/*
 * Follows one new-connection application from the NSC dashboard through each screen: place, load,
 * applicant, address, OTP, basic answers, documents and final submit. It then finds the stored
 * application on the stub server and looks it up on the status screen twice, by application number
 * and by mobile. Every screen is built from the intent the previous one started, so the extras
 * flow along the chain as they would in the app. The server's stored copy shows what was received,
 * including that the Aadhaar number was not kept as typed.
 */
package org.torviren.apdclportal.nsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.AddressActivity;
import org.torviren.apdclportal.nscService.ApplDetailsActivity;
import org.torviren.apdclportal.nscService.ApplicationList;
import org.torviren.apdclportal.nscService.ApplicationStatusActivity;
import org.torviren.apdclportal.nscService.ApplyLoadActivity;
import org.torviren.apdclportal.nscService.BasicDetailsActivity;
import org.torviren.apdclportal.nscService.ConsDetailsActivity;
import org.torviren.apdclportal.nscService.DocumentActivity;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;
import org.torviren.apdclportal.nscService.NSCDashboardActivity;
import org.torviren.apdclportal.nscService.NSCOtpActivity;

import stub.PortalServer;

/** Job: apply for a new connection from district to documents, then track the application. */
@RunWith(RobolectricTestRunner.class)
public class NewConnectionTest {

    /**
     * One mobile entered on the address screen, used again to fetch the OTP, find the stored
     * applications and search status.
     */
    private static final String MOBILE = "9000000101";

    private PortalServer server;

    @Before
    public void startServer() {
        server = Portal.server();
    }

    @Test
    public void applicationGetsNumberThatFindsItAndTheMobileListsIt() throws Exception {
        NSCDashboardActivity home = Robolectric.buildActivity(NSCDashboardActivity.class).setup().get();
        home.findViewById(R.id.newConnApplyCard).performClick();

        GetSubDivisionActivity place = Robolectric.buildActivity(GetSubDivisionActivity.class, Portal.nextStarted(home)).setup().get();
        // Both spinners are filled asynchronously; the default selections are read only once both
        // adapters exist.
        Portal.waitFor(() -> place.divisionSpinner.getAdapter() != null && place.subDivisionSpinner.getAdapter() != null);
        assertEquals("Kamrup Metro", place.divisionSpinner.getSelectedItem());
        assertEquals("110-City Sub Division I", place.subDivisionSpinner.getSelectedItem());
        place.proceedButton.performClick();

        ApplyLoadActivity load = Robolectric.buildActivity(ApplyLoadActivity.class, Portal.nextStarted(place)).setup().get();
        Portal.waitFor(() -> load.categorySpinner.getAdapter() != null);
        assertEquals("46-LT II DOMESTIC A", load.categorySpinner.getSelectedItem());
        load.loadEditText.setText("3");
        load.continueButton.performClick();

        Intent toApplicant = Portal.nextStarted(load);
        // The category extra carries only the code 46, not the full label shown in the spinner.
        assertEquals("46", toApplicant.getStringExtra("cat"));
        ConsDetailsActivity applicant = Robolectric.buildActivity(ConsDetailsActivity.class, toApplicant).setup().get();
        applicant.nameEditText.setText("JUNU DAS");
        applicant.fatherEditText.setText("HAREN DAS");
        applicant.holdingNoRadio.performClick();
        applicant.continueButton.performClick();

        AddressActivity address = Robolectric.buildActivity(AddressActivity.class, Portal.nextStarted(applicant)).setup().get();
        address.areaEdit.setText("Ulubari");
        address.villEdit.setText("Guwahati");
        address.postEdit.setText("Ulubari");
        address.policeEdit.setText("Paltan Bazar");
        address.pinEdit.setText("781007");
        address.mobileEdit.setText(MOBILE);
        address.aadharEdit.setText("123412341234");
        address.continueButton.performClick();

        NSCOtpActivity otp = Robolectric.buildActivity(NSCOtpActivity.class, Portal.nextStarted(address)).setup().get();
        // The code sent when the address screen continued to the OTP screen.
        String code = server.otpSentTo(MOBILE);
        int[] boxes = {R.id.otpN1, R.id.otpN2, R.id.otpN3, R.id.otpN4, R.id.otpN5, R.id.otpN6};
        for (int i = 0; i < 6; i++) {
            ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        otp.submitButton.performClick();

        Intent toBasics = Portal.nextStarted(otp);
        // The Aadhaar extra handed on differs from the twelve digits typed.
        assertNotEquals("123412341234", toBasics.getStringExtra("aadhar"));
        BasicDetailsActivity basics = Robolectric.buildActivity(BasicDetailsActivity.class, toBasics).setup().get();
        // Checks the first option in owner and distance and the second in due and existing, by
        // child index.
        answer(basics.ownerGroup, 0);
        answer(basics.distanceGroup, 0);
        answer(basics.dueGroup, 1);
        answer(basics.existingGroup, 1);
        basics.submitButton.performClick();

        DocumentActivity documents = Robolectric.buildActivity(DocumentActivity.class, Portal.nextStarted(basics)).setup().get();
        // Each picker opens a file chooser that pick answers with a small PDF named after the
        // picker's resource id value.
        int[] pickers = {R.id.id, R.id.resident, R.id.legal, R.id.testReport, R.id.photo};
        for (int picker : pickers) {
            documents.findViewById(picker).performClick();
            Nsc.pick(documents, "doc" + picker + ".pdf");
        }
        documents.agreeCheckBox.setChecked(true);
        // Submit first shows a confirmation alert; its positive button sends the application.
        documents.findViewById(R.id.finalSubmit_btn).performClick();
        ((AlertDialog) Nsc.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The second alert is the acceptance message, which must quote the new application number.
        Dialog accepted = Nsc.dialog();
        List<JsonObject> mine = server.find("applications", "mobNo", MOBILE);
        // find returns every stored application for this mobile; the test takes the last one as
        // the one just filed.
        JsonObject application = mine.get(mine.size() - 1);
        String applNo = application.get("applNo").getAsString();
        assertTrue(Nsc.message(accepted).contains(applNo));
        JsonObject received = application.getAsJsonObject("received");
        assertEquals("JUNU DAS", received.get("applicant_name").getAsString());
        assertEquals("3", received.get("appl_load").getAsString());
        assertNotEquals("123412341234", received.get("adhar_no").getAsString());
        // A non-zero size shows the picked photo file reached the server with content.
        assertTrue(received.getAsJsonObject("scannedPhoto").get("size").getAsInt() > 0);

        // Searching by application number must open the details screen with that number and its
        // category code.
        ApplicationStatusActivity byNumber = status(applNo);
        Intent details = Portal.nextStarted(byNumber);
        assertEquals(ApplDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("46", details.getStringExtra("category_code"));
        assertEquals(applNo, details.getStringExtra("applNo"));

        // Searching by mobile must open the list, which must include the new application.
        ApplicationStatusActivity byMobile = status(MOBILE);
        Intent list = Portal.nextStarted(byMobile);
        assertEquals(ApplicationList.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getStringArrayListExtra("applNo").contains(applNo));
    }

    /**
     * Checks the child at index by its id, so that child must have an id, as RadioGroup.check
     * needs.
     */
    private static void answer(RadioGroup group, int index) {
        group.check(group.getChildAt(index).getId());
    }

    /**
     * Builds the status screen for the fixed place, types the entry and searches; callers then
     * read the intent the search started.
     */
    private static ApplicationStatusActivity status(String entered) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplicationStatusActivity.class)
                .putExtra("dist", "Kamrup Metro").putExtra("sub", "110");
        ApplicationStatusActivity screen = Robolectric.buildActivity(ApplicationStatusActivity.class, intent).setup().get();
        screen.applicationNoEdit.setText(entered);
        screen.searchButton.performClick();
        return screen;
    }
}
