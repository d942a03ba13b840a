/*
 * Runs the deferred steps for `BillPayCallback`, reading the activity and progress dialog through
 * its owner. Mode 0 runs after a 403 token refresh: it closes the dialog and reloads holding
 * details only when the "logId" preference is "1". Any other mode opens the error page and
 * finishes the activity.
 */
package billing;

import android.content.Intent;

import org.torviren.apdclportal.postpaidService.BillPayActivity;
import org.torviren.apdclportal.utility.ErrorPageActivity;

import android.content.SharedPreferences;

public final class BillPayDelayedTask implements Runnable {

    public final int mode;

    public final BillPayCallback owner;

    public BillPayDelayedTask(BillPayCallback owner, int mode)
    {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run()
    {
        switch (mode)
        {
            case 0:
                owner.progressDialog.dismiss();

                BillPayActivity activity = owner.activity;

                // A missing key defaults to "0", so the reload runs only when "1" was stored
                // explicitly.
                if(activity.preferences.getString("logId","0").equals("1")) {
                    activity.loadHoldingDetails();

                    SharedPreferences.Editor preferencesEditor = activity.preferences.edit();
                    // Resetting to "0" keeps a later run from reloading again unless the flag is
                    // set anew; `apply` writes in the background.
                    preferencesEditor.putString("logId","0");
                    preferencesEditor.apply();
                }
                break;
            default:
                // The dialog is not dismissed here because the callback already dismissed it
                // before posting this mode.
                Intent exceptionIntent = new Intent(owner.activity, ErrorPageActivity.class);
                exceptionIntent.putExtra("title","BillPayActivity");
                exceptionIntent.putExtra("msg","server");

                BillPayActivity activityNew = owner.activity;
                activityNew.startActivity(exceptionIntent);
                activityNew.finish();

                break;
        }
    }
}
