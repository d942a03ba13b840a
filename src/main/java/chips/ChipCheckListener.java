package chips;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import app.billing.UnitConsumptionFragment;

/**
 * Period chips of the units page: "7 Days" sends smartPeriod "7", "1 Month" "30" and "1 Year"
 * "year" (ConsumptionCallback labels the months then); the units load runs again.
 */
public final class ChipCheckListener implements ChipGroup.OnCheckedChangeListener {
    public final UnitConsumptionFragment fragment;

    public ChipCheckListener(UnitConsumptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        Chip chip = group.findViewById(checkedId);
        if (chip == null) {
            return;
        }
        String text = chip.getText().toString();
        fragment.smartPeriod = text.equals("1 Year") ? "year" : text.equals("1 Month") ? "30" : "7";
        fragment.loadSmartUnits();
    }
}
