package app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * End of a collapse (BalanceGraphFragment.toggleGroupVisibility): the group is hidden and put
 * back in place for the next reveal; its arrow points down again.
 */
public final class CollapseAnimationListener extends AnimatorListenerAdapter {
    public final ViewGroup group;
    public final ImageView arrow;

    public CollapseAnimationListener(ViewGroup group, ImageView arrow) {
        this.group = group;
        this.arrow = arrow;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        group.setVisibility(View.GONE);
        group.setTranslationY(0f);
        group.setAlpha(1f);
        arrow.setRotation(0f);
    }
}
