/*
 * Turns a tap on one of ComplaintActivity's complaint-category views into a complaint-type code
 * and opens ComplaintDetails for it. Each listener is built with a fixed slot number, and onClick
 * maps that slot to a code. goToDetails first checks the network and shows a colored Snackbar when
 * offline. Otherwise it starts ComplaintDetails with the code and the activity's consumer number
 * and name.
 */
package app.complaints;

import android.content.Intent;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.util.AppUtils;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.complaintService.ComplaintActivity;
import org.torviren.apdclportal.complaintService.ComplaintDetails;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;

public final class ComplaintTypeClickListener
        implements View.OnClickListener {

    public final ComplaintActivity activity;
    /**
     * The slot number is chosen by whoever attaches the listener; onClick accepts any int.
     */
    public final int type;

    public ComplaintTypeClickListener(
            ComplaintActivity activity,
            int type) {

        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        String complaintType;

        // Several slots share a code: 4, 7 and 8 all give BILL_PAYMENT, and 9 and 10 both give
        // ACCIDENT_EMERGENCY. Every value outside 0 to 16, including negatives, falls to DTR, so
        // type 17 and type -1 both open a DTR complaint.
        switch (this.type) {
            case 0:
                complaintType = "TRANS_I";
                goToDetails(complaintType);
                break;
            case 1:
                complaintType = "PHASE";
                goToDetails(complaintType);
                break;
            case 2:
                complaintType = "SMART";
                goToDetails(complaintType);
                break;
            case 3:
                complaintType = "PREPAID";
                goToDetails(complaintType);
                break;
            case 4:
                complaintType = "BILL_PAYMENT";
                goToDetails(complaintType);
                break;
            case 5:
                complaintType = "NEWCONN";
                goToDetails(complaintType);
                break;
            case 6:
                complaintType = "P_THEFT";
                goToDetails(complaintType);
                break;
            case 7:
                complaintType = "BILL_PAYMENT";
                goToDetails(complaintType);
                break;
            case 8:
                complaintType = "BILL_PAYMENT";
                goToDetails(complaintType);
                break;
            case 9:
                complaintType = "ACCIDENT_EMERGENCY";
                goToDetails(complaintType);
                break;
            case 10:
                complaintType = "ACCIDENT_EMERGENCY";
                goToDetails(complaintType);
                break;
            case 11:
                complaintType = "NOPOWER_IND";
                goToDetails(complaintType);
                break;
            case 12:
                complaintType = "PVC";
                goToDetails(complaintType);
                break;
            case 13:
                complaintType = "HT_LT";
                goToDetails(complaintType);
                break;
            case 14:
                complaintType = "NOPOWER_AREA";
                goToDetails(complaintType);
                break;
            case 15:
                complaintType = "VOLTAGE";
                goToDetails(complaintType);
                break;
            case 16:
                complaintType = "POLE";
                goToDetails(complaintType);
                break;
            default:
                complaintType = "DTR";
                goToDetails(complaintType);
                break;
        }
    }

    private void goToDetails(String complaintType) {

        // The check runs on every tap, so once the connection returns the next tap goes through
        // without recreating the listener.
        if (!GetSubDivisionActivity.isNetworkAvailable(
                this.activity)) {

            String msg = "No internet connection available";
            // Passed to Snackbar.make as the duration, where -1 is Snackbar.LENGTH_SHORT.
            int importance = -1;
            String colorString = "#100963";

            // The Snackbar is anchored to the activity's compCL view, so that view must exist in
            // its current layout.
            View v = this.activity.findViewById(R.id.compCL);

            AppUtils.showWithColor(
                    colorString,
                    Snackbar.make(
                            v,
                            msg,
                            importance
                    )
            );
        }

        else {

            Intent intent
                    = new Intent(this.activity,
                    ComplaintDetails.class);

            intent.putExtra("complaintType", complaintType);
            // Consumer number and name are read from the activity at click time, not when the
            // listener is made, so later changes on the activity are picked up.
            intent.putExtra("consNo", this.activity.consumerNo);
            intent.putExtra("consName", this.activity.consumerName);

            this.activity.startActivity(intent);
        }
    }
}
