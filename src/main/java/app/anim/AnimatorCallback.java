/*
 * Sets the stored arrow's rotation to 180 degrees when the animation ends. The fragment and kind
 * are kept as fields, but the end handler reads only the arrow.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import app.billing.BalanceGraphFragment;

/**
 * Kind 3: end of an expand (BalanceGraphFragment.toggleGroupVisibility); the group's arrow
 * turns to point up.
 */
public final class AnimatorCallback extends AnimatorListenerAdapter {
    public final BalanceGraphFragment fragment;
    public final int kind;
    public final ImageView arrow;

    public AnimatorCallback(BalanceGraphFragment fragment, int kind, ImageView arrow) {
        this.fragment = fragment;
        this.kind = kind;
        this.arrow = arrow;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The rotation is absolute, so a repeated end leaves the arrow at 180.
        arrow.setRotation(180f);
    }
}
