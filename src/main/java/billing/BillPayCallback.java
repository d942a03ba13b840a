/*
 * Handles the Retrofit replies for the bill-pay screen, with `mode` picking one of two branches.
 * Mode 0 handles the bill-details request: it fills the activity's views from the returned data
 * and shows the RC/DC cards and net total when there is an RC/DC charge. Any other mode decides
 * between the link-holding dialog and the payment-processing screen. In both branches a 403 calls
 * `AvailabilityCheck.getAccessToken` and posts a runnable that holds this callback, to run 5000 ms
 * later. Network failures and unexpected bodies open `ErrorPageActivity` and finish the activity.
 */
package billing;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.postpaidService.BillPayActivity;
import org.torviren.apdclportal.postpaidService.PostPaidPaymentProcessing;
import org.torviren.apdclportal.utility.AvailabilityCheck;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.DialogActionRunnable;
import app.callback.DialogClickListener;

public final class BillPayCallback implements Callback {

    /**
     * 0 selects the bill-details branch; any other value selects the holding-check branch, in both
     * `onFailure` and `onResponse`.
     */
    public final int mode;

    public final BillPayActivity activity;
    /**
     * Dismissed on each non-403 path here; on the 403 paths it stays open until a delayed runnable
     * runs.
     */
    public final ProgressDialog progressDialog;

    public BillPayCallback(BillPayActivity activity, ProgressDialog progressDialog, int mode)
    {
        this.mode = mode;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFailure(Call call, Throwable t)
    {
        // Both branches do the same thing: dismiss the dialog, open the error page and finish the
        // activity so the user cannot go back to a half-loaded screen.
        switch (mode)
        {
            case 0:
                progressDialog.dismiss();

                Intent exceptionIntent = new Intent(activity, ErrorPageActivity.class);
                exceptionIntent.putExtra("title","BillPayActivity");
                exceptionIntent.putExtra("msg","server");
                activity.startActivity(exceptionIntent);
                activity.finish();

                break;

            default:
                progressDialog.dismiss();

                Intent serverDownIntent = new Intent(activity, ErrorPageActivity.class);
                serverDownIntent.putExtra("title","BillPayActivity");
                serverDownIntent.putExtra("msg","server");
                activity.startActivity(serverDownIntent);
                activity.finish();

                break;
        }
    }

    @Override
    public void onResponse(Call call, Response response)
    {
        if (mode == 0)
        {
            // 403: refresh the access token, then run the delayed action
            if (String.valueOf(response.raw().code()).equals("403")) {
                // The delay is a fixed 5000 ms; nothing here waits for a result from
                // `getAccessToken` before the runnable is posted.
                AvailabilityCheck.getAccessToken(activity);
                new Handler().postDelayed(new DialogActionRunnable(16, this), 5000);
            }
            else {
                // The dialog is dismissed before parsing, so it also closes when parsing throws
                // and the catch below opens the error page.
                progressDialog.dismiss();
                try {
                    // The body is cast to `Map`, so the converter must yield a map; any other body
                    // type throws a ClassCastException, which lands in the outer catch.
                    JSONObject object = new JSONObject((Map) response.body());

                    // "00" marks success; any other code is parsed as an integer in the else
                    // branch and looked up in `errorMessages`.
                    if (object.get("message").toString().equals("00")) {
                        JSONObject responseBody = new JSONObject(object.getJSONObject("data").toString());

                        // `JSONObject.get` throws JSONException when a key is absent, so any
                        // missing field sends the user to the error page through the outer catch.
                        activity.consNameView.setText(responseBody.get("cons_name").toString());
                        activity.sdNameView.setText(responseBody.get("sd_name").toString());

                        String billAmountString = "₹ " + responseBody.get("due_amount").toString();
                        activity.billAmountView.setText(billAmountString);
                        try {
                            // The server's yyyy-MM-dd date is reordered to dd/MM/yyyy. A parse
                            // failure is only logged, so `dueDateView` keeps its old text and the
                            // rest still runs.
                            String billString = responseBody.get("due_date").toString();
                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = inputFormat.parse(billString);

                            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
                            String date_formatted = outputFormat.format(date);

                            activity.dueDateView.setText(date_formatted);

                        } catch (ParseException exception) {
                            exception.printStackTrace();
                        }

                        activity.billNoView.setText(responseBody.get("bill_no").toString());
                        // `consNo` comes from the launching intent; a missing extra, or one
                        // shorter than three characters, throws at the substring and reaches the
                        // outer catch.
                        activity.consNo = activity.getIntent().getStringExtra("consNo");
                        String sdCode = activity.consNo.substring(0, 3);
                        activity.billDetailsLayout.setVisibility(View.VISIBLE);
                        String rcdcCharge = responseBody.get("rcdc_charge").toString();
                        // Only the exact string "0" skips the RC/DC block; any other text, such as
                        // "0.00", shows the RC/DC and net-pay cards.
                        if (!rcdcCharge.equals("0")) {
                            activity.rcDcCard.setVisibility(View.VISIBLE);

                            String rcdcBillNoString = responseBody.get("rcdc_bill_no").toString();
                            activity.rcDcBillNoView.setText(rcdcBillNoString);

                            activity.dividerView.setVisibility(View.VISIBLE);
                            activity.netPayCard.setVisibility(View.VISIBLE);

                            try {
                                String rcDcDateString = responseBody.get("rcdc_bill_date").toString();
                                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                                Date date = inputFormat.parse(rcDcDateString);

                                SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
                                String date_formatted = outputFormat.format(date);

                                activity.rcDcBillDateView.setText(date_formatted);
                            } catch (ParseException exception) {
                                // Unlike the due date, an unreadable RC/DC date sends the user to
                                // the error page and finishes the activity.
                                progressDialog.dismiss();

                                Intent exceptionIntent = new Intent(activity, ErrorPageActivity.class);
                                exceptionIntent.putExtra("title","BillPayActivity");
                                exceptionIntent.putExtra("msg","server");
                                activity.startActivity(exceptionIntent);
                                activity.finish();
                                exception.printStackTrace();
                            }

                            String rcDcAmountString = "₹ " + rcdcCharge;
                            activity.rcDcBillAmountView.setText(rcDcAmountString);

                            // Both amounts are parsed as doubles and summed, for example "1200"
                            // and "150" give 1350.0. Concatenating a double yields "₹ 1350.0", and
                            // a non-numeric amount throws NumberFormatException into the outer
                            // catch.
                            double dueAmount = Double.parseDouble(responseBody.get("due_amount").toString());
                            double rcdcAmount = Double.parseDouble(rcdcCharge);
                            double netPayableAmount = (dueAmount + rcdcAmount);

                            String netPayableAmountString = "₹ " + netPayableAmount;
                            activity.netPayAmountView.setText(netPayableAmountString);
                        }
                    } else {
                        // The details are hidden so that no stale values show under the alert.
                        activity.billDetailsLayout.setVisibility(View.GONE);

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog);
                        alertDialog.setTitle("Alert!");
                        // The code is parsed as an int, for example "05" gives 5, and passed to
                        // `errorMessages.get`; non-numeric text throws NumberFormatException and
                        // goes to the error page.
                        alertDialog.setMessage((CharSequence) activity.errorMessages.get(Integer.parseInt(object.get("message").toString())));
                        alertDialog.setPositiveButton(android.R.string.ok, new DialogClickListener(10, this));
                        // Not cancelable, so the dialog can only be closed through the OK button.
                        alertDialog.setCancelable(false);
                        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();

                    Intent exceptionIntent = new Intent(activity, ErrorPageActivity.class);
                    exceptionIntent.putExtra("title","BillPayActivity");
                    exceptionIntent.putExtra("msg","server");
                    activity.startActivity(exceptionIntent);
                    activity.finish();
                    e.printStackTrace();
                }
            }
        } else {
            // After 5000 ms, `BillPayDelayedTask` mode 0 dismisses the dialog and calls
            // `loadHoldingDetails` only if the "logId" preference is "1".
            if (String.valueOf(response.raw().code()).equals("403")) {
                AvailabilityCheck.getAccessToken(activity);
                new Handler().postDelayed(new BillPayDelayedTask(this,0), 5000);
            }
            else {
                progressDialog.dismiss();

                try {
                    JSONObject object = new JSONObject((Map) response.body());

                    // The exact text "Consumer Not Found" in `data` opens the link-holding dialog;
                    // any other value goes straight to payment processing.
                    if (object.getString("data").equals("Consumer Not Found")) {
                        BillPayActivity.showLinkHoldingDialog(activity);
                    } else {
                        Intent ulbActivity = new Intent(activity, PostPaidPaymentProcessing.class);
                        ulbActivity.putExtra("mobileNo", activity.mobileNo);
                        ulbActivity.putExtra("emailId", "NA");
                        ulbActivity.putExtra("consNo", activity.consNo);
                        // `sdCode` is the first three characters of `consNo`, as passed by the
                        // other payment launches in this package.
                        ulbActivity.putExtra("sdCode", activity.consNo.substring(0, 3));
                        activity.startActivity(ulbActivity);
                        activity.finish();
                    }
                } catch (Exception e) {
                    // Parse failures are handed to `BillPayDelayedTask` mode 1 on the UI thread,
                    // which opens the error page and finishes the activity.
                    activity.runOnUiThread(new BillPayDelayedTask(this,1));
                }
            }
        }
    }

}
