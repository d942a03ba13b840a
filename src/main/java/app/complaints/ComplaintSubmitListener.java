/*
 * Validates the complaint form held by a ComplaintDetails screen when its submit control is
 * tapped, and then asks that screen to submit. The checks run in a fixed order: network, address,
 * pincode, optional alternate mobile number, email, and district. The first failing check shows
 * its message and ends the click, so each tap reports at most one problem. This class only sets
 * helper texts and never clears them.
 */
package app.complaints;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import com.google.android.material.snackbar.Snackbar;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.complaintService.ComplaintDetails;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;

import app.util.AppUtils;

public final class ComplaintSubmitListener implements View.OnClickListener {
    public final int mode;
    public final ComplaintDetails details;

    @Override
    public final void onClick(View view) {
        // Mode 0 ignores the click entirely; any other value runs the validation chain.
        switch (mode) {
            case 0:
                return;

            default:

                // Validate the form fields in order before submitting
                ComplaintDetails complaintDetails = this.details;
                if (!GetSubDivisionActivity.isNetworkAvailable(complaintDetails)) {
                    AppUtils.showSnackbar("#100963", Snackbar.make(complaintDetails.findViewById(R.id.complainDetailsLayout), "No internet connection available", Snackbar.LENGTH_SHORT));
                    break;
                } else if (complaintDetails.addressInput.getText().toString().isEmpty()) {
                    complaintDetails.addressLayout.setHelperText("Please provide address!");
                    break;
                } else if (complaintDetails.pincodeInput.getText().toString().isEmpty()) {
                    complaintDetails.pincodeLayout.setHelperText("Please provide pincode!");
                    break;
                } else if (!complaintDetails.altMobileNoInput.getText().toString().equals("") && complaintDetails.altMobileNoInput.getText().toString().length() < 10) {
                    complaintDetails.altMobileNoLayout.setHelperText("Please provide a valid mobile no!");
                    break;
                } else if (complaintDetails.emailInput.getText().toString().matches(complaintDetails.emailPattern) || complaintDetails.emailInput.getText().toString().length() == 0) {
                    // The district field still showing the placeholder text "District" means no
                    // district has been picked yet.
                    if (complaintDetails.districtInput.getText().toString().equals("District")) {
                        complaintDetails.districtLayout.setHelperText("Please Select a district");
                        break;
                    } else {
                        // Any Exception thrown by submitComplaint is caught and shown as a generic
                        // snackbar, so a failed submit does not crash the screen.
                        try {
                            complaintDetails.submitComplaint();
                            break;
                        } catch (Exception e) {
                            AppUtils.showSnackbar("#100963", Snackbar.make(complaintDetails.findViewById(R.id.complainDetailsLayout), "Something went wrong.Please try again later.", Snackbar.LENGTH_SHORT));
                            break;
                        }
                    }
                } else {
                    complaintDetails.emailLayout.setHelperText("Please provide a valid email!");
                    break;
                }
        }
    }

    public ComplaintSubmitListener(ComplaintDetails complaintDetails, int i2) {
        this.mode = i2;
        this.details = complaintDetails;
    }
}
