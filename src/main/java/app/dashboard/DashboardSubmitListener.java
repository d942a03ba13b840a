/*
 * Click handler for the Dashboard feedback dialog, where mode picks the action. Modes 0 and 1 only
 * dismiss feedbackDialog. Any other mode checks the free-text issue and submits it. Submitting
 * needs both a network connection and a non-empty description; otherwise a snackbar or a field
 * error is shown and nothing is sent.
 */
package app.dashboard;

import android.view.View;

import java.util.Objects;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;
import org.torviren.apdclportal.profileService.Dashboard;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

public final class DashboardSubmitListener implements View.OnClickListener {
    public final Dashboard dashboard;
    public final int mode;

    public DashboardSubmitListener(Dashboard dashboard, int i) {
        this.mode = i;
        this.dashboard = dashboard;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.dashboard.feedbackDialog.dismiss();
                return;
            case 1:
                this.dashboard.feedbackDialog.dismiss();
                return;
            default:
                int i = Dashboard.NO_FLAG;
                Dashboard dashboard = this.dashboard;
                // The network is checked first, so an offline click with an empty description
                // shows the snackbar rather than the field error.
                if (!GetSubDivisionActivity.isNetworkAvailable(dashboard)) {
                    Snackbar make = Snackbar.make(dashboard.findViewById(R.id.mainDashLayout), "No internet connection available", Snackbar.LENGTH_SHORT);
                    AppUtils.showBar("#100963", make);
                    return;
                }
                // requireNonNull throws NullPointerException if the input returns no text. An
                // empty string sets the error and returns without submitting. Text of only spaces
                // is not empty and is submitted.
                if (((CharSequence) Objects.requireNonNull(dashboard.otherIssueInput.getText())).toString().isEmpty()) {
                    dashboard.otherIssueLayout.setError("Kindly describe your issue");
                    return;
                } else {
                    // Sends flag "N" with the typed description; DashboardTimerClickListener sends
                    // "Y" with an empty string instead.
                    dashboard.submitFeedback("N", ((CharSequence) Objects.requireNonNull(dashboard.otherIssueInput.getText())).toString());
                    return;
                }
        }
    }
}
