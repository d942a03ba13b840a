package app.callback;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.installation.InstallationStore;

import org.torviren.apdclportal.changeProcessService.CPSelectConsumerActivity;

/**
 * Shows an error toast, then dismisses the dialog and finishes the screen. instance.activity must
 * be a CPSelectConsumerActivity and instance.dialog a ProgressDialog, or the casts throw.
 */
public final class ConsumerSelectErrorRunnable implements Runnable {
    public final int tag;
    public final InstallationStore instance;

    public ConsumerSelectErrorRunnable(InstallationStore instance, int tag) {
        this.tag = tag;
        this.instance = instance;
    }

    @Override
    public void run() {
        // Tags 0 and 1 report a connection problem. Any other tag reports an invalid mobile
        // number. Every path closes the activity.
        switch (tag) {
            case 0:
            case 1:
                Toast.makeText(((CPSelectConsumerActivity) instance.activity).getBaseContext(), "Oops! Something went wrong! Please connect to internet and retry!", Toast.LENGTH_SHORT).show();
                ((ProgressDialog) instance.dialog).dismiss();
                ((CPSelectConsumerActivity) instance.activity).finish();
                return;
            default:
                Toast.makeText(((CPSelectConsumerActivity) instance.activity).getBaseContext(), "Invalid Mobile No!", Toast.LENGTH_SHORT).show();
                ((ProgressDialog) instance.dialog).dismiss();
                ((CPSelectConsumerActivity) instance.activity).finish();
                return;
        }
    }
}
