/*
 * Reports the outcome of a load-change submission on the ChangeProcessConsDetailsActivity held by
 * a ChangeProcessCallback, picked by actionId. Case 0 shows an error snackbar, and case 1 retries
 * the submission when the "logId" flag is "1". Any other value shows the error and also a
 * rejection dialog. Every branch closes the callback's progress dialog.
 */
package app.callback;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import app.util.AppUtils;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.changeProcessService.ChangeProcessConsDetailsActivity;

import java.io.IOException;

import android.content.SharedPreferences;

public final class StatusUpdateRunnable implements Runnable
{
    public final int actionId;

    public final ChangeProcessCallback host;

    /**
     * Unlike ApplicationResultRunnable2 it takes no response, so no branch can show an application
     * number.
     */
    public StatusUpdateRunnable(ChangeProcessCallback getProfileCallback, int actionId)
    {
        this.actionId = actionId;
        this.host = getProfileCallback;
    }

    @Override
    public void run()
    {
        switch (actionId) {
            case 0:
                AppUtils.showWithColor("#100963",
                        Snackbar.make(host.activity.findViewById(R.id.cpConsDetailsCL), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                this.host.dialog.dismiss();
                break;
            case 1:
                this.host.dialog.dismiss();
                ChangeProcessConsDetailsActivity activity = host.activity;
                // A missing flag reads as "0", so nothing is retried.
                if (activity.preferences.getString("logId", "0").equals("1")) {
                    try {
                        // An IOException from the retry is only printed and the flag below is
                        // still cleared, so a failed retry is not attempted again from here.
                        activity.submitLoadChange();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    SharedPreferences.Editor editor = activity.preferences.edit();
                    editor.putString("logId", "0");
                    editor.apply();
                }
                break;
            default:
                AppUtils.showWithColor("#100963",
                        Snackbar.make(host.activity.findViewById(R.id.cpConsDetailsCL), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                this.host.dialog.dismiss();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(host.activity, R.style.AlertDialog);
                alertDialogBuilder.setTitle("Application is rejected!");
                alertDialogBuilder.setMessage("Kindly visit your nearest sub-division for further reference.");
                // OK passes action 5 and this runnable to DialogClickListener.
                alertDialogBuilder.setPositiveButton("OK",
                        new DialogClickListener(5, this));
                alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_email);
                alertDialogBuilder.show();
        }
    }
}
