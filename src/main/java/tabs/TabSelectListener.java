/*
 * Moves a tabbed screen's pager to follow tab taps, using an activity and a kind number fixed at
 * construction.
 */
package tabs;

import android.app.Activity;

import com.google.android.material.tabs.TabLayout;

import org.torviren.apdclportal.complaintService.CompStatus;

/**
 * Tab listener of a tabbed screen: a tapped tab shows its page. Kind 1 is CompStatus.
 */
public final class TabSelectListener implements TabLayout.OnTabSelectedListener {
    public final Activity activity;
    public final int kind;

    public TabSelectListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Every kind reaches the default branch, which casts the activity to CompStatus; any other
        // activity type throws ClassCastException.
        switch (kind) {
            default:
                ((CompStatus) activity).viewPager.setCurrentItem(tab.getPosition());
                break;
        }
    }

    /**
     * Unselecting or reselecting a tab changes nothing.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
