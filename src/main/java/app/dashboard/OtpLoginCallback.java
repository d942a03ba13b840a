/*
 * Handles replies to the OTP login screen's requests, with mode 0 for OTP verification and any
 * other mode for an OTP resend. A successful verification saves the mobile number, both tokens and
 * a zeroed nCount to preferences. It then opens ConsumerNoDisplay with the returned consumer list
 * and closes this screen. Failed checks, unreadable bodies and transport errors dismiss the
 * progress dialog and show a snackbar on otpLayoutL.
 */
package app.dashboard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.Button;

import java.util.Map;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.profileService.ConsumerNoDisplay;
import org.torviren.apdclportal.profileService.OTPLoginActivity;
import org.json.JSONArray;
import org.json.JSONObject;

import com.google.android.material.snackbar.Snackbar;
import app.util.AppUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class OtpLoginCallback implements Callback {

    public final OTPLoginActivity activity;
    public final ProgressDialog dialog;
    // 0: OTP verification, otherwise: OTP resend
    public final int mOtpLoginCallbackMode;

    public OtpLoginCallback(OTPLoginActivity activity, ProgressDialog dialog, int auth) {
        mOtpLoginCallbackMode = auth;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (mOtpLoginCallbackMode) {
            case 0: {
                dialog.dismiss();
                try {
                    // Here status, accessToken, refreshToken and consList are read from the top
                    // level of the reply, not from a nested "result" object as in
                    // AccountOtpCallback.
                    JSONObject jObj = new JSONObject((Map) response.body());
                    if (jObj.getString("status").equals("success")) {
                        SharedPreferences.Editor editor = activity.preferences.edit();
                        SharedPreferences.Editor prefsEditor = editor;
                        // mobileNo comes from the activity; the tokens come from this reply.
                        prefsEditor.putString("mobileNo", activity.mobileNo);
                        prefsEditor.putString("accessToken", jObj.getString("accessToken"));
                        prefsEditor.putString("refreshToken", jObj.getString("refreshToken"));
                        prefsEditor.putString("nCount", "0");
                        prefsEditor.apply();

                        // Read after the preferences are applied, so a reply without consList
                        // still leaves the tokens saved and ends in the generic error.
                        JSONArray consArray = jObj.getJSONArray("consList");
                        Intent intent = new Intent(activity, ConsumerNoDisplay.class);
                        intent.putExtra("isFirst", "Y");
                        // The array travels as its JSON text, together with isFirst "Y", where the
                        // account OTP flow passes "N" and no list.
                        intent.putExtra("consList", String.valueOf(consArray));
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        // On a rejected OTP the submit button is enabled again so another code can
                        // be tried; the catch path below does not re-enable it.
                        Snackbar messageBar = Snackbar.make(activity.findViewById(R.id.otpLayoutL), "Incorrect OTP submitted/OTP validity expired", Snackbar.LENGTH_SHORT);
                        messageBar.setBackgroundTint(Color.parseColor("#100963"));
                        messageBar.show();
                        ((Button) activity.findViewById(R.id.submitOTPL)).setEnabled(true);
                    }
                } catch (Exception e) {
                    AppUtils.showMessage("#100963", Snackbar.make(activity.findViewById(R.id.otpLayoutL), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                }
                break;
            }
            default: {
                dialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject((Map) response.body());
                    String responseMessage = jObj.getString("message");
                    // Only the exact text "sms successfully sent" is rewritten; any other server
                    // message is shown unchanged.
                    if (responseMessage.equals("sms successfully sent")) {
                        Snackbar messageBar = Snackbar.make(activity.findViewById(R.id.otpLayoutL), "OTP is sent to your mobile No", Snackbar.LENGTH_SHORT);
                        messageBar.setBackgroundTint(Color.parseColor("#100963"));
                        messageBar.show();
                    } else {
                        Snackbar mb = Snackbar.make(activity.findViewById(R.id.otpLayoutL), responseMessage, Snackbar.LENGTH_SHORT);
                        mb.setBackgroundTint(Color.parseColor("#100963"));
                        mb.show();
                    }

                } catch (Exception e) {
                    AppUtils.showMessage("#100963", Snackbar.make(activity.findViewById(R.id.otpLayoutL), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                }
                break;
            }
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Both modes react to a transport failure the same way.
        switch (mOtpLoginCallbackMode) {
            case 0:
                dialog.dismiss();
                AppUtils.showMessage("#100963", Snackbar.make(activity.findViewById(R.id.otpLayoutL), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                break;
            default: {
                dialog.dismiss();
                AppUtils.showMessage("#100963", Snackbar.make(activity.findViewById(R.id.otpLayoutL), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
            }
        }
    }
}
