package app.payment;

import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.billdesk.sdk.CreditCardView;
import com.google.android.material.chip.ChipGroup;

import app.billing.BalanceGraphFragment;
import app.ui.FadeAnimatorListener;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public int kind;
    public final Object target;

    public CheckedChangeHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public CheckedChangeHandler(ChipGroup chipGroup) {
        this(1, chipGroup);
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (kind) {

            case 0: {
                ((CreditCardView)this.target).l0.setEnabled(isChecked);
                return;
            }
            case 1: {
                ChipGroup chipGroup = (ChipGroup)this.target;
                if (chipGroup.B) return;
                if (chipGroup.getCheckedChipIds().isEmpty() && chipGroup.w) {
                    chipGroup.c(compoundButton.getId(), true);
                    chipGroup.A = compoundButton.getId();
                    return;
                }
                int id = compoundButton.getId();
                if (isChecked) {
                    int checkedId = chipGroup.A;
                    if (checkedId != -1 && checkedId != id && chipGroup.v) {
                        chipGroup.c(checkedId, false);
                    }
                    ChipGroup.a(chipGroup, id);
                    return;
                }
                if (chipGroup.A != id) return;
                {
                    ChipGroup.a(chipGroup, -1);
                    return;
                }
            }
            default: {
                ViewGroup viewGroup = null;
                BalanceGraphFragment balanceGraphFragment = (BalanceGraphFragment)this.target;
                if (isChecked) {
                    BalanceGraphFragment.hideLayout(balanceGraphFragment, balanceGraphFragment.firstLayout);
                    viewGroup = balanceGraphFragment.secondLayout;
                } else {
                    BalanceGraphFragment.hideLayout(balanceGraphFragment, balanceGraphFragment.secondLayout);
                    viewGroup = balanceGraphFragment.firstLayout;
                }
                ObjectAnimator animator = ObjectAnimator.ofFloat(viewGroup, "alpha", new float[]{0.0f, 1.0f});
                animator.setDuration(400L);
                animator.addListener(new FadeAnimatorListener(balanceGraphFragment, 2, viewGroup));
                animator.start();
                return;
            }
        }
    }
}
