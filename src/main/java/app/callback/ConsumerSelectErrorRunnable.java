/*
 * Reports a failed consumer lookup on the UI thread. Tags 0 and 1 share a connectivity message,
 * and any other tag reports an invalid mobile number. Both paths end by closing the lookup screen.
 */
package app.callback;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.installation.RequestCallback;

import org.torviren.apdclportal.changeProcessService.CPSelectConsumerActivity;

/**
 * Shows an error toast, then dismisses the dialog and finishes the screen. instance.holder must
 * be a CPSelectConsumerActivity and instance.state a ProgressDialog, or the casts throw.
 */
public final class ConsumerSelectErrorRunnable implements Runnable {
    public final int tag;
    public final RequestCallback instance;

    public ConsumerSelectErrorRunnable(RequestCallback instance, int tag) {
        this.tag = tag;
        this.instance = instance;
    }

    @Override
    public void run() {
        switch (tag) {
            case 0:
            case 1:
                // The activity finishes right after this call, so the toast is the feedback left
                // on screen.
                Toast.makeText(((CPSelectConsumerActivity) instance.holder).getBaseContext(), "Oops! Something went wrong! Please connect to internet and retry!", Toast.LENGTH_SHORT).show();
                ((ProgressDialog) instance.state).dismiss();
                ((CPSelectConsumerActivity) instance.holder).finish();
                return;
            default:
                // The same dismiss-and-finish sequence follows, so the user has to reopen the
                // screen to enter a different number.
                Toast.makeText(((CPSelectConsumerActivity) instance.holder).getBaseContext(), "Invalid Mobile No!", Toast.LENGTH_SHORT).show();
                ((ProgressDialog) instance.state).dismiss();
                ((CPSelectConsumerActivity) instance.holder).finish();
                return;
        }
    }
}
