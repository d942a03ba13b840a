/*
 * Logs a mobile in on the stub and opens the complaint form for a pole complaint. It waits for the
 * district list, then fills district, address and pincode so the form would pass. Each test spoils
 * one field, submits, and expects a refusal plus that field's helper text.
 */
package org.torviren.apdclportal.complaints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.complaintService.ComplaintDetails;


/** The complaint form's checks: each refuses the submission with its own message, before any request. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintFormTest {

    private ComplaintDetails form;

    @Before
    public void openFilledForm() {
        LoggedIn.as(Portal.server(), "9123456780");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplaintDetails.class)
                .putExtra("consNo", "3003456789").putExtra("consName", "ANIL KUMAR").putExtra("complaintType", "POLE");
        form = Robolectric.buildActivity(ComplaintDetails.class, intent).setup().get();
        // The districts load after setup, so the dropdown must have its adapter before a district
        // is set.
        Portal.waitFor(() -> form.districtInput.getAdapter() != null);
        // Passing false turns off filtering, so setting the text opens no suggestion list.
        form.districtInput.setText("NAGAON", false);
        form.addressInput.setText("Near the market");
        form.pincodeInput.setText("782001");
    }

    /** A submission would show its progress dialog at once; a refusal shows none. */
    private void submitAndExpectRefusal() {
        form.registerButton.performClick();
        // Passes only if the most recent dialog is not showing, which the progress dialog of a
        // sent request would be.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void missingAddressIsRefused() {
        form.addressInput.setText("");
        submitAndExpectRefusal();
        assertEquals("Please provide address!", form.addressLayout.getHelperText().toString());
    }

    @Test
    public void missingPincodeIsRefused() {
        form.pincodeInput.setText("");
        submitAndExpectRefusal();
        assertEquals("Please provide pincode!", form.pincodeLayout.getHelperText().toString());
    }

    @Test
    public void shortAlternateMobileIsRefused() {
        // Five digits fall short of a full mobile number.
        form.altMobileNoInput.setText("98765");
        submitAndExpectRefusal();
        assertEquals("Please provide a valid mobile no!", form.altMobileNoLayout.getHelperText().toString());
    }

    @Test
    public void unchosenDistrictIsRefused() {
        // The list's "District" placeholder counts as no choice.
        form.districtInput.setText("District", false);
        submitAndExpectRefusal();
        assertEquals("Please Select a district", form.districtLayout.getHelperText().toString());
    }
}
