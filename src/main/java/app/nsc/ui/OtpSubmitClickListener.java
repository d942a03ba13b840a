/*
 * Handles taps on the OTP screen for NSCOtpActivity, which supplies the mobile number, base URL
 * and submit button and receives the spareText values this listener writes. Mode 0 resends the
 * code: it clears the six digit boxes, shows a progress dialog and posts mobNo with otpType
 * "resent" through ServiceApi.sendOtp, with ApiCallback code 10 handling the reply. Any other mode
 * verifies: it copies the six digits into the activity, rejects any blank box, and otherwise joins
 * the digits into one string. That string is posted with mobNo to ServiceApi.verifyOtp, with an
 * OtpVerifyCallback handling the reply. Both paths first require a network connection.
 */
package app.nsc.ui;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.util.ArrayMap;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.android.material.snackbar.Snackbar;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;
import org.torviren.apdclportal.nscService.NSCOtpActivity;
import org.torviren.apdclportal.utility.ServiceApi;

import app.callback.ApiCallback;
import app.util.AppUtils;
import retrofit2.Retrofit;

public final class OtpSubmitClickListener implements View.OnClickListener {
    public final NSCOtpActivity activity;
    public final EditText otpDigit1;
    public final EditText otpDigit2;
    public final EditText otpDigit3;
    public final EditText otpDigit4;
    public final EditText otpDigit5;
    public final EditText otpDigit6;
    public final int mode;
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Offline taps show only a snackbar; the digit boxes and the request are left
                // alone.
                if (!GetSubDivisionActivity.isNetworkAvailable(activity)) {
                    AppUtils.showSnackbar("#100963",Snackbar.make(activity.findViewById(R.id.nscOtpLayoutCL), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    // Every box is cleared in place and focus goes to the first one, so the resent
                    // code is typed from the start.
                    otpDigit1.getText().clear();
                    otpDigit2.getText().clear();
                    otpDigit3.getText().clear();
                    otpDigit4.getText().clear();
                    otpDigit5.getText().clear();
                    otpDigit6.getText().clear();
                    otpDigit1.requestFocus();
                    String mobNo = activity.mobileNo;
                    //region progress dialog
                    ProgressDialog dialog = ProgressDialog.show(activity, "Sending OTP...", "Please wait...", false, true);
                    //setFlag to open and block gui
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    dialog.show();
                    //endregion

                    //region Form Param
                    ArrayMap<String, String> formParam = new ArrayMap<>();
                    // The same map goes to putAndCreateGson with otpType and "resent", and then to
                    // sendOtp as the request data.
                    formParam.put("mobNo", mobNo);
                    Gson gson = AppUtils.putAndCreateGson(formParam, "otpType", "resent");
                    //endregion

                    //region Rest Client
                    //Create a reference for the rest client
                    final ServiceApi request = (ServiceApi) AppUtils.buildApi(new Retrofit.Builder(), activity.baseUrl, gson);
                    // enqueue returns at once, and the reply reaches ApiCallback with this dialog
                    // and code 10. The catch only covers failures thrown while building or
                    // enqueuing the call, and it dismisses the dialog.
                    try {
                        request.sendOtp(formParam).enqueue(new ApiCallback(activity,dialog,10));
                    } catch (Exception e) {
                        dialog.dismiss();
                        e.printStackTrace();
                        AppUtils.showSnackbar("#100963",Snackbar.make(activity.findViewById(R.id.nscOtpLayoutCL), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                    }
                    //endregion
                }
                break;
            default:
                if (!GetSubDivisionActivity.isNetworkAvailable(activity)) {
                    AppUtils.showSnackbar("#100963",Snackbar.make(activity.findViewById(R.id.nscOtpLayoutCL), "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    // Disabling the button first stops a second tap from starting another verify
                    // while this one is prepared.
                    activity.submitButton.setEnabled(false);
                    activity.spareText1 = otpDigit1.getText().toString();
                    activity.spareText2 = otpDigit2.getText().toString();
                    activity.spareText3 = otpDigit3.getText().toString();
                    activity.spareText4 = otpDigit4.getText().toString();
                    activity.spareText5 = otpDigit5.getText().toString();
                    activity.spareText6 = otpDigit6.getText().toString();

                    //Check for otp blank field
                    if (activity.spareText1.equals("") || activity.spareText1.equals(null)
                            || activity.spareText2.equals("") || activity.spareText2.equals(null)
                            || activity.spareText3.equals("") || activity.spareText3.equals(null)
                            || activity.spareText4.equals("") || activity.spareText4.equals(null)
                            || activity.spareText5.equals("") || activity.spareText5.equals(null)
                            || activity.spareText6.equals("") || activity.spareText6.equals(null)) {
                        // A single empty box fails the check. The snackbar gets the same colour
                        // tint the other messages pass to AppUtils.showSnackbar, and the button is
                        // re-enabled so the user can try again.
                        Snackbar.make(activity.findViewById(R.id.nscOtpLayoutCL), "OTP field cannot be left blank", Snackbar.LENGTH_SHORT).setBackgroundTint(Color.parseColor("#100963")).show();
                        activity.submitButton.setEnabled(true);
                    } else {
                        // Boxes holding "4","0","7","1","9","2" join in order into "407192".
                        String otp = activity.spareText1 + activity.spareText2 + activity.spareText3 + activity.spareText4 + activity.spareText5 + activity.spareText6;
                        String mobNo = activity.mobileNo;
                        //region progress dialog
                        ProgressDialog dialog = ProgressDialog.show(activity, "Verifying OTP...", "Please wait...", false, true);
                        //setFlag to open and block gui
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        dialog.show();
                        //endregion

                        //region Form Param
                        ArrayMap<String, String> formParam = new ArrayMap<>();
                        formParam.put("mobNo", mobNo);
                        // The otp string goes into the Gson helper with the map, as on the resend
                        // path but with the key otp instead of otpType.
                        Gson gson = AppUtils.putAndCreateGson(formParam, "otp", otp);
                        //endregion

                        //region Rest Client
                        //Create a reference for the rest client
                        final ServiceApi request = (ServiceApi) AppUtils.buildApi(new Retrofit.Builder(), activity.baseUrl, gson);
                        try {
                            // OtpVerifyCallback gets the dialog and the mobile number. In this
                            // method the submit button is re-enabled only in the blank-field
                            // branch above, not here or in the catch.
                            request.verifyOtp(formParam).enqueue(new OtpVerifyCallback(activity,dialog,mobNo));
                        } catch (Exception e) {
                            dialog.dismiss();
                            e.printStackTrace();
                            AppUtils.showSnackbar("#100963",Snackbar.make(activity.findViewById(R.id.nscOtpLayoutCL), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                        }
                        //endregion
                    }
                }
        }
    }
    /**
     * All six digit fields must be non-null, since both modes dereference each one.
     */
    public OtpSubmitClickListener(NSCOtpActivity activity, EditText otpDigit1, EditText otpDigit2, EditText otpDigit3, EditText otpDigit4, EditText otpDigit5, EditText otpDigit6,int mode) {
            this.mode = mode;
            this.activity = activity;
            this.otpDigit1 = otpDigit1;
            this.otpDigit2 = otpDigit2;
            this.otpDigit3 = otpDigit3;
            this.otpDigit4 = otpDigit4;
            this.otpDigit5 = otpDigit5;
            this.otpDigit6 = otpDigit6;
        }
}
