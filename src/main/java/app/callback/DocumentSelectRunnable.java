/*
 * Runs on the UI thread when a document is required but none was chosen. It closes the progress
 * dialog and asks the user to select a document. Both tag branches do exactly the same thing, so
 * the tag does not change the outcome.
 */
package app.callback;

import android.app.ProgressDialog;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.changeProcessService.ChangeProcessConsDetailsActivity;

public final class DocumentSelectRunnable implements Runnable {
    public final int tag;
    public final ChangeProcessConsDetailsActivity instance;
    /**
     * The progress dialog to close before the prompt appears.
     */
    public final ProgressDialog instance2;

    public DocumentSelectRunnable(ChangeProcessConsDetailsActivity instance, ProgressDialog instance2, int tag) {
        this.tag = tag;
        this.instance = instance;
        this.instance2 = instance2;
    }

    @Override
    public void run() {
        switch (tag) {
            case 0:
                // The dialog is closed first so it does not stay over the screen while the
                // snackbar shows.
                instance2.dismiss();
                AppUtils.showWithBackground("#100963", Snackbar.make(instance.findViewById(R.id.cpConsDetailsCL), "Please select the document first", Snackbar.LENGTH_SHORT));
                return;
            default:
                instance2.dismiss();
                AppUtils.showWithBackground("#100963", Snackbar.make(instance.findViewById(R.id.cpConsDetailsCL), "Please select the document first", Snackbar.LENGTH_SHORT));
                return;
        }
    }
}
