/*
 * Runs follow-up actions for DashboardCallback on the Dashboard that the callback holds, chosen by
 * requestType. Action 0 refetches consumer details when the logId preference is "1", and 2 clears
 * and inflates the navigation menu again. Action 1 and every other value open ErrorPageActivity
 * and finish the dashboard.
 */
package app.dashboard;

import android.content.Intent;
import android.content.SharedPreferences;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.profileService.Dashboard;
import org.torviren.apdclportal.utility.ErrorPageActivity;

public final class DashboardRunnable implements Runnable {
    public final DashboardCallback callback;
    public final int requestType;

    public DashboardRunnable(DashboardCallback dashboardCallback, int i) {
        this.requestType = i;
        this.callback = dashboardCallback;
    }

    @Override
    public final void run() {
        int i = this.requestType;
        DashboardCallback dashboardCallback = this.callback;
        switch (i) {
            case 0:
                // getString defaults to "0", so a missing logId skips the refetch. Setting it back
                // to "0" afterwards means a later run refetches only if logId has been set to "1"
                // again.
                if (dashboardCallback.dashboard.preferences.getString("logId", "0").equals("1")) {
                    Dashboard dashboard = dashboardCallback.dashboard;
                    dashboard.fetchConsDetails();
                    SharedPreferences.Editor edit = dashboard.preferences.edit();
                    edit.putString("logId", "0");
                    edit.apply();
                    return;
                }
                return;
            case 1:
                Intent intent = new Intent(dashboardCallback.dashboard, ErrorPageActivity.class);
                intent.putExtra("title", "Dashboard");
                intent.putExtra("msg", "server");
                Dashboard dashboard2 = dashboardCallback.dashboard;
                dashboard2.startActivity(intent);
                dashboard2.finish();
                return;
            case 2:
                dashboardCallback.dashboard.navigationView.getMenu().clear();
                dashboardCallback.dashboard.navigationView.inflateMenu(R.menu.mymenu);
                return;
            default:
                Intent intent2 = new Intent(dashboardCallback.dashboard, ErrorPageActivity.class);
                intent2.putExtra("title", "Dashboard");
                intent2.putExtra("msg", "server");
                Dashboard dashboard3 = dashboardCallback.dashboard;
                dashboard3.startActivity(intent2);
                dashboard3.finish();
                return;
        }
    }
}
