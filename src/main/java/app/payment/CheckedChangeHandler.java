/*
 * Cross-fades between the two layouts of a BalanceGraphFragment when a compound button changes
 * state: checked fades firstLayout out and secondLayout in, and unchecked does the reverse.
 */
package app.payment;

import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.widget.CompoundButton;


import app.billing.BalanceGraphFragment;
import app.ui.FadeAnimatorListener;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    /**
     * Any value takes the default branch, since the switch has no other case.
     */
    public int kind;
    public final Object target;

    public CheckedChangeHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (kind) {
            default: {
                ViewGroup viewGroup = null;
                // target must be a BalanceGraphFragment, or this cast throws ClassCastException.
                BalanceGraphFragment balanceGraphFragment = (BalanceGraphFragment)this.target;
                if (isChecked) {
                    BalanceGraphFragment.fadeOutGroup(balanceGraphFragment, balanceGraphFragment.firstLayout);
                    viewGroup = balanceGraphFragment.secondLayout;
                } else {
                    BalanceGraphFragment.fadeOutGroup(balanceGraphFragment, balanceGraphFragment.secondLayout);
                    viewGroup = balanceGraphFragment.firstLayout;
                }
                // The incoming layout's alpha animates from 0 to 1 over 400 ms, with a
                // FadeAnimatorListener built with 2 and that layout.
                ObjectAnimator animator = ObjectAnimator.ofFloat(viewGroup, "alpha", new float[]{0.0f, 1.0f});
                animator.setDuration(400L);
                animator.addListener(new FadeAnimatorListener(balanceGraphFragment, 2, viewGroup));
                animator.start();
                return;
            }
        }
    }
}
