/*
 * Click handler for the feedback dialog while a countdown runs; both modes first cancel the timer
 * and hide countdownText. Mode 0 submits "Y" with an empty description when the network is
 * available. Any other mode switches the dialog to a describe-your-issue state: it shows the text
 * field and submit button and hides the yes, no and okay buttons.
 */
package app.dashboard;

import android.os.CountDownTimer;
import android.view.View;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;
import org.torviren.apdclportal.profileService.Dashboard;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

public final class DashboardTimerClickListener implements View.OnClickListener {
    public final Dashboard dashboard;
    public final int mode;
    /**
     * The countdown shown in the dialog. It is cancelled on either click, so its tick and finish
     * callbacks stop once the user answers.
     */
    public final CountDownTimer timer;

    public DashboardTimerClickListener(Dashboard dashboard, CountDownTimer countDownTimer, int i) {
        this.mode = i;
        this.dashboard = dashboard;
        this.timer = countDownTimer;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                int i = Dashboard.NO_FLAG;
                Dashboard dashboard = this.dashboard;
                // The timer is cancelled before the network check, so an offline click still stops
                // the countdown and hides it, and only the snackbar appears.
                this.timer.cancel();
                dashboard.countdownText.setVisibility(View.GONE);
                if (!GetSubDivisionActivity.isNetworkAvailable(dashboard)) {
                    Snackbar make = Snackbar.make(dashboard.findViewById(R.id.mainDashLayout), "No internet connection available", Snackbar.LENGTH_SHORT);
                    AppUtils.showBar("#100963", make);
                    return;
                } else {
                    // An empty description goes with "Y"; DashboardSubmitListener sends "N" with
                    // the typed text.
                    dashboard.submitFeedback("Y", "");
                    return;
                }
            default:
                int i2 = Dashboard.NO_FLAG;
                Dashboard dashboard2 = this.dashboard;
                this.timer.cancel();
                dashboard2.countdownText.setVisibility(View.GONE);
                // Changes the headline and swaps the visible controls, so only the description
                // field and the submit button remain for answering.
                dashboard2.feedbackHeadlineText.setText("Please Describe your issue!");
                dashboard2.otherIssueLayout.setVisibility(View.VISIBLE);
                dashboard2.feedbackSubmitButton.setVisibility(View.VISIBLE);
                dashboard2.feedbackYesButton.setVisibility(View.GONE);
                dashboard2.feedbackNoButton.setVisibility(View.GONE);
                dashboard2.feedbackOkayButton.setVisibility(View.GONE);
                return;
        }
    }
}
