/*
 * Debounces typing in a holding-number field. Every change cancels the pending check and clears
 * the earlier validation for that mode. For non-empty text it schedules a fresh
 * PropertyTaxFetchTask one second later on the UI thread. The two modes share activity.timer, so
 * typing in one field also cancels a pending check of the other.
 */
package app.nsc.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import org.torviren.apdclportal.nscService.ConsDetailsActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Watches a holding number on ConsDetailsActivity (mode 0 GMC, mode 1 ULB). One second after the
 * last change the number is checked with PropertyTaxFetchTask; an empty field needs no check.
 */
public final class ConsTextWatcher implements TextWatcher {
    public final ConsDetailsActivity activity;
    public final int mode;

    public ConsTextWatcher(ConsDetailsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // A cancelled Timer cannot be reused, which is why afterTextChanged creates a new one.
        activity.timer.cancel();
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        final String holdingNo = s.toString().trim();
        if (mode == 0) {
            activity.holdingNoGmc = null;
            activity.holdingRetryCount = 0;
            activity.validateHoldingIcon.setVisibility(View.GONE);
        } else {
            activity.holdingNoUlbValue = null;
            activity.holdingUlbRetryCount = 0;
            activity.validateHoldingUlbIcon.setVisibility(View.GONE);
        }
        // Any earlier check result is discarded here, so the button is enabled again whatever that
        // result was.
        activity.continueButton.setEnabled(true);
        if (holdingNo.isEmpty()) {
            return;
        }
        activity.timer = new Timer();
        activity.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread is not the UI thread, so the task is started through
                // runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new PropertyTaxFetchTask(activity, mode).execute(holdingNo);
                    }
                });
            }
        }, 1000);
    }
}
