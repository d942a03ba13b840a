/*
 * Handles the server replies for the account OTP screen. One class serves four kinds of request,
 * chosen by the mode passed to the constructor. Mode 0 checks the OTP reply, copies the returned
 * tokens and mobile number onto the activity, then asks the activity to insert or update consumer
 * details. Modes 1 and 2 read those same activity fields and write them to preferences only once
 * the save reply reports "00", and any other mode handles an OTP resend reply. Every path
 * dismisses the progress dialog except a 403 in modes 1 and 2, which keeps it open while a retry
 * is scheduled.
 */
package app.dashboard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

import java.util.Map;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.profileService.AccountOTPActivity;
import org.torviren.apdclportal.profileService.ConsumerNoDisplay;
import org.torviren.apdclportal.utility.AvailabilityCheck;
import org.json.JSONObject;

import app.callback.DialogActionRunnable;
import com.google.android.material.snackbar.Snackbar;
import app.util.AppUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AccountOtpCallback implements Callback {
    public final AccountOTPActivity activity;
    /**
     * The caller shows this dialog before the request; this callback only dismisses it, and leaves
     * it up on a 403 in modes 1 and 2.
     */
    public final ProgressDialog dialog;
    // 0: OTP verification, 1 and 2: consumer save requests, otherwise: OTP resend
    public final int mCallbackMode;

    public AccountOtpCallback(AccountOTPActivity activity, ProgressDialog per, int mode) {
        this.mCallbackMode = mode;
        this.activity = activity;
        this.dialog = per;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // Taken from the raw response so the status code is known even when body() is null, as
        // Retrofit returns for non-2xx replies.
        final int responseCode = response.raw().code();
        final Object responseBody = response.body();
        switch (mCallbackMode) {
            case 0: {
                dialog.dismiss();
                Log.d("resCode:::::", String.valueOf(responseCode));
                try {
                    // The body must be a Map from the converter; anything else fails the cast, and
                    // a missing "result" or "status" key throws, both ending in the catch.
                    JSONObject responseJson = new JSONObject((Map) responseBody);
                    String status = responseJson.getJSONObject("result").getString("status");

                    if (status.equals("success")) {
                        // Stored on the activity, not saved yet: modes 1 and 2 copy these fields
                        // into preferences only after the consumer save succeeds. mobNo is read
                        // from the top level of the reply, not from "result".
                        activity.accessToken = responseJson.getJSONObject("result").getString("accessToken");
                        activity.refreshToken = responseJson.getJSONObject("result").getString("refreshToken");
                        activity.mobNo = responseJson.getString("mobNo");
                        // Any type other than exactly "insert" goes to updateConsumerDetails. A null
                        // action throws and is reported as the generic error.
                        if (activity.type.equals("insert")) {
                            activity.insertConsumerDetails();
                        } else {
                            activity.updateConsumerDetails();
                        }
                    } else {
                        dialog.dismiss();
                        Snackbar messageBar = Snackbar.make(activity.rootView, "Incorrect OTP submitted/OTP validity expired", Snackbar.LENGTH_SHORT);
                        messageBar.setBackgroundTint(Color.parseColor("#100963"));
                        messageBar.show();
                    }
                } catch (Exception e) {
                    Log.d("errordt", e.toString());
                    // Also reached when insertConsumerDetails or updateConsumerDetails throws,
                    // since those calls sit inside this try.
                    AppUtils.showMessage("#100963", Snackbar.make(activity.rootView, "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                }
                break;
            }
            case 1:
                // Same test as responseCode == 403. The dialog stays up, a token request is made,
                // and DialogActionRunnable with code 22 and this callback is posted to run after
                // 5000 ms on the thread that delivered this response.
                if (String.valueOf(responseCode).equals("403")) {
                    AvailabilityCheck.getAccessToken(activity);
                    new Handler().postDelayed(new DialogActionRunnable(22, this), 5000L);
                } else {
                    dialog.dismiss();
                    try {
                        JSONObject responseJson = new JSONObject((Map) responseBody);
                        // Mode 1 expects a JSON object with a "msg" field; only "00" counts as
                        // success, and a value such as "01" shows the generic error.
                        if (responseJson.getString("msg").toString().equals("00")) {
                            SharedPreferences.Editor editor = activity.preferences.edit();
                            SharedPreferences.Editor prefsEditor = editor;
                            prefsEditor.putString("mobileNo", activity.mobNo);
                            prefsEditor.putString("accessToken", activity.accessToken);
                            prefsEditor.putString("refreshToken", activity.refreshToken);
                            prefsEditor.putString("nCount", "0");
                            prefsEditor.apply();
                            // isFirst "N" is sent with no consumer list, whereas the login flow in
                            // OtpLoginCallback passes "Y" together with consList.
                            Intent intent = new Intent(activity, ConsumerNoDisplay.class);
                            intent.putExtra("isFirst", "N");
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            Snackbar messageBar = Snackbar.make(activity.rootView, "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
                            messageBar.setBackgroundTint(Color.parseColor("#100963"));
                            messageBar.show();
                        }
                    } catch (Exception e) {
                        AppUtils.showMessage("#100963", Snackbar.make(activity.rootView, "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                    }
                }
                break;
            case 2:
                // Mode 2 retries the same way as mode 1 but posts code 23.
                if (String.valueOf(responseCode).equals("403")) {
                    AvailabilityCheck.getAccessToken(activity);
                    new Handler().postDelayed(new DialogActionRunnable(23, this), 5000L);
                } else {
                    dialog.dismiss();
                    try {
                        Snackbar messageBar;
                        // Here the body is compared directly as a value, not parsed as a map: "01"
                        // and "02" get their own messages, "00" is success, anything else is
                        // generic. A null body makes equals throw and ends in the catch.
                        if (responseBody.equals("01")) {
                            messageBar = Snackbar.make(activity.findViewById(R.id.otpLayout), "Data update unsuccessful! Please check your internet connection and retry!", Snackbar.LENGTH_SHORT);
                        } else if (responseBody.equals("02")) {
                            messageBar = Snackbar.make(activity.findViewById(R.id.otpLayout), "This consumer number is already registered!", Snackbar.LENGTH_SHORT);
                        } else if (responseBody.equals("00")) {
                            SharedPreferences.Editor editor = activity.preferences.edit();
                            SharedPreferences.Editor prefsEditor = editor;
                            prefsEditor.putString("mobileNo", activity.mobNo);
                            prefsEditor.putString("accessToken", activity.accessToken);
                            prefsEditor.putString("refreshToken", activity.refreshToken);
                            prefsEditor.putString("nCount", "0");
                            prefsEditor.apply();
                            Intent intent = new Intent(activity, ConsumerNoDisplay.class);
                            intent.putExtra("isFirst", "N");
                            activity.startActivity(intent);
                            activity.finish();
                            // Leaves the whole switch, so the shared tint-and-show lines below run
                            // only for the message branches, each of which assigns messageBar.
                            break;
                        } else {
                            messageBar = Snackbar.make(activity.rootView, "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
                        }
                        messageBar.setBackgroundTint(Color.parseColor("#100963"));
                        messageBar.show();
                    }catch (Exception e) {
                        AppUtils.showMessage("#100963", Snackbar.make(activity.rootView, "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                    }
                }
                break;
            default:
                // Resend reply: "sms successfully sent" is replaced by a fixed text, any other
                // "message" value is shown as the server sent it, and a missing key shows the
                // generic error.
                dialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject((Map) response.body());
                    String responseMessage = jObj.getString("message");
                    if (responseMessage.equals("sms successfully sent")) {
                        Snackbar mb = Snackbar.make(activity.findViewById(R.id.otpLayout), "OTP is sent to your mobile No", Snackbar.LENGTH_SHORT);
                        mb.setBackgroundTint(Color.parseColor("#100963"));
                        mb.show();
                    } else {
                        Snackbar mb = Snackbar.make(activity.findViewById(R.id.otpLayout), responseMessage, Snackbar.LENGTH_SHORT);
                        mb.setBackgroundTint(Color.parseColor("#100963"));
                        mb.show();
                    }

                } catch (Exception e) {
                    AppUtils.showMessage("#100963", Snackbar.make(activity.findViewById(R.id.otpLayout), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                }
                break;
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Transport failures in every mode dismiss the dialog and show the generic error; only the
        // resend mode anchors the snackbar on otpLayout instead of rootView.
        switch (mCallbackMode) {
            case 0:
                dialog.dismiss();
                AppUtils.showMessage("#100963", Snackbar.make(activity.rootView, "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                break;
            case 1:
                dialog.dismiss();
                AppUtils.showMessage("#100963", Snackbar.make(activity.rootView, "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                break;
            case 2:
                dialog.dismiss();
                AppUtils.showMessage("#100963", Snackbar.make(activity.rootView, "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                break;
            default:
                dialog.dismiss();
                AppUtils.showMessage("#100963", Snackbar.make(activity.findViewById(R.id.otpLayout), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
        }
    }
}
