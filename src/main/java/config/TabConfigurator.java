package config;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Tab titles of the consumption-history pager (ConsumptionHistoryActivity): page 0 is the units
 * chart, page 1 the balance chart.
 */
public final class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        tab.setText(position == 0 ? "Consumption" : "Balance");
    }
}
