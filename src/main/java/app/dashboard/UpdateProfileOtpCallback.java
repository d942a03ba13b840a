/*
 * Handles replies for the profile-update OTP screen in three modes: 0 checks the OTP, 1 reports a
 * resend, and any other mode handles the profile update itself. A correct OTP hands control to
 * activity.updateProfileDetails(). For the update reply, a 403 leaves the progress dialog open and
 * schedules a retry runnable. A msg of "00" saves the email and shows a non-cancelable success
 * alert, whose OK listener mode depends on whether the mobile number changed.
 */
package app.dashboard;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;

import java.util.Map;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.profileService.OTPUpdateProfileActivity;
import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;
import com.google.android.material.snackbar.Snackbar;
import app.util.AppUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UpdateProfileOtpCallback implements Callback {
    public final OTPUpdateProfileActivity activity;
    public final ProgressDialog dialog;
    // 0: OTP verification, 1: OTP resend, otherwise: profile update
    public final int mCallbackMode;

    public UpdateProfileOtpCallback(OTPUpdateProfileActivity activity, ProgressDialog per, int mode) {
        this.mCallbackMode = mode;
        this.activity = activity;
        this.dialog = per;
    }

    @Override
    public final void onResponse(Call call, Response response) {

        switch (mCallbackMode) {
            case 0:
                dialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject((Map) response.body());
                    // The status check and updateProfileDetails both sit inside the try, so an
                    // exception from either ends in the generic snackbar.
                    if (jObj.getString("status").equals("success")) {
                        dialog.dismiss();
                        activity.updateProfileDetails();
                    } else {
                        dialog.dismiss();
                        Snackbar messageBar = Snackbar.make(activity.findViewById(R.id.otpLayoutUP), "Incorrect OTP submitted/OTP validity expired", Snackbar.LENGTH_SHORT);
                        messageBar.setBackgroundTint(Color.parseColor("#100963"));
                        messageBar.show();
                    }
                } catch (Exception e) {
                    AppUtils.showMessage("#100963", Snackbar.make(activity.findViewById(R.id.otpLayoutUP), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                }
                break;
            case 1:
                dialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject((Map) response.body());
                    // A missing "message" key throws JSONException and shows the generic error.
                    String responseMessage = jObj.getString("message");
                    if (responseMessage.equals("sms successfully sent")) {
                        Snackbar messageBar = Snackbar.make(activity.findViewById(R.id.otpLayoutUP), "OTP is sent to your Mobile No", Snackbar.LENGTH_SHORT);
                        messageBar.setBackgroundTint(Color.parseColor("#100963"));
                        messageBar.show();
                    } else {
                        Snackbar mBar = Snackbar.make(activity.findViewById(R.id.otpLayoutUP), responseMessage, Snackbar.LENGTH_SHORT);
                        mBar.setBackgroundTint(Color.parseColor("#100963"));
                        mBar.show();
                    }
                } catch (Exception e) {
                    AppUtils.showMessage("#100963", Snackbar.make(activity.findViewById(R.id.otpLayoutUP), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                }
                break;

            default:
                // On 403 the dialog stays open and PendingActionRunnable(3, this) runs after 5000 ms.
                // Unlike AccountOtpCallback, no token call is made first.
                if (String.valueOf(response.raw().code()).equals("403")) {
                    new Handler().postDelayed(new PendingActionRunnable(3, this), 5000L);
                } else {
                    dialog.dismiss();
                    try {
                        JSONObject jObj = new JSONObject((Map) response.body());
                        // msg must be exactly "00"; any other value, such as "01", shows the
                        // generic error without touching preferences.
                        if (jObj.getString("msg").toString().equals("00")) {
                            SharedPreferences.Editor editor = activity.preferences.edit();
                            SharedPreferences.Editor prefsEditor = editor;
                            // The email is written and applied before the mobile-number check, so
                            // it stays saved even if that check throws.
                            prefsEditor.putString("email", activity.email);
                            prefsEditor.apply();
                            // A null oldMobileNo throws here and the catch shows the generic
                            // error; when both numbers match, listener mode 0 handles OK.
                            if (activity.oldMobileNo.equals(activity.mobileNo)) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(activity, R.style.AlertDialog);
                                alert.setTitle("SUCCESSFUL!");
                                // Not cancelable, so the alert closes only through its OK button
                                // and its ProfileDialogClickListener.
                                alert.setCancelable(false);
                                alert.setMessage("Your profile has been updated successfully.");
                                alert.setPositiveButton("OK", new ProfileDialogClickListener(this, 0));
                                alert.show();
                            } else {
                                // A changed number clears the stored mobileNo, since putString
                                // with null acts as remove on SharedPreferences; the second apply
                                // commits that, and listener mode 1 handles OK.
                                prefsEditor.putString("mobileNo", null);
                                prefsEditor.apply();
                                AlertDialog.Builder alert = new AlertDialog.Builder(activity, R.style.AlertDialog);
                                alert.setTitle("SUCCESSFUL!");
                                alert.setCancelable(false);
                                alert.setMessage("Your profile has been updated successfully.");
                                alert.setPositiveButton("OK", new ProfileDialogClickListener(this, 1));
                                alert.show();
                            }
                        } else {
                            Snackbar messageBar = Snackbar.make(activity.findViewById(R.id.otpLayoutUP), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
                            messageBar.setBackgroundTint(Color.parseColor("#100963"));
                            messageBar.show();
                        }
                    } catch (Exception e) {
                        AppUtils.showMessage("#100963", Snackbar.make(activity.findViewById(R.id.otpLayoutUP), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                    }
                }
                break;
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Every mode dismisses the dialog and shows the generic snackbar on otpLayoutUP.
        switch (mCallbackMode) {
            case 0:
                dialog.dismiss();
                AppUtils.showMessage("#100963", Snackbar.make(activity.findViewById(R.id.otpLayoutUP), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                break;
            case 1:
                dialog.dismiss();
                AppUtils.showMessage("#100963", Snackbar.make(activity.findViewById(R.id.otpLayoutUP), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                break;
            default:
                dialog.dismiss();
                AppUtils.showMessage("#100963", Snackbar.make(activity.findViewById(R.id.otpLayoutUP), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                break;
        }
    }
}
