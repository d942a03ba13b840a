/*
 * Handles taps on the account OTP screen, either resending an OTP or verifying the digits typed
 * into six separate boxes. The constructor's mode picks the action, and each path checks the
 * network first, showing "No internet connection available" without one. Both paths show a
 * progress dialog, build a ServiceApi for activity.baseUrl and enqueue the call with an
 * AccountOtpCallback that takes over the dialog. Resend passes callback mode 3, which falls into
 * that class's default branch, and verify passes mode 0.
 */
package app.dashboard;

import android.app.ProgressDialog;
import android.util.ArrayMap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.profileService.AccountOTPActivity;
import org.torviren.apdclportal.utility.AvailabilityCheck;
import org.torviren.apdclportal.utility.ServiceApi;

import com.google.android.material.snackbar.Snackbar;
import app.util.AppUtils;
import retrofit2.Retrofit;

public final class AccountOtpClickListener implements View.OnClickListener {
    public final AccountOTPActivity activity;
    /**
     * The six OTP inputs; their text is joined in this order to build the PIN.
     */
    public final EditText firstBox, secondBox, thirdBox, fourthBox, fifthBox, sixthBox;
    // 0: resend OTP, otherwise: verify OTP
    public final int mAccountOtpClickListenerMode;

    public AccountOtpClickListener(AccountOTPActivity activity, EditText firstBox, EditText secondBox, EditText thirdBox, EditText fourthBox, EditText fifthBox, EditText sixthBox, int accountType) {
        mAccountOtpClickListenerMode = accountType;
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
        switch (mAccountOtpClickListenerMode) {
            case 0: {
                if (AvailabilityCheck.isNetworkStatusAvailable(activity)) {
                    // Old digits are cleared and focus returns to the first box so the new OTP is
                    // typed from the start.
                    firstBox.getText().clear();
                    secondBox.getText().clear();
                    thirdBox.getText().clear();
                    fourthBox.getText().clear();
                    fifthBox.getText().clear();
                    sixthBox.getText().clear();
                    firstBox.requestFocus();
                    final String mobNo = activity.mobNo;
                    ProgressDialog dialog = ProgressDialog.show(activity, "Sending OTP...", "Please wait...", false, true);
                    Window window = dialog.getWindow();
                    // FLAG_NOT_TOUCHABLE stops the dialog's window from receiving touch events,
                    // which go to the window behind it instead.
                    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    dialog.show();

                    ArrayMap<String, String> parameters = new ArrayMap<>();
                    parameters.put("mobNo", mobNo);
                    // The otpType "resent" pair is handed to AppUtils.buildGson with the map,
                    // while the update-profile listener puts otpType straight into its map.
                    Gson gson = AppUtils.buildGson(parameters, "otpType", "resent");
                    Retrofit.Builder builder = new Retrofit.Builder();
                    ServiceApi apiService = (ServiceApi) AppUtils.createApi(builder, activity.baseUrl, gson);
                    try {
                        // The try covers only building and enqueuing the call; network errors
                        // arrive later through the callback's onFailure.
                        apiService.sendOtp(parameters).enqueue(new AccountOtpCallback(activity, dialog, 3));
                    } catch (Exception e) {
                        dialog.dismiss();
                        e.printStackTrace();
                        AppUtils.showMessage("#100963", Snackbar.make(activity.findViewById(R.id.otpLayout), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                    }
                } else {
                    rootView = activity.findViewById(R.id.otpLayout);
                    message = "No internet connection available";
                    AppUtils.showMessage("#100963", Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT));
                }
                break;
            }
            default: {
                if (AvailabilityCheck.isNetworkStatusAvailable(activity)) {
                    // The box values are also kept on the activity, not only used for this
                    // request.
                    activity.otpInput1 = firstBox.getText().toString();
                    activity.otpInput2 = secondBox.getText().toString();
                    activity.otpInput3 = thirdBox.getText().toString();
                    activity.otpInput4 = fourthBox.getText().toString();
                    activity.otpInput5 = fifthBox.getText().toString();
                    activity.otpInput6 = sixthBox.getText().toString();
                    if (!activity.otpInput1.equals("") && !activity.otpInput1.equals(null) &&
                            !activity.otpInput2.equals("") && !activity.otpInput2.equals(null)
                            && !activity.otpInput3.equals("") && !activity.otpInput3.equals(null)
                            && !activity.otpInput4.equals("") && !activity.otpInput4.equals(null) &&
                            !activity.otpInput5.equals("") && !activity.otpInput5.equals(null) &&
                            !activity.otpInput6.equals("") && !activity.otpInput6.equals(null)) {

                        // Joined in box order, so boxes holding 4, 8, 1, 5, 9, 2 give the PIN
                        // "481592".
                        String otpPin = activity.otpInput1 + activity.otpInput2 + activity.otpInput3 + activity.otpInput4 + activity.otpInput5 + activity.otpInput6;
                        ProgressDialog dialog = ProgressDialog.show(activity, "Verifying OTP...", "Please wait...", false, true);
                        ArrayMap parameters = AppUtils.createRequestMap(dialog, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        // Verification is keyed by consumer number, while the resend request sends
                        // the mobile number.
                        parameters.put("consNo", activity.consNo);
                        parameters.put("otp", otpPin);

                        Gson gson = new GsonBuilder().setLenient().create();
                        Retrofit.Builder builder = new Retrofit.Builder();
                        ServiceApi apiService = (ServiceApi) AppUtils.createApi(builder, activity.baseUrl, gson);
                        try {
                            // Callback mode 0 checks the OTP reply and, on success, moves on to
                            // inserting or updating the consumer details.
                            apiService.verifyRegisterOtp(parameters).enqueue(new AccountOtpCallback(activity, dialog, 0));
                        } catch (Exception e) {
                            dialog.dismiss();
                            e.printStackTrace();
                            AppUtils.showMessage("#100963", Snackbar.make(activity.rootView, "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                        }
                        // Exits the switch so the shared snackbar at the end is skipped; the
                        // blank-field and no-network branches only set rootView and message and
                        // fall through to it.
                        break;
                    } else {
                        rootView = activity.findViewById(R.id.otpLayout);
                        message = "OTP field cannot be left blank!";
                    }
                } else {
                    rootView = activity.findViewById(R.id.otpLayout);
                    message = "No internet connection available";
                }
                AppUtils.showMessage("#100963", Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT));
                break;
            }
        }
    }
}
