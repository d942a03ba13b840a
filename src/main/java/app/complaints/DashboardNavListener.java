/*
 * Handles the complaint dashboard's two navigation buttons. Each tap first checks connectivity
 * through GetSubDivisionActivity.isNetworkAvailable. With no network it shows a snackbar on the
 * dashboard layout and does not navigate. Otherwise it starts ComplaintActivity (mode 0) or
 * CompStatus (any other mode). Both targets receive the dashboard's consumerNo and consumerName
 * under the extras "consNo" and "consName".
 */
package app.complaints;

import android.content.Intent;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.complaintService.CompStatus;
import org.torviren.apdclportal.complaintService.ComplaintActivity;
import org.torviren.apdclportal.complaintService.ComplaintDashboard;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;

import app.util.AppUtils;

public final class DashboardNavListener implements View.OnClickListener {
    // 0 opens a new complaint, anything else opens the complaint status screen
    public final int mode;
    public final ComplaintDashboard dashboard;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                ComplaintDashboard viewComps = this.dashboard;
                // This check happens on every tap, so the new-complaint screen is never opened
                // while offline.
                if (!GetSubDivisionActivity.isNetworkAvailable(viewComps)) {
                    AppUtils.showSnackbar("#100963", Snackbar.make(viewComps.findViewById(R.id.compDashCL), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    Intent intent = new Intent(viewComps, ComplaintActivity.class);
                    intent.putExtra("consNo", viewComps.consumerNo);
                    intent.putExtra("consName", viewComps.consumerName);
                    viewComps.startActivity(intent);
                }
                break;
            default:
                ComplaintDashboard compService = this.dashboard;
                // Same offline guard as mode 0, so the status screen is never opened without a
                // connection either.
                if (!GetSubDivisionActivity.isNetworkAvailable(compService)) {
                    AppUtils.showSnackbar("#100963", Snackbar.make(compService.findViewById(R.id.compDashCL), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    Intent intent2 = new Intent(compService, CompStatus.class);
                    // Uses the same extra keys as the new-complaint branch, so both target screens
                    // read the consumer the same way.
                    intent2.putExtra("consNo", compService.consumerNo);
                    intent2.putExtra("consName", compService.consumerName);
                    compService.startActivity(intent2);
                }
                break;
        }
    }

    public DashboardNavListener(ComplaintDashboard complaintDashboard, int i2) {
        this.mode = i2;
        this.dashboard = complaintDashboard;
    }
}
