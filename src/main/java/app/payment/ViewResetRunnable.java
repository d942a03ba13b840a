/*
 * Runnable owned by a PreDrawListener that ends a swipe. It hides the SwipeOverlay, clears
 * QuickPayView.Z and re-enables the list, the same reset DeferredRunnable does for a row that is
 * not dismissed.
 */
package app.payment;

import com.billdesk.sdk.QuickPayView;

import app.cardlist.SwipeOverlay;

public final class ViewResetRunnable implements Runnable
{
    public final int mode;
    public final PreDrawListener owner;

    public ViewResetRunnable(PreDrawListener owner, int mode)
    {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        int mode = this.mode;
        PreDrawListener owner = this.owner;

        switch (mode)
        {
            // Both mode values run identical steps, so mode does not change the outcome.
            case 0:
            {
                SwipeOverlay overlay = owner.quickPayView.Y;
                overlay.setWillNotDraw(true);
                overlay.active = false;
                QuickPayView quickPayView = owner.quickPayView;
                quickPayView.Z = false;
                // Re-enabling the list undoes the setEnabled(false) made when SwipeTouchListener
                // started the release animation.
                quickPayView.S.setEnabled(true);
                return;
            }
            default:
            {
                SwipeOverlay overlay = owner.quickPayView.Y;
                overlay.setWillNotDraw(true);
                overlay.active = false;
                QuickPayView quickPayView = owner.quickPayView;
                quickPayView.Z = false;
                quickPayView.S.setEnabled(true);
                return;
            }
        }
    }
}
