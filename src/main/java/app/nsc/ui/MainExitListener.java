package app.nsc.ui;

import android.content.DialogInterface;

import org.torviren.apdclportal.nscService.DocumentActivity;

/**
 * Buttons of the "Confirm Exit" dialog that Back shows on DocumentActivity. Mode 1 (Yes) leaves
 * the form; mode 0 (No) closes the dialog and keeps it.
 */
public final class MainExitListener implements DialogInterface.OnClickListener {
    public final DocumentActivity activity;
    public final int mode;

    public MainExitListener(DocumentActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (mode == 1) {
            activity.finish();
        } else {
            dialog.dismiss();
        }
    }
}
