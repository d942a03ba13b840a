/*
 * Touch listener with two modes, fixed by which constructor is used. Mode 0 feeds events to a
 * GestureDetector built for a QuickPayView. Mode 1 watches an AutoCompleteTextView for the finger
 * lifting and refreshes its controller. The owner and detector fields hold different types in each
 * mode, so each branch casts them to what its constructor stored.
 */
package app.payment;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.billdesk.sdk.QuickPayView;

import app.cardlist.GestureListener;
import widget.AutoCompleteController;

public final class GestureTouchListener implements View.OnTouchListener
{
    public final int mode;
    public final Object owner;
    public final Object detector;

    public GestureTouchListener(AutoCompleteController controller, AutoCompleteTextView textView)
    {
        this.mode = 1;
        this.owner = controller;
        this.detector = textView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        switch (this.mode)
        {
            case 0:
                return this.handleGestureTouch(view, event);
            default:
                
                // Action 1 is ACTION_UP. A lift more than 300 ms after the controller's lastTouch,
                // or before it (a negative gap), clears open before the refresh. For example,
                // lastTouch 1000 and now 1200 gives 200, so open is kept.
                if (event.getAction() == 1)
                {
                    AutoCompleteController controller = (AutoCompleteController)this.owner;
                    long now = System.currentTimeMillis();
                    long lastTouch = controller.lastTouch;
                    long elapsed = now - lastTouch;
                    boolean expired;
                    if (elapsed < 0L)
                    {
                        expired = true;
                    }
                    else if (elapsed > 300L)
                    {
                        expired = true;
                    }
                    else
                    {
                        expired = false;
                    }

                    if (expired)
                    {
                        controller.open = false;
                    }

                    AutoCompleteTextView textView = (AutoCompleteTextView)this.detector;
                    AutoCompleteController.refresh(controller, textView);
                }

                // Returning false lets the text view still handle the touch itself.
                return false;
        }
    }

    public GestureTouchListener(QuickPayView quickPayView, Context context)
    {
        this.mode = 0;
        this.owner = quickPayView;
        this.detector = new GestureDetector(context, new GestureListener(this));
    }

    public final boolean handleGestureTouch(View view, MotionEvent event)
    {
        // The detector's result decides whether the event is consumed.
        return ((GestureDetector)this.detector).onTouchEvent(event);
    }
}
