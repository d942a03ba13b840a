/*
 * Handles taps on the profile-update OTP screen, resending an OTP in mode 0 or verifying the six
 * typed digits in any other mode. Both actions need GetSubDivisionActivity.isNetworkAvailable to
 * return true. Each shows a progress dialog and enqueues a ServiceApi call against
 * activity.baseUrl with an UpdateProfileOtpCallback that later dismisses it. Resend pairs with
 * callback mode 1 and verify with mode 0, matching that callback's resend and OTP-check branches.
 */
package app.dashboard;

import android.app.ProgressDialog;
import android.util.ArrayMap;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;
import org.torviren.apdclportal.profileService.OTPUpdateProfileActivity;
import org.torviren.apdclportal.utility.ServiceApi;

import com.google.android.material.snackbar.Snackbar;
import app.util.AppUtils;
import retrofit2.Retrofit;

public final class UpdateProfileOtpClickListener implements View.OnClickListener {

    public final OTPUpdateProfileActivity activity;
    public final EditText firstBox, secondBox, thirdBox, fourthBox, fifthBox, sixthBox;
    // 0: resend OTP, otherwise: verify OTP
    public final int accountType;

    public UpdateProfileOtpClickListener(OTPUpdateProfileActivity activity, EditText firstBox, EditText secondBox, EditText thirdBox, EditText fourthBox, EditText fifthBox, EditText sixthBox, int mode) {
        this.accountType = mode;
        this.activity = activity;
        this.firstBox = firstBox;
        this.secondBox = secondBox;
        this.thirdBox = thirdBox;
        this.fourthBox = fourthBox;
        this.fifthBox = fifthBox;
        this.sixthBox = sixthBox;
    }

    @Override
    public final void onClick(View v) {
        View rootView;
        String message;
        switch (accountType) {
            case 0:
                if (GetSubDivisionActivity.isNetworkAvailable(activity)) {
                    // Clearing the boxes and focusing the first lets the new code be typed from
                    // the start.
                    firstBox.getText().clear();
                    secondBox.getText().clear();
                    thirdBox.getText().clear();
                    fourthBox.getText().clear();
                    fifthBox.getText().clear();
                    sixthBox.getText().clear();
                    firstBox.requestFocus();
                    ProgressDialog dialog = ProgressDialog.show(activity, "Sending OTP...", "Please wait...", false, true);
                    ArrayMap parameters = AppUtils.createRequestMap(dialog, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    // Resend sends the activity's mobileNo, with otpType "resent" put directly
                    // into the map.
                    parameters.put("mobNo", activity.mobileNo);
                    parameters.put("otpType", "resent");
                    Gson gson = new GsonBuilder().setLenient().create();
                    Retrofit.Builder builder = new Retrofit.Builder();
                    ServiceApi apiService = (ServiceApi) AppUtils.createApi(builder, activity.baseUrl, gson);
                    try {
                        // Exceptions thrown while enqueuing are handled here; network errors
                        // arrive later through the callback's onFailure.
                        apiService.sendOtp(parameters).enqueue(new UpdateProfileOtpCallback(activity, dialog, 1));
                    } catch (Exception e) {
                        dialog.dismiss();
                        e.printStackTrace();
                        AppUtils.showMessage("#100963", Snackbar.make(activity.findViewById(R.id.otpLayoutUP), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                    }
                } else {
                    rootView = activity.findViewById(R.id.otpLayoutUP);
                    message = "No internet connection available";
                    AppUtils.showMessage("#100963", Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT));
                }
                break;
            default:
                if (GetSubDivisionActivity.isNetworkAvailable(activity)) {
                    activity.otpInput1 = firstBox.getText().toString();
                    activity.otpInput2 = secondBox.getText().toString();
                    activity.otpInput3 = thirdBox.getText().toString();
                    activity.otpInput4 = fourthBox.getText().toString();
                    activity.otpInput5 = fifthBox.getText().toString();
                    activity.otpInput6 = sixthBox.getText().toString();

                    // Only empty strings are rejected; a box holding several characters or spaces
                    // passes this check and is joined as typed.
                    if (!activity.otpInput1.equals("") && !activity.otpInput2.equals("") && !activity.otpInput3.equals("") &&
                            !activity.otpInput4.equals("") && !activity.otpInput5.equals("") && !activity.otpInput6.equals("")) {
                        // The joined PIN is kept in activity.ulbCodes, so boxes 7, 0, 3, 3, 1, 8
                        // give "703318", and that field is the value passed with "otp" below.
                        activity.ulbCodes = activity.otpInput1 + activity.otpInput2 + activity.otpInput3 + activity.otpInput4 + activity.otpInput5 + activity.otpInput6;
                        ProgressDialog dialog = ProgressDialog.show(activity, "Verifying OTP...", "Please wait...", false, true);
                        ArrayMap parameters = AppUtils.createRequestMap(dialog, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        // Unlike the account OTP flow, verification is keyed by mobile number
                        // rather than consumer number and uses verifyOtp rather than
                        // verifyRegisterOtp.
                        parameters.put("mobNo", activity.mobileNo);
                        Gson gson = AppUtils.buildGson(parameters, "otp", activity.ulbCodes);
                        Retrofit.Builder builder = new Retrofit.Builder();
                        ServiceApi apiService = (ServiceApi) AppUtils.createApi(builder, activity.baseUrl, gson);
                        try {
                            apiService.verifyOtp(parameters).enqueue(new UpdateProfileOtpCallback(activity, dialog, 0));
                        } catch (Exception e) {
                            dialog.dismiss();
                            e.printStackTrace();
                            AppUtils.showMessage("#100963", Snackbar.make(activity.findViewById(R.id.otpLayoutUP), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                        }
                        // Leaves the switch so only the blank-field and no-network branches reach
                        // the shared snackbar at the end.
                        break;
                    } else {
                        rootView = activity.findViewById(R.id.otpLayoutUP);
                        message = "OTP field cannot be left blank";
                    }
                } else {
                    rootView = activity.findViewById(R.id.otpLayoutUP);
                    message = "No internet connection available";
                }
                AppUtils.showMessage("#100963", Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT));
                break;
        }
    }
}
