/*
 * Runs the follow-up step for RechargeCallback's consumer-validation request, in the same way as
 * RechargeCallbackRunnable. Type 0, posted after the 403 delay, dismisses the progress dialog. It
 * re-runs loadPrepaidRecharge only when the logId preference is "1", then writes "0" back, so a
 * later run does nothing unless the flag is set again. Other types show ErrorPageActivity with the
 * server message and finish the activity.
 */
package app.recharge;

import android.app.ProgressDialog;
import android.content.Intent;

import org.torviren.apdclportal.prepaidService.PrepaidRechargeActivity;
import org.torviren.apdclportal.utility.ErrorPageActivity;

public final class RechargeRetryRunnable implements Runnable {
    public final RechargeCallback callback;
    public final int type;

    public RechargeRetryRunnable(RechargeCallback callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    public void run() {
        int i = this.type;
        RechargeCallback paymentServerCallback = this.callback;
        switch (i) {
            case 0:
                ProgressDialog progressDialog = paymentServerCallback.dialog;
                progressDialog.dismiss();
                if (paymentServerCallback.activity.prefs.getString("logId", "0").equals("1")) {
                    paymentServerCallback.activity.loadPrepaidRecharge();
                    android.content.SharedPreferences.Editor editor = paymentServerCallback.activity.prefs.edit();
                    editor.putString("logId", "0");
                    // apply() writes to disk asynchronously but updates the in-memory preferences
                    // at once, so an immediate re-read already sees "0".
                    editor.apply();
                    return;
                }
                return;
            default:
                Intent intent = new Intent(paymentServerCallback.activity, ErrorPageActivity.class);
                intent.putExtra("title", "PrepaidRechargeActivity");
                intent.putExtra("msg", "server");
                paymentServerCallback.activity.startActivity(intent);
                paymentServerCallback.activity.finish();
                return;
        }
    }
}
