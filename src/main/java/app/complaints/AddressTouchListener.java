package app.complaints;

import android.view.MotionEvent;
import android.view.View;

import org.torviren.apdclportal.complaintService.ComplaintDetails;

/**
 * Touch listener of ComplaintDetails' multi-line address field: while the finger is down the
 * field keeps the touch, so it scrolls its own text instead of the form around it.
 */
public final class AddressTouchListener implements View.OnTouchListener {
    public final ComplaintDetails details;

    public AddressTouchListener(ComplaintDetails details) {
        this.details = details;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == details.addressInput.getId()) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }
}
