/*
 * Click handler for the OTP login screen, chosen by kind. Kind 0 leaves for MainActivity; kind 1
 * clears the six OTP boxes and asks the server to resend the code; kind 2 and any other kind join
 * the six boxes into one code and send it for verification. Both network paths check connectivity
 * first, show a cancelable progress dialog, and hand the Retrofit response to OtpLoginCallback,
 * which gets code 1 for a resend and 0 for a verification.
 */
package app.dashboard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;
import org.torviren.apdclportal.profileService.MainActivity;
import org.torviren.apdclportal.profileService.OTPLoginActivity;
import org.torviren.apdclportal.utility.ServiceApi;

import retrofit2.Retrofit;

public final class OtpClickListener implements View.OnClickListener {
    public final OTPLoginActivity activity;
    public final int kind;

    public OtpClickListener(OTPLoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.startActivity(new Intent(activity, MainActivity.class));
                // Finishing after the start removes the OTP screen from the back stack, so Back
                // does not return to it.
                activity.finish();
                break;
            case 1:
                if(!GetSubDivisionActivity.isNetworkAvailable(activity)) {
                    AppUtils.showWithBackground("#100963", Snackbar.make(activity.findViewById(R.id.otpLayoutL), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    // Clearing all six boxes and focusing the first lets the user type the new
                    // code from the start.
                    activity.otpInput1.getText().clear();
                    activity.otpInput2.getText().clear();
                    activity.otpInput3.getText().clear();
                    activity.otpInput4.getText().clear();
                    activity.otpInput5.getText().clear();
                    activity.otpInput6.getText().clear();
                    activity.otpInput1.requestFocus();

                    // Arguments are title, message, indeterminate false and cancelable true, so
                    // the user can dismiss the dialog while the request runs.
                    ProgressDialog progressDialog = ProgressDialog.show(activity, "Sending OTP...", "Please wait...", false, true);
                    ArrayMap<String, String> headers = AppUtils.prepareRequestMap(progressDialog, 16, 16);
                    // The request map from AppUtils gets the mobile number and the type "resent"
                    // before the call is built.
                    headers.put("mobileNo", activity.mobileNo);
                    headers.put("type", "resent");

                    // Lenient parsing lets Gson accept slightly malformed JSON in the reply.
                    Gson gson = new GsonBuilder().setLenient().create();

                    ServiceApi serviceApi = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), activity.baseUrl, gson);

                    // Only exceptions thrown while building or enqueuing the call are caught here;
                    // the dialog is then dismissed so it does not stay on screen.
                    try {
                        serviceApi.sendLoginOtp(headers).enqueue(new OtpLoginCallback(activity, progressDialog, 1));
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                        AppUtils.showWithBackground("#100963", Snackbar.make(activity.findViewById(R.id.otpLayoutL), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                    }
                }
                break;
            default: {
                if (!GetSubDivisionActivity.isNetworkAvailable(activity)) {
                    AppUtils.showWithBackground("#100963", Snackbar.make(activity.findViewById(R.id.otpLayoutL), "No internet connection available", Snackbar.LENGTH_SHORT));
                    break;
                }

                // The six boxes' text is stored in activity fields named consumerNo through
                // oldMobileNo, one box per field in order.
                activity.consumerNo = activity.otpInput1.getText().toString();
                activity.consumerName = activity.otpInput2.getText().toString();
                activity.subDivisionName = activity.otpInput3.getText().toString();
                activity.divisionName = activity.otpInput4.getText().toString();
                activity.connectionType = activity.otpInput5.getText().toString();
                activity.oldMobileNo = activity.otpInput6.getText().toString();

                // Any box left empty stops verification before a dialog or request is created.
                if (
                        activity.consumerNo.equals("")
                                || activity.consumerNo.equals((String) null)
                                || activity.consumerName.equals("")
                                || activity.consumerName.equals((String) null)
                                || activity.subDivisionName.equals("")
                                || activity.subDivisionName.equals((String) null)
                                || activity.divisionName.equals("")
                                || activity.divisionName.equals((String) null)
                                || activity.connectionType.equals("")
                                || activity.connectionType.equals((String) null)
                                || activity.oldMobileNo.equals("")
                                || activity.oldMobileNo.equals((String) null)
                ) {
                    AppUtils.showWithBackground("#100963", Snackbar.make(activity.findViewById(R.id.otpLayoutL), "OTP field cannot be left blank", Snackbar.LENGTH_SHORT));
                    break;
                }

                // The six single-digit inputs form the full OTP
                activity.consumerMobileNo = activity.consumerNo +
                        activity.consumerName +
                        activity.subDivisionName +
                        activity.divisionName +
                        activity.connectionType +
                        activity.oldMobileNo;

                ProgressDialog progressDialog = ProgressDialog.show(activity, "Verifying OTP...", "Please wait...", false, true);
                ArrayMap<String, String> headers = AppUtils.prepareRequestMap(progressDialog, 16, 16);
                // Only mobileNo is put here directly; the joined code is passed to
                // putAndCreateGson with the key "otpNo" together with the same map.
                headers.put("mobileNo", activity.mobileNo);

                Gson gson = AppUtils.putAndCreateGson(headers, "otpNo", activity.consumerMobileNo);
                ServiceApi serviceApi = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), activity.baseUrl, gson);

                try {
                    // Failures surfacing here get the same dismiss-and-snackbar handling as the
                    // resend path.
                    serviceApi.verifyLoginOtp(headers).enqueue(new OtpLoginCallback(activity, progressDialog, 0));
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                    AppUtils.showWithBackground("#100963", Snackbar.make(activity.findViewById(R.id.otpLayoutL), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                }
                break;
            }
        }
    }
}
