/*
 * Handles the Yes and No buttons of the load-change confirmation. Tag 0 does nothing beyond
 * letting the dialog close. Any other tag submits the load change through the click listener's
 * activity.
 */
package app.callback;

import android.content.DialogInterface;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

import org.torviren.apdclportal.R;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int tag;
    public final ChangeProcessClickListener instance;

    public ConfirmDialogListener(ChangeProcessClickListener instance, int tag) {
        this.tag = tag;
        this.instance = instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (tag) {
            case 0:
                return;
            default:
                try {
                    // Any exception from the submission is caught and reported with the generic
                    // error snackbar, so it does not escape the click callback.
                    instance.activity.submitLoadChange();
                } catch (Exception e) {
                    AppUtils.showWithBackground("#100963", Snackbar.make(instance.activity.findViewById(R.id.cpConsDetailsCL), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                }
                return;
        }
    }
}
