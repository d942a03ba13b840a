/*
 * Touch listener for quick-pay card rows that tells a tap from a horizontal swipe. A press records
 * downX and sets QuickPayView.a0, so only one row tracks at a time. Moving past the touch slop
 * sets Z, stops the list from intercepting, and shows the SwipeOverlay over the row. On release, a
 * swipe animates out or back and hands off to DeferredRunnable mode 0, while a tap selects the row
 * in the card adapter.
 */
package app.payment;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.billdesk.sdk.QuickPayView;

import app.cardlist.CardListAdapter;
import app.cardlist.SwipeOverlay;

public final class SwipeTouchListener implements View.OnTouchListener
{
    public float downX;
    public final QuickPayView quickPayView;
    /**
     * Stays -1 until the first event; then the scaled touch slop is read once and kept.
     */
    public int touchSlop;

    public SwipeTouchListener(QuickPayView quickPayView)
    {
        this.quickPayView = quickPayView;
        this.touchSlop = -1;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        int touchSlop = this.touchSlop;
        QuickPayView quickPayView = this.quickPayView;
        if (touchSlop < 0)
        {
            this.touchSlop = ViewConfiguration.get(quickPayView).getScaledTouchSlop();
        }

        // Actions: 0 down, 1 up, 2 move, 3 cancel
        int action = event.getAction();
        if (action != 0)
        {
            float alpha = 0.0F;
            if (action != 1)
            {
                if (action == 2)
                {
                    float x = event.getX();
                    // Adding the current translation moves the event x back into the row's
                    // unshifted frame, so it compares with downX; a translation of 40 and x of 100
                    // gives 140.
                    float currentX = view.getTranslationX() + x;
                    float distance = Math.abs(currentX - this.downX);
                    // Only the first move past the slop starts a swipe; later moves just update
                    // translation and alpha.
                    if (!quickPayView.Z && distance > this.touchSlop)
                    {
                        quickPayView.Z = true;
                        quickPayView.S.requestDisallowInterceptTouchEvent(true);
                        SwipeOverlay overlay = quickPayView.Y;
                        int top = view.getTop();
                        int height = view.getHeight();
                        overlay.setWillNotDraw(false);
                        overlay.top = top;
                        overlay.height = height;
                        overlay.active = true;
                        overlay.animating = true;
                    }

                    if (quickPayView.Z)
                    {
                        view.setTranslationX(currentX - this.downX);
                        // Fades with distance: 150 across a 600-wide row gives alpha 0.75.
                        view.setAlpha(1.0F - distance / view.getWidth());
                    }
                    return true;
                }

                if (action != 3)
                {
                    return false;
                }

                // Cancel snaps the row back without animation, then falls through to clear a0.
                view.setAlpha(1.0F);
                view.setTranslationX(0.0F);
            }
            else if (quickPayView.Z)
            {
                float x = event.getX();
                float deltaX = view.getTranslationX() + x - this.downX;
                float distance = Math.abs(deltaX);
                float fraction;
                float endX;
                boolean dismiss;
                // A swipe over a quarter of the width dismisses the row
                if (distance > view.getWidth() / 4)
                {
                    // width / 4 is integer division, so a 600-wide row needs more than 150 to
                    // dismiss. fraction is the share of the width already travelled.
                    fraction = distance / view.getWidth();
                    endX = deltaX < 0.0F ? -view.getWidth() : view.getWidth();
                    dismiss = true;
                }
                else
                {
                    fraction = 1.0F - distance / view.getWidth();
                    dismiss = false;
                    endX = 0.0F;
                    alpha = 1.0F;
                }

                // Duration scales with the distance left. Dismissing at 450 of 600 gives fraction
                // 0.75 and 62 ms; snapping back from 60 gives fraction 0.9 and 25 ms.
                long duration = (int) ((1.0F - fraction) * 250.0F);
                // The list stays disabled until a later reset re-enables it.
                quickPayView.S.setEnabled(false);
                // A computed duration of 0 becomes 5 ms.
                long animationDuration = duration < 1L ? 5L : duration;
                view.animate().setDuration(animationDuration).alpha(alpha).translationX(endX).withEndAction(new DeferredRunnable(0, this, view, dismiss));
            }
            else
            {
                // A release without a swipe counts as a tap: the position goes into V, is marked
                // selected in the adapter, and v("") is called.
                int position = quickPayView.V = quickPayView.S.getPositionForView(view);
                CardListAdapter adapter = quickPayView.R;
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                quickPayView.v("");
            }

            // Reached only on up or cancel; clearing a0 lets the next press start tracking.
            quickPayView.a0 = false;
        }
        else
        {
            // A press while a0 is still set, meaning another row is tracking, is ignored.
            if (quickPayView.a0)
            {
                return false;
            }

            quickPayView.a0 = true;
            this.downX = event.getX();
        }

        return true;
    }
}
