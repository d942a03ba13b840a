package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.torviren.apdclportal.profileService.Dashboard;

/** Pull to refresh on the dashboard: loads the consumer's details again (the spinner stops once they are shown). */
public final class DashboardRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final Dashboard dashboard;

    public DashboardRefreshListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onRefresh() {
        dashboard.fetchConsDetails();
    }
}
