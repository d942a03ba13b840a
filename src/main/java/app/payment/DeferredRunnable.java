/*
 * Runs one of three deferred actions picked by mode: finishing a row swipe in the quick-pay card
 * list, showing a message through PaymentUtils, or continuing a SwipeDismissBehavior settle. The
 * four fields are set once in the constructor and only read in run, so each instance carries its
 * action and inputs when it is posted. In mode 0 the target is a SwipeTouchListener, the argument
 * is the swiped row, and the flag says whether the row was dismissed. A dismissed row hands off to
 * a PreDrawListener on the next draw.
 */
package app.payment;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.billdesk.sdk.QuickPayView;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

import app.cardlist.PaymentUtils;
import app.cardlist.SwipeOverlay;
import k0.c0_2;
import k0.v0_2;
import k6.g_2;
import r0.e_2;

public final class DeferredRunnable implements Runnable
{
    /**
     * Mode 0 ends a swipe, mode 1 shows a message, and any other value drives the dismiss
     * behaviour.
     */
    public final int mode;
    public final Object target;
    public final Object argument;
    public final boolean flag;

    public DeferredRunnable(int mode, Object target, Object argument, boolean flag)
    {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
        this.flag = flag;
    }

    @Override
    public final void run()
    {
        int mode = this.mode;
        Object target = this.target;
        boolean flag = this.flag;
        Object argument = this.argument;

        switch (mode)
        {
            case 0:
            {
                // End of a swipe animation: either remove the row or restore the list
                View view = (View) argument;
                // The row is reset before any list change, so the view is not drawn faded or
                // shifted when it is reused.
                view.setAlpha(1.0F);
                view.setTranslationX(0.0F);
                SwipeTouchListener listener = (SwipeTouchListener) target;
                int index = 0;
                if (flag)
                {
                    QuickPayView quickPayView = listener.quickPayView;
                    ListView listView = quickPayView.S;
                    int firstVisiblePosition = listView.getFirstVisiblePosition();
                    // Records the top of each other visible child, keyed by first visible position
                    // plus child index; with first visible 3, child 2 is stored under key 5. The
                    // swiped row itself is skipped.
                    for (; index < listView.getChildCount(); index++)
                    {
                        View child = listView.getChildAt(index);
                        if (child != view)
                        {
                            quickPayView.R.getClass();
                            quickPayView.b0.put((long) (firstVisiblePosition + index), child.getTop());
                        }
                    }

                    // The removed position goes into V before w() runs, and the pre-draw listener
                    // is attached after it, so the listener sees the list after that change.
                    quickPayView.V = quickPayView.S.getPositionForView(view);
                    quickPayView.w();
                    ViewTreeObserver observer = listView.getViewTreeObserver();
                    observer.addOnPreDrawListener(new PreDrawListener(quickPayView, observer, listView));
                }
                else
                {
                    // Not dismissed: hide the overlay, clear the swiping flag Z and re-enable the
                    // list that SwipeTouchListener disabled when the release animation started.
                    SwipeOverlay overlay = listener.quickPayView.Y;
                    overlay.setWillNotDraw(true);
                    overlay.active = false;
                    QuickPayView quickPayView = listener.quickPayView;
                    quickPayView.Z = false;
                    quickPayView.S.setEnabled(true);
                }
                return;
            }
            case 1:
            {
                String message = (String) argument;
                PaymentUtils.showMessage(((PaymentLocationCallback) target).context, message, flag);
                return;
            }
            default:
            {
                // Keep settling the dragged view, then report the dismissal
                SwipeDismissBehavior behavior = (SwipeDismissBehavior) target;
                e_2 dragHelper = behavior.a;
                // While the drag helper still reports settling, this same runnable is posted again
                // for the view, so it repeats frame after frame. Only once settling ends, and only
                // if the flag is set, is the listener told.
                if (dragHelper != null && dragHelper.g())
                {
                    View view = (View) argument;
                    WeakHashMap map = v0_2.a;
                    c0_2.m(view, this);
                }
                else if (flag)
                {
                    g_2 dismissListener = behavior.b;
                    if (dismissListener != null)
                    {
                        dismissListener.a((View) argument);
                    }
                }
                return;
            }
        }
    }
}
