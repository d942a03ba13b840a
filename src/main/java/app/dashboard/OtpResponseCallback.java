/*
 * Handles the replies to the two requests that ConsumerSubmitListener sends for
 * RegisterTabFragment, selected by requestType. Every reply or failure first dismisses the
 * progress dialog passed in. For the send-OTP request (0), a confirmed SMS opens
 * AccountOTPActivity with the form values held on the fragment. For the consumer lookup (any other
 * value), the reply reports no data, opens the already-registered dialog, or fills the form's card
 * and shows the create-account button. A parse error or missing key ends in the generic error
 * snackbar.
 */
package app.dashboard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import java.util.Map;

import org.torviren.apdclportal.profileService.AccountOTPActivity;
import org.json.JSONObject;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

    public final class OtpResponseCallback implements Callback {

        public final RegisterTabFragment host;
        public final ProgressDialog dialog;
        public final int requestType;

        @Override
        public final void onFailure(Call call, Throwable t) {
            // Both branches handle a network or conversion failure the same way: dismiss the
            // dialog and show the generic error.
            switch (requestType) {
                case 0: {
                    dialog.dismiss();
                    Snackbar errBar = Snackbar.make(host.scrollView,
                            "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
                    AppUtils.showWithColor("#100963", errBar);
                    break;
                }
                default: {
                    dialog.dismiss();
                    Snackbar errBar = Snackbar.make(
                            host.scrollView, "Something went wrong, Please try again later",
                            Snackbar.LENGTH_SHORT);
                    AppUtils.showWithColor("#100963", errBar);
                    break;
                }
            }
        }

        @Override
        public final void onResponse(Call call, Response response) {
            switch (requestType) {
                case 0: {
                    dialog.dismiss();
                    try {
                        // The body is treated as a Map and converted to a JSONObject; a body of
                        // another type throws ClassCastException, caught below.
                        JSONObject obj = new JSONObject((Map) response.body());
                        // Only this exact message proceeds; any other text gives the generic
                        // error, and a missing key throws JSONException into the catch.
                        if (obj.getString("message").equals("sms successfully sent")) {
                            Intent intent = new Intent(host.requireActivity(), AccountOTPActivity.class);
                            intent.putExtra("type", "insert");
                            intent.putExtra("consNo", host.consNo);
                            intent.putExtra("consName", host.consName);
                            intent.putExtra("consType", host.connType);
                            // The email extra is sent empty, and mobNo carries host.email, which
                            // holds the mobile input's text.
                            intent.putExtra("email", "");
                            intent.putExtra("mobNo", host.email);
                            host.startActivity(intent);
                        } else {
                            Snackbar errBar = Snackbar.make(host.scrollView,
                                    "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
                            errBar.setBackgroundTint(Color.parseColor("#100963"));
                            errBar.show();
                        }
                    } catch (Exception e3) {
                        Log.d("error1", e3.toString());
                        Snackbar errBar = Snackbar.make(host.scrollView,
                                "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
                        AppUtils.showWithColor("#100963", errBar);
                    }
                    break;
                }
                default: {
                    dialog.dismiss();
                    try {
                        JSONObject obje = new JSONObject((Map) response.body());
                        // "01" in message leads to the no-data snackbar; the break then leaves the
                        // switch straight away.
                        if (obje.getString("message").equals("01")) {
                            Snackbar errBar = Snackbar.make(host.scrollView,
                                    "No data exists for the given consumer number", Snackbar.LENGTH_SHORT);
                            errBar.setBackgroundTint(Color.parseColor("#100963"));
                            errBar.show();
                            break;
                        } else if (!obje.getString("is_registered").equals("not found")) {
                            host.showAlreadyRegisteredDialog(obje.getString("is_registered").toString(),
                                    host.consNoInput.getText().toString(), obje.getString("cons_name"),
                                    obje.getString("connType"), obje.getString("email"));
                        } else {
                            // The search controls stay locked until FormResetClickListener with
                            // actionType 0 re-enables them.
                            host.consNoInput.setEnabled(false);
                            host.searchButton.setEnabled(false);
                            host.cardView.setVisibility(View.VISIBLE);
                            host.consNameText.setText(obje.getString("cons_name"));
                            host.consTypeText.setText(obje.getString("connType"));
                            host.emailInput.setText(obje.getString("email"));
                            // The mobile field is filled only when mobile_no is not "0", empty or
                            // "null"; otherwise it is blanked.
                            if (!obje.getString("mobile_no").equals("0")
                                    && !obje.getString("mobile_no").equals("")
                                    && !obje.getString("mobile_no").equals("null")
                                    && obje.getString("mobile_no") != null) {
                                host.mobileInput.setText(obje.getString("mobile_no"));
                            } else host.mobileInput.setText("");
                            host.createAccountButton.setVisibility(View.VISIBLE);
                            break;
                        }
                    } catch (Exception e10) {
                        Snackbar errBar = Snackbar.make(host.scrollView,
                                "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
                        AppUtils.showWithColor("#100963", errBar);
                    }
                    break;
                }
            }
        }

        public OtpResponseCallback(RegisterTabFragment host, ProgressDialog mProgressDialog, int requestType) {
            this.requestType = requestType;
            this.host = host;
            this.dialog = mProgressDialog;
        }

    }
