/*
 * Retrofit callback for the prepaid recharge screen that serves two requests, chosen by type. Type
 * 0 checks whether the consumer can go on to payment; any other value validates the consumer and
 * fills in the name, address and meter fields. Both paths share the activity's progress dialog,
 * which each outcome dismisses either directly or through a runnable. A 403 reply refreshes the
 * access token and schedules a delayed retry through RechargeCallbackRunnable or
 * RechargeRetryRunnable. Parse errors and network failures end on ErrorPageActivity, with the
 * activity finished.
 */
package app.recharge;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import app.callback.DialogClickListener;
import androidx.appcompat.app.AlertDialog;

import java.util.Map;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.prepaidService.PrepaidPaymentProcessing;
import org.torviren.apdclportal.prepaidService.PrepaidRechargeActivity;
import org.torviren.apdclportal.utility.AvailabilityCheck;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RechargeCallback implements Callback {
    /**
     * Selects the branch in onResponse, onFailure and the runnables: 0 for the payment check,
     * anything else for consumer validation.
     */
    public final int type;
    public final PrepaidRechargeActivity activity;
    /**
     * Stays showing while a request runs; the runnables read it so they can dismiss it after the
     * retry delay.
     */
    public final ProgressDialog dialog;

    public RechargeCallback(PrepaidRechargeActivity activity, ProgressDialog dialog, int i) {
        this.type = i;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        int i = this.type;
        Dialog dialog = this.dialog;
        final PrepaidRechargeActivity activity = this.activity;
        switch (i) {
            case 0:
                // Access token rejected: refresh it and retry after a delay
                if (String.valueOf(response.code()).equals("403")) {
                    AvailabilityCheck.getAccessToken(activity);
                    // The progress dialog stays up during the 5000 ms wait. The runnable then
                    // dismisses it and re-requests only if the logId preference reads "1" at that
                    // point.
                    new Handler().postDelayed(new RechargeCallbackRunnable(this, 0), 5000L);
                    return;
                }
                dialog.dismiss();
                try {
                    // The body is cast to a Map and copied into a JSONObject; a missing "data" key
                    // throws and falls through to the catch below.
                    if (new JSONObject((Map) response.body()).getString("data").equals("Consumer Not Found")) {
                        PrepaidRechargeActivity.showLinkHoldingDialog(activity);
                    } else {
                        Intent intent = new Intent(activity, PrepaidPaymentProcessing.class);
                        intent.putExtra("mobileNo", activity.mobileNumber);
                        intent.putExtra("emailId", activity.amountValue);
                        intent.putExtra("consNo", activity.consNumber);
                        // sdCode is the first three characters of the consumer number, e.g.
                        // "123456789" gives "123"; a shorter number throws, and the catch turns
                        // that into the error page.
                        intent.putExtra("sdCode", activity.consNumber.substring(0, 3));
                        intent.putExtra("amountPaid", activity.holdingNumber);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    return;
                } catch (Exception e) {
                    // Any exception here, including a failed cast or substring, leads to the error
                    // page through the runnable's non-zero branch.
                    activity.runOnUiThread(new RechargeCallbackRunnable(this, 1));
                    return;
                }
            default:
                // Access token rejected: refresh it and retry after a delay
                if (String.valueOf(response.code()).equals("403")) {
                    AvailabilityCheck.getAccessToken(activity);
                    new Handler().postDelayed(new RechargeRetryRunnable(this, 0), 5000L);
                    return;
                }
                dialog.dismiss();
                try {
                    JSONObject jSONObject = new JSONObject((Map) response.body());
                    // Only the exact string "Valid" passes; any other value, including a different
                    // case, shows the error dialog.
                    if (jSONObject.getString("isValid").equals("Valid")) {
                        // The details section is shown whether the consumer is valid or not.
                        activity.detailsLayout.setVisibility(View.VISIBLE);
                        activity.consNameView.setText(jSONObject.getString("consumerName"));
                        activity.addressView.setText(jSONObject.getString("address"));
                        activity.meterNoView.setText(jSONObject.getString("meterNo"));
                        return;
                    }
                    activity.detailsLayout.setVisibility(View.VISIBLE);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AlertDialog);
                    alertDialogBuilder.setTitle("Alert!");
                    alertDialogBuilder.setMessage(jSONObject.getString("errorcode"));
                    alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogClickListener(11, this));
                    alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                    // Back presses and outside touches cannot dismiss the alert, so it closes only
                    // through its OK button.
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.show();
                    return;
                } catch (JSONException | NullPointerException e2) {
                    activity.runOnUiThread(new RechargeRetryRunnable(this, 1));
                    e2.printStackTrace();
                    return;
                }
        }
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        int i = this.type;
        PrepaidRechargeActivity rechargeActivity = this.activity;
        Dialog dialog = this.dialog;
        switch (i) {
            case 0:
                dialog.dismiss();
                Intent intent = new Intent(rechargeActivity, ErrorPageActivity.class);
                intent.putExtra("title", "PrepaidRechargeActivity");
                intent.putExtra("msg", "server");
                rechargeActivity.startActivity(intent);
                rechargeActivity.finish();
                return;
            default:
                dialog.dismiss();
                Intent intent2 = new Intent(rechargeActivity, ErrorPageActivity.class);
                intent2.putExtra("title", "PrepaidRechargeActivity");
                intent2.putExtra("msg", "server");
                rechargeActivity.startActivity(intent2);
                rechargeActivity.finish();
                return;
        }
    }
}
