/*
 * Counts down ten seconds in one-second ticks, showing the seconds left on the dashboard and
 * dismissing its feedback dialog at the end.
 */
package app.dashboard;

import android.os.CountDownTimer;

import org.torviren.apdclportal.profileService.Dashboard;

public final class ResendCountdownTimer extends CountDownTimer{
    public final Dashboard dashboard;

    public ResendCountdownTimer(Dashboard dash){
        super(10000, 1000);
        dashboard = dash;
    }

    @Override
    public final void onFinish(){
        dashboard.feedbackDialog.dismiss();
    }

    @Override
    public final void onTick(long millsFinished){
        // Adding one rounds the floored quotient up: 9,400 ms left shows 10s.
        dashboard.countdownText.setText((millsFinished / 1000 + 1) + "s");
    }
}
