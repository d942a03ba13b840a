/*
 * Turns a change of period chip into a new smartPeriod on the balance fragment, then reloads both
 * the smart balance and the recharge history with that period.
 */
package app.chips;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import app.billing.BalanceGraphFragment;

/**
 * Period chips of the balance page: "7 Days" sends smartPeriod "7", "1 Month" sends "30"; both
 * loads run again.
 */
public final class FilterCheckedListener implements ChipGroup.OnCheckedChangeListener {
    public final BalanceGraphFragment fragment;

    public FilterCheckedListener(BalanceGraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        Chip chip = group.findViewById(checkedId);
        // When the selection is cleared, no chip is found, so the period and the loaded data stay
        // as they were.
        if (chip == null) {
            return;
        }
        // Only the exact text "1 Month" gives "30"; any other chip gives "7".
        fragment.smartPeriod = chip.getText().toString().equals("1 Month") ? "30" : "7";
        fragment.loadSmartBalance();
        fragment.loadRechargeHistory();
    }
}
