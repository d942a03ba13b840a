/*
 * Runs one of many UI follow-ups for network callbacks and tasks, picked by an integer action id
 * and applied to an untyped target object. Each branch casts target to the type its id expects, so
 * a wrong pairing of id and object throws ClassCastException. Most branches show or dismiss a
 * progress dialog, or report "No Application Found". Others retry a screen's request when the
 * shared preference "logId" holds "1", and usually reset it to "0" afterwards. Since most branches
 * touch views or dialogs, instances must run on the UI thread.
 */
package app.callback;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.recyclerview.widget.BillingCallback;

import app.nsc.ui.ApplicationStatusCallback;
import app.nsc.ui.DocumentFetchTask;
import app.nsc.ui.PropertyTaxFetchTask;
import app.tiles.NetworkTask;
import app.installation.RequestCallback;
import androidx.appcompat.app.AlertDialog;
import app.dashboard.AccountOtpCallback;
import app.dashboard.DashboardCallback;
import app.dashboard.DashboardDialogListener;
import app.complaints.ClosedComplaintFragment;
import app.complaints.ComplaintBottomSheet;
import app.complaints.OpenComplaintFragment;
import billing.BillPayCallback;

import com.google.android.material.snackbar.Snackbar;

import app.util.AppUtils;


import org.torviren.apdclportal.R;
import org.torviren.apdclportal.changeProcessService.ChangeProcessDashboard;
import org.torviren.apdclportal.changeProcessService.CpApplicationStatusActivity;
import org.torviren.apdclportal.complaintService.ComplaintDetails;
import org.torviren.apdclportal.notificationService.NotificationActivity;
import org.torviren.apdclportal.nscService.DocumentActivity;
import org.torviren.apdclportal.postpaidService.BillPayActivity;
import org.torviren.apdclportal.postpaidService.BillViewActivity;
import org.torviren.apdclportal.postpaidService.PostPaidPaymentProcessing;
import org.torviren.apdclportal.postpaidService.ReceiptActivity;
import org.torviren.apdclportal.prepaidService.PrepaidPaymentProcessing;
import org.torviren.apdclportal.prepaidService.VoucherActivity;
import org.torviren.apdclportal.profileService.AccountOTPActivity;
import org.torviren.apdclportal.profileService.Dashboard;

public final class DialogActionRunnable implements Runnable
{
    /**
     * Ids 0 to 28 each have a case; anything else, such as 29 or -1, reaches default, which
     * expects an ApiCallback whose target is a Dashboard.
     */
    public final int actionId;

    /**
     * Callback, task or listener whose fields the chosen branch reads; the class it must have
     * depends on actionId.
     */
    public final Object target;

    public DialogActionRunnable(int actionId, Object target)
    {
        this.actionId = actionId;
        // Both values are stored unchecked, so a mismatched pair only fails later, inside run.
        this.target = target;
    }

    @Override
    public void run()
    {
        // The cases are not in numeric order, which has no effect on dispatch.
        switch (actionId){
            // The NetworkTask's ref field is cast to ProgressDialog and shown, so any other object
            // there throws ClassCastException; case 10 does the same.
            case 0:
                ((ProgressDialog) ((NetworkTask) target).ref).show();
                break;
            case 1:
                ApiCallback callback = (ApiCallback) target;
                // The ApiCallback's own target must be the change-process dashboard, and no dialog
                // is dismissed here.
                ChangeProcessDashboard dashboard = (ChangeProcessDashboard) callback.target;
                AppUtils.showWithColor("#100963",
                        Snackbar.make(dashboard.findViewById(R.id.cpDashCL), "No Application Found", Snackbar.LENGTH_SHORT));
                break;
            case 16:
                BillPayCallback billPayCallback = (BillPayCallback) target;
                // Dismissing comes before the retry check, so the dialog closes whether or not the
                // request is repeated.
                billPayCallback.progressDialog.dismiss();
                BillPayActivity activity = billPayCallback.activity;
                // getString falls back to "0" when "logId" was never stored, so a missing flag
                // means no retry.
                if (activity.preferences.getString("logId", "0").equals("1")) {
                    // The retry runs before the flag is cleared. apply updates the in-memory
                    // preferences at once and writes to disk in the background, so the next read
                    // sees "0".
                    activity.loadBillDetails();
                    android.content.SharedPreferences.Editor editor = activity.preferences.edit();
                    editor.putString("logId", "0");
                    editor.apply();
                }
                break;
            case 18:
                // Unlike the ApiCallback branches, the branches reached through BillingCallback
                // (17–21) dismiss no dialog. They only retry when the flag is set.
                BillingCallback postpaidPaymentCallback = (BillingCallback) target;
                // screen is cast twice, once for the check and once for the call, so it must be a
                // PostPaidPaymentProcessing.
                if (((PostPaidPaymentProcessing)postpaidPaymentCallback.screen).preferences.getString("logId", "0").equals("1")) {
                    PostPaidPaymentProcessing activity1 = (PostPaidPaymentProcessing)postpaidPaymentCallback.screen;
                    // The flag is cleared only after this call returns, so an exception thrown by
                    // it would leave "logId" at "1".
                    activity1.requestPostpaidPayment();
                    android.content.SharedPreferences.Editor editor = activity1.preferences.edit();
                    editor.putString("logId", "0");
                    editor.apply();
                }
                break;
            case 2:
                // This reuses the callback variable declared in case 1, because all switch cases
                // share one scope.
                callback = (ApiCallback) target;
                CpApplicationStatusActivity cpApplicationStatusActivity = (CpApplicationStatusActivity) callback.target;
                AppUtils.showWithColor("#100963",
                        Snackbar.make(cpApplicationStatusActivity.findViewById(R.id.cpApplicationCL), "No Application Found", Snackbar.LENGTH_SHORT));
                break;
            case 3:
                // Cases 3–7 share one shape: dismiss the callback's progress dialog, then retry
                // the screen's own fetch when the flag is "1". The two status tabs (3 and 6) fail
                // at once, so neither resets the flag that the other's retry reads.
                ApiCallback complaintCallback = (ApiCallback) target;
                complaintCallback.progressDialog.dismiss();
                ClosedComplaintFragment complaintFragment = (ClosedComplaintFragment) complaintCallback.target;
                if (complaintFragment.preferences.getString("logId", "0").equals("1")) {
                    complaintFragment.APICall();
                }
                break;
            case 4:
                ApiCallback complaintCallback2 = (ApiCallback) target;
                complaintCallback2.progressDialog.dismiss();
                ComplaintBottomSheet complaintBottomSheet = (ComplaintBottomSheet) complaintCallback2.target;
                if (complaintBottomSheet.preferences.getString("logId", "0").equals("1")) {
                    // The bottom sheet clears the flag after retrying, so a second run with id 4
                    // finds "0" and only dismisses.
                    complaintBottomSheet.APICall();
                    android.content.SharedPreferences.Editor editor = complaintBottomSheet.preferences.edit();
                    editor.putString("logId", "0");
                    editor.apply();
                }
                break;
            case 5:
                ApiCallback complaintCallback3 = (ApiCallback) target;
                complaintCallback3.progressDialog.dismiss();
                ComplaintDetails complaintDetails = (ComplaintDetails) complaintCallback3.target;
                if (complaintDetails.prefs.getString("logId", "0").equals("1")) {
                    // This case resubmits the complaint itself rather than fetching a list again.
                    complaintDetails.submitComplaint();
                    android.content.SharedPreferences.Editor editor = complaintDetails.prefs.edit();
                    editor.putString("logId", "0");
                    editor.apply();
                }
                break;
            case 6:
                ApiCallback complaintCallback4 = (ApiCallback) target;
                complaintCallback4.progressDialog.dismiss();
                OpenComplaintFragment openComplaintFragment = (OpenComplaintFragment) complaintCallback4.target;
                if (openComplaintFragment.preferences.getString("logId", "0").equals("1")) {
                    openComplaintFragment.fetchOpenDockets();
                }
                break;
            case 7:
                ApiCallback notificationCallback = (ApiCallback) target;
                notificationCallback.progressDialog.dismiss();
                NotificationActivity notificationActivity = (NotificationActivity) notificationCallback.target;
                if (notificationActivity.preferences.getString("logId", "0").equals("1")) {
                    notificationActivity.loadNotifications();
                    android.content.SharedPreferences.Editor editor = notificationActivity.preferences.edit();
                    editor.putString("logId", "0");
                    editor.apply();
                }
                break;
            case 8:
                ApplicationStatusCallback statusCallback = (ApplicationStatusCallback) target;
                // Cases 8 and 9 are identical; both need the ApplicationStatusCallback's activity
                // to supply statusLayout as the snackbar anchor.
                AppUtils.showWithColor("#100963", Snackbar.make(statusCallback.activity.statusLayout, "No Application Found!", Snackbar.LENGTH_SHORT));
                break;
            case 9:
                statusCallback = (ApplicationStatusCallback) target;
                AppUtils.showWithColor("#100963", Snackbar.make(statusCallback.activity.statusLayout, "No Application Found!", Snackbar.LENGTH_SHORT));
                break;
            case 10:
                ((ProgressDialog) ((NetworkTask) target).ref).show();
                break;
            // Cases 11 and 12 both disable the property-tax screen's continue button.
            case 11:
                ((PropertyTaxFetchTask) target).activity.continueButton.setEnabled(false);
                break;
            case 12:
                ((PropertyTaxFetchTask) target).activity.continueButton.setEnabled(false);
                break;
            case 13:
                RequestCallback installationStore = (RequestCallback) target;
                // holder is cast to DocumentActivity and state, dismissed next, to ProgressDialog.
                // The toast uses the base context, but the dialog below needs the activity itself
                // to attach its window.
                Toast.makeText(((DocumentActivity) installationStore.holder).getBaseContext(), "Unable to submit your document!", Toast.LENGTH_SHORT)
                        .show();
                ((ProgressDialog) installationStore.state).dismiss();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(((DocumentActivity) installationStore.holder), R.style.AlertDialog);
                alertDialogBuilder.setTitle("Application is rejected!");
                alertDialogBuilder.setMessage("Kindly visit your nearest sub-division for further reference.");
                // OK passes action 9 and this runnable to DialogClickListener.
                alertDialogBuilder.setPositiveButton("OK",
                        new DialogClickListener(9, this));
                alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_email);
                alertDialogBuilder.show();
                break;
            // Cases 14 and 15 only show the DocumentFetchTask's progress dialog, and neither
            // dismisses one.
            case 14:
                ((DocumentFetchTask) target).progressDialog.show();
                break;
            case 15:
                ((DocumentFetchTask) target).progressDialog.show();
                break;
            case 17:
                // The same BillingCallback type serves cases 17 to 21, and each case expects a
                // different activity behind screen.
                BillingCallback billsCallback = (BillingCallback) target;
                if (((BillViewActivity) billsCallback.screen).preferences.getString("logId", "0").equals("1")) {
                    BillViewActivity activity1 = ((BillViewActivity) billsCallback.screen);
                    activity1.fetchBills();
                    android.content.SharedPreferences.Editor editor = activity1.preferences.edit();
                    editor.putString("logId", "0");
                    editor.apply();
                }
                break;
            case 19:
                BillingCallback receiptsCallback = (BillingCallback) target;
                // The same "logId" key is read from each screen's own preferences object, so one
                // screen sees another's flag only if both objects point to the same file.
                if (((ReceiptActivity) receiptsCallback.screen).preferences.getString("logId", "0").equals("1")) {
                    ReceiptActivity activity1 = (ReceiptActivity) receiptsCallback.screen;
                    activity1.loadReceipts();
                    android.content.SharedPreferences.Editor editor = activity1.preferences.edit();
                    editor.putString("logId", "0");
                    editor.apply();
                }
                break;
            case 20:
                BillingCallback prepaidPaymentCallback = (BillingCallback) target;
                if (((PrepaidPaymentProcessing) prepaidPaymentCallback.screen).preferences.getString("logId", "0").equals("1")) {
                    PrepaidPaymentProcessing activity1 = (PrepaidPaymentProcessing) prepaidPaymentCallback.screen;
                    activity1.submitPayment();
                    android.content.SharedPreferences.Editor editor = activity1.preferences.edit();
                    editor.putString("logId", "0");
                    editor.apply();
                }
                break;
            case 21:
                BillingCallback vouchersCallback = (BillingCallback) target;
                if (((VoucherActivity) vouchersCallback.screen).preferences.getString("logId", "0").equals("1")) {
                    VoucherActivity activity1 = (VoucherActivity) vouchersCallback.screen;
                    activity1.loadVouchers();
                    android.content.SharedPreferences.Editor editor = activity1.preferences.edit();
                    editor.putString("logId", "0");
                    editor.apply();
                }
                break;
            case 22:
                // Cases 22 and 23 differ only in the retried call: 22 saves the update, 23
                // saves the insert.
                AccountOtpCallback accountOtpCallback = (AccountOtpCallback) target;
                // The OTP callback's dialog is closed before the flag check, as in the ApiCallback
                // branches.
                accountOtpCallback.dialog.dismiss();
                AccountOTPActivity accountOTPActivity = accountOtpCallback.activity;
                if (accountOTPActivity.preferences.getString("logId", "0").equals("1")) {
                    accountOTPActivity.updateConsumerDetails();
                    android.content.SharedPreferences.Editor editor = accountOTPActivity.preferences.edit();
                    editor.putString("logId", "0");
                    editor.apply();
                }
                break;
            case 23:
                accountOtpCallback = (AccountOtpCallback) target;
                accountOtpCallback.dialog.dismiss();
                AccountOTPActivity accountOTPActivity2 = accountOtpCallback.activity;
                if (accountOTPActivity2.preferences.getString("logId", "0").equals("1")) {
                    accountOTPActivity2.insertConsumerDetails();
                    android.content.SharedPreferences.Editor editor = accountOTPActivity2.preferences.edit();
                    editor.putString("logId", "0");
                    editor.apply();
                }
                break;
            case 24:
                // Cases 24, 25, 26 and 28 each retry one dashboard fetch and, like the billing
                // branches, dismiss nothing.
                DashboardCallback dashboardCallback = (DashboardCallback) target;
                if (dashboardCallback.dashboard.preferences.getString("logId", "0").equals("1")) {
                    Dashboard dashboard2 = dashboardCallback.dashboard;
                    dashboard2.fetchNetMeterDetails();
                    android.content.SharedPreferences.Editor editor = dashboard2.preferences.edit();
                    editor.putString("logId", "0");
                    editor.apply();
                }
                break;
            case 25:
                dashboardCallback = (DashboardCallback) target;
                if (dashboardCallback.dashboard.preferences.getString("logId", "0").equals("1")) {
                    Dashboard dashboard2 = dashboardCallback.dashboard;
                    // Smart-meter units are retried here, plain units in case 26, both on the same
                    // Dashboard.
                    dashboard2.fetchSmartUnitsConsumed();
                    android.content.SharedPreferences.Editor editor = dashboard2.preferences.edit();
                    editor.putString("logId", "0");
                    editor.apply();
                }
                break;
            case 26:
                dashboardCallback = (DashboardCallback) target;
                if (dashboardCallback.dashboard.preferences.getString("logId", "0").equals("1")) {
                    Dashboard dashboard2 = dashboardCallback.dashboard;
                    dashboard2.fetchUnitsConsumed();
                    android.content.SharedPreferences.Editor editor = dashboard2.preferences.edit();
                    editor.putString("logId", "0");
                    editor.apply();
                }
                break;

            // Finishes this activity and those below it in the task, then ends the process;
            // System.exit does not return, so the break is never reached.
            case 27:
                ((DashboardDialogListener)target).host.finishAffinity();
                System.exit(0);
                break;
            case 28:
                dashboardCallback = (DashboardCallback) target;
                if (dashboardCallback.dashboard.preferences.getString("logId", "0").equals("1")) {
                    Dashboard dashboard2 = dashboardCallback.dashboard;
                    dashboard2.fetchPostpaidOutstanding();
                    android.content.SharedPreferences.Editor editor = dashboard2.preferences.edit();
                    editor.putString("logId", "0");
                    editor.apply();
                }
                break;
            default:
                // Default also serves as the logout retry: it closes the callback's dialog and
                // calls performLogout when the flag is "1".
                callback = (ApiCallback) target;
                callback.progressDialog.dismiss();
                Dashboard dashboard1 = (Dashboard) callback.target;
                if (dashboard1.preferences.getString("logId", "0").equals("1")) {
                    dashboard1.performLogout();
                    android.content.SharedPreferences.Editor editor = dashboard1.preferences.edit();
                    editor.putString("logId", "0");
                    editor.apply();
                }
        }


    }
}
