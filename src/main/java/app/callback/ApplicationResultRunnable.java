/*
 * Handles category-change outcomes that carry no application number, on the UI thread. Tag 0
 * follows a network failure, tag 1 runs after a 403 once the token request has had its delay, and
 * any other tag handles a reply that was unexpected or could not be parsed. Tag 1 resubmits only
 * while the "logId" preference is "1" and then resets it to "0".
 */
package app.callback;

import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.changeProcessService.ChangeProcessConsDetailsActivity;

public final class ApplicationResultRunnable implements Runnable {
    public final int tag;
    public final ChangeProcessCallback instance;

    public ApplicationResultRunnable(ChangeProcessCallback instance, int tag) {
        this.tag = tag;
        this.instance = instance;
    }

    @Override
    public void run() {
        switch (tag) {
            case 0:
                AppUtils.showWithBackground("#100963", Snackbar.make(instance.activity.findViewById(R.id.cpConsDetailsCL), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                // Offline or failed calls only close the progress dialog; the user stays on the
                // form to retry.
                instance.dialog.dismiss();
                return;
            case 1: {
                instance.dialog.dismiss();
                ChangeProcessConsDetailsActivity activity = instance.activity;
                // Submit again once the access token has been requested, if flagged by "logId"
                if (activity.preferences.getString("logId", "0").equals("1")) {
                    // An IOException from the resubmission is only logged, and the flag is still
                    // reset below.
                    try {
                        activity.submitCategoryChange();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The reset runs whether or not the resubmission threw, so a later tag 1 run
                    // does not resubmit unless the flag is set to "1" again.
                    SharedPreferences.Editor editor = activity.preferences.edit();
                    editor.putString("logId", "0");
                    editor.apply();
                }
                return;
            }
            default: {
                AppUtils.showWithBackground("#100963", Snackbar.make(instance.activity.findViewById(R.id.cpConsDetailsCL), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                instance.dialog.dismiss();
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(instance.activity, R.style.AlertDialog);
                alertBuilder.setTitle("Application is rejected!");
                alertBuilder.setMessage("Kindly visit your nearest sub-division for further reference.");
                // Tag 2 on DialogClickListener casts back to this class and returns to the
                // dashboard with the consumer number.
                alertBuilder.setPositiveButton("OK", new DialogClickListener(2, this));
                alertBuilder.setIcon(android.R.drawable.ic_dialog_email);
                alertBuilder.show();
                return;
            }
        }
    }
}
