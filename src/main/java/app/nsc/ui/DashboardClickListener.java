/*
 * Handles taps on the new-service dashboard, choosing the destination by the mode given at
 * construction. Mode 0 opens HelpActivity directly. Every other mode first checks connectivity
 * through GetSubDivisionActivity.isNetworkAvailable and either shows a snackbar on nscDashCL or
 * opens GetSubDivisionActivity. That activity gets an extra "no" of "2" for mode 1 and "1" for any
 * other mode.
 */
package app.nsc.ui;

import android.content.Intent;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;
import org.torviren.apdclportal.nscService.HelpActivity;
import org.torviren.apdclportal.nscService.NSCDashboardActivity;

import app.util.AppUtils;

public final class DashboardClickListener implements View.OnClickListener {
    public final NSCDashboardActivity activity;
    public final int mode;
    @Override
    public final void onClick(View view) {
        switch (mode) {
            // Help opens without any network check.
            case 0: {
                Intent i = new Intent(activity, HelpActivity.class);
                activity.startActivity(i);
                break;
            }
            case 1:
                //Check Network Connection
                if (!GetSubDivisionActivity.isNetworkAvailable(activity)) {
                    //Display a SnackBar if no internet connection available
                    AppUtils.showSnackbar("#100963",Snackbar.make(activity.findViewById(R.id.nscDashCL), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    Intent i = new Intent(activity, GetSubDivisionActivity.class);
                    // The "no" extra is put as a String, not an int, so the receiving side has to
                    // read it as a string extra.
                    i.putExtra("no", "2");
                    activity.startActivity(i);
                }
                break;
            // Modes other than 0 and 1, including negative values, take this branch and pass "1".
            default: {
                //Check Network Connection
                if (!GetSubDivisionActivity.isNetworkAvailable(activity)) {
                    //Display a SnackBar if no internet connection available
                    AppUtils.showSnackbar("#100963",Snackbar.make(activity.findViewById(R.id.nscDashCL), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    Intent i = new Intent(activity, GetSubDivisionActivity.class);
                    i.putExtra("no", "1");
                    activity.startActivity(i);
                }
            }
        }
    }
    public DashboardClickListener(NSCDashboardActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
