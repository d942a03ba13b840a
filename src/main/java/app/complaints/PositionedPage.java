/*
 * Pager adapter whose page count and page set are fixed by its constructor arguments. extraIndex
 * picks which pair of fragments to create.
 */
package app.complaints;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.dashboard.LoginFragment;
import app.dashboard.RegisterTabFragment;

public final class PositionedPage extends FragmentPagerAdapter {
    public final int extraIndex;
    public final int position;
    public PositionedPage(FragmentManager owner, int index, int extra) {
        // With this behavior, only the visible page reaches the resumed state.
        super(owner, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        this.extraIndex = extra;
        this.position = index;
    }

    @Override
    public final int getCount() {
        // The count comes from the constructor's index argument. Every position from 1 upward
        // creates the second fragment, so a count above 2 repeats it.
        return this.position;
    }

    /**
     * extraIndex 1 is MainActivity's pager (login, register); 0 is CompStatus's (open, closed complaints).
     */
    @Override
    public final Fragment getItem(int pos) {
        if (this.extraIndex == 1) {
            return pos == 0 ? new LoginFragment() : new RegisterTabFragment();
        }
        // Any extraIndex other than 1 produces the complaint pages.
        return pos == 0 ? new OpenComplaintFragment() : new ClosedComplaintFragment();
    }
}
