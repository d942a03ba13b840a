/*
 * Runs the follow-up step for RechargeCallback's payment-check request. Type 0 runs after the 403
 * retry delay: it dismisses the progress dialog and, only if the logId preference equals "1",
 * calls fetchHoldingDetails and resets logId to "0", so each setting of the flag yields one retry.
 * Any other type opens ErrorPageActivity with the server message and finishes the recharge screen.
 */
package app.recharge;

import android.app.ProgressDialog;
import android.content.Intent;

import org.torviren.apdclportal.prepaidService.PrepaidRechargeActivity;
import org.torviren.apdclportal.utility.ErrorPageActivity;

public final class RechargeCallbackRunnable implements Runnable {
    public final RechargeCallback callback;
    public final int type;

    public RechargeCallbackRunnable(RechargeCallback callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    public void run() {
        int i = this.type;
        RechargeCallback rechargeCallback = this.callback;
        switch (i) {
            case 0:
                ProgressDialog progressDialog = rechargeCallback.dialog;
                progressDialog.dismiss();
                // A missing logId defaults to "0", so without the flag no retry is made.
                if (rechargeCallback.activity.prefs.getString("logId", "0").equals("1")) {
                    rechargeCallback.activity.fetchHoldingDetails();
                    android.content.SharedPreferences.Editor editor = rechargeCallback.activity.prefs.edit();
                    editor.putString("logId", "0");
                    editor.apply();
                    return;
                }
                return;
            default:
                Intent intent = new Intent(rechargeCallback.activity, ErrorPageActivity.class);
                intent.putExtra("title", "PrepaidRechargeActivity");
                intent.putExtra("msg", "server");
                rechargeCallback.activity.startActivity(intent);
                rechargeCallback.activity.finish();
                return;
        }
    }
}
