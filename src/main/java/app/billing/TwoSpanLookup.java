/*
 * ViewPager2 adapter with a fixed count of two pages; the pager asks it for a new fragment for
 * each position.
 */
package app.billing;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * The two pages of the consumption-history pager: units (0) and balance (1).
 */
public final class TwoSpanLookup extends FragmentStateAdapter {
    public TwoSpanLookup(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public final Fragment createFragment(int position) {
        // Any position other than 0 gives BalanceGraphFragment, so only 0 and 1 are expected.
        return position == 0 ? new UnitConsumptionFragment() : new BalanceGraphFragment();
    }

    @Override
    public final int getItemCount() {
        return 2;
    }
}
