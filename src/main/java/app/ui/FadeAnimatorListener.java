package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import app.billing.BalanceGraphFragment;

/**
 * Kind 2: the fade-in of the view the balance switch (CheckedChangeHandler 2) brings back; the
 * group is made visible as its alpha animation starts.
 */
public final class FadeAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final BalanceGraphFragment fragment;
    public final ViewGroup group;

    public FadeAnimatorListener(BalanceGraphFragment fragment, int kind, ViewGroup group) {
        this.kind = kind;
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        group.setVisibility(View.VISIBLE);
    }
}
