/*
 * Drives the two-tab consumption history screen for the smart prepaid consumer under Robolectric
 * and checks the charts it builds from the server's records. setUp logs the smart mobile in
 * through Prepaid.loggedIn before the activity is built, so the screen's requests carry that
 * login's tokens. Each test reaches a tab's fragment through page, which waits until a fragment of
 * the wanted class has a view. It then waits again for the chart or list data, since the data
 * arrives after the fragment appears.
 */
package org.torviren.apdclportal.prepaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.data.CombinedData;
import com.google.android.material.chip.Chip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.torviren.apdclportal.Portal;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.smartPrepaidService.ConsumptionHistoryActivity;

import app.billing.BalanceGraphFragment;
import app.billing.UnitConsumptionFragment;

@RunWith(RobolectricTestRunner.class)
public class ConsumptionHistoryTest {

    /**
     * Built fresh in setUp for every test; the fragments are read from its support fragment
     * manager.
     */
    private ConsumptionHistoryActivity activity;

    @Before
    public void setUp() {
        Prepaid.loggedIn(Prepaid.SMART_MOBILE);
        // consNo selects the smart prepaid connection that belongs to SMART_MOBILE; the balance
        // extra is passed empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsumptionHistoryActivity.class)
                .putExtra("consNo", "2002345678").putExtra("balance", "");
        activity = Robolectric.buildActivity(ConsumptionHistoryActivity.class, intent).setup().get();
    }

    /**
     * Returns the first fragment of the given class that has a view. find is called a second time
     * because the wait's condition can only report whether one exists, not hand it back.
     */
    private <T extends Fragment> T page(Class<T> type) {
        Portal.waitFor(() -> find(type) != null);
        return find(type);
    }

    private <T extends Fragment> T find(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A fragment whose view is still null has not built its layout, so its chart fields
            // cannot be read yet; skipping it makes page keep waiting.
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        // null means no matching fragment with a view yet, which is the case page's wait keeps
        // checking for.
        return null;
    }

    @Test
    public void theUnitsPageChartsTheDaysUnitsAndTheBalanceDeducted() {
        assertEquals("Consumption", activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Balance", activity.tabLayout.getTabAt(1).getText().toString());
        UnitConsumptionFragment units = page(UnitConsumptionFragment.class);
        // The fragment exists before its chart is filled, so the data is awaited separately.
        Portal.waitFor(() -> units.usageChart.getData() != null);
        CombinedData data = units.usageChart.getData();
        // Seven bar entries, one per day. The first is 6.2 units, and 6.2 × 6.50 gives the 40.3
        // checked on the line data below.
        assertEquals(7, data.getBarData().getDataSets().get(0).getEntryCount());
        assertEquals(6.2f, data.getBarData().getDataSets().get(0).getEntryForIndex(0).getY(), 0.001f);
        // the balance deducted is units x the meter's rate (6.50)
        assertEquals(40.3f, data.getLineData().getDataSets().get(0).getEntryForIndex(0).getY(), 0.001f);
        assertEquals("5.99", units.latestUnitTextView.getText().toString());
        // The first entry's label is the day written as day, short month and two-digit year.
        assertEquals("01 Mar '24", units.unitEntries.get(0).label);
    }

    @Test
    public void aPeriodWithNoRecordsClearsTheEarlierBars() {
        UnitConsumptionFragment units = page(UnitConsumptionFragment.class);
        Portal.waitFor(() -> units.usageChart.getData() != null);
        ((Chip) units.filterChipGroup.getChildAt(2)).performClick(); // 1 Year: no monthly units
        // Waiting for null rather than for new data is what shows the earlier bars were dropped
        // and not kept beside an empty result.
        Portal.waitFor(() -> units.usageChart.getData() == null);
        assertEquals("No chart data available", units.usageChart.getNoDataText());
    }

    @Test
    public void theBalancePageShowsTheBalanceTheAdjustmentAndTheRechargesOfThePeriod() {
        // false switches to the balance tab without the smooth scroll.
        activity.viewPager.setCurrentItem(1, false);
        BalanceGraphFragment balance = page(BalanceGraphFragment.class);
        // The line chart, the pie and the recharge list are filled separately, so all three are
        // awaited together before any is read.
        Portal.waitFor(() -> balance.lineChart.getData() != null && balance.pieChart.getData() != null
                && balance.rechargeHistoryRecycler.getAdapter() != null);
        assertEquals(7, balance.lineChart.getData().getDataSets().get(0).getEntryCount());
        // Index 6 is the last of the seven points; 356.75 is also the balance
        // SmartBalanceSheetTest expects for the same consumer.
        assertEquals(356.75f, balance.lineChart.getData().getDataSets().get(0).getEntryForIndex(6).getY(), 0.001f);
        assertEquals("\u20b9 600.00", balance.textView10.getText().toString());
        assertEquals("\u20b9 240.00", balance.amountDeductedText.getText().toString());
        assertEquals(1, balance.rechargeHistoryRecycler.getAdapter().getItemCount());

        // selecting the pie's remaining slice fills its marker
        balance.pieChart.highlightValue(0, 0);
        // highlightValue(0, 0) selects the slice at index 0 of data set 0. The pie's marker is a
        // view, so the highlighted slice's text is read from its label1 child.
        TextView label = (TextView) ((android.view.View) balance.pieChart.getMarker()).findViewById(R.id.label1);
        assertEquals("Outstanding Amount Left", label.getText().toString());

        // the month chip reloads both with the longer period
        ((Chip) balance.filterChipGroup.getChildAt(1)).performClick();
        // Two recharges after the reload against one before shows the list was fetched again for
        // the longer period, after which smartPeriod holds "30".
        Portal.waitFor(() -> balance.rechargeHistoryRecycler.getAdapter().getItemCount() == 2);
        assertTrue(balance.smartPeriod.equals("30"));
    }
}
