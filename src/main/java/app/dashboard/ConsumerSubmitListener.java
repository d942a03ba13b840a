/*
 * Handles the two buttons of the registration form held by RegisterTabFragment. With actionType 0
 * it copies the filled-in form into the fragment's fields, checks the mobile number and posts a
 * send-OTP request. With any other value it reads the consumer number, checks it and posts a
 * consumer-details request. Each request shows a progress dialog and hands it to an
 * OtpResponseCallback whose requestType (0 or 1) matches the branch, and that callback dismisses
 * the dialog and updates the fragment. Checks that fail before a request is sent end in a
 * snackbar.
 */
package app.dashboard;

import android.app.ProgressDialog;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.torviren.apdclportal.nscService.GetSubDivisionActivity;
import org.torviren.apdclportal.utility.ServiceApi;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;
import retrofit2.Retrofit;

    public final class ConsumerSubmitListener implements View.OnClickListener {
        public final RegisterTabFragment host;
        public final ViewGroup root;
        public final int actionType;

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            View rootView;
            switch (actionType) {
                case 0: {
                    String str2;
                    int i2;
                    if (!GetSubDivisionActivity.isNetworkAvailable(root.getContext())) {
                        AppUtils.showWithColor("#100963", Snackbar.make(host.scrollView, "No internet connection available", Snackbar.LENGTH_SHORT));
                        return;
                    }
                    // These fields must be set before the request, since OtpResponseCallback reads
                    // them into the extras for the OTP screen.
                    host.consNo = host.consNoInput.getText().toString().trim();
                    host.consName = host.consNameText.getText().toString().trim();
                    host.connType = host.consTypeText.getText().toString().trim();
                    host.emailInput.getText().toString();
                    // The mobile input's text is stored in host.email; the callback later sends it
                    // as the mobNo extra.
                    host.email = host.mobileInput.getText().toString();
                    // A mobile number is accepted when it has at least 10 characters: "98765" (5)
                    // is rejected, while 10 or more characters pass with no further format check.
                    if (AppUtils.textEquals(host.mobileInput, "") || host.mobileInput.getText().toString().length() < 10) {
                        rootView = host.scrollView;
                        str2 = "Please enter a valid mobile No";
                        i2 = -1;
                    } else if (GetSubDivisionActivity.isNetworkAvailable(host.requireActivity())) {
                        ProgressDialog mProgressDialog = ProgressDialog.show(host.requireActivity(), "Sending OTP...", "Please wait...", false, true);
                        ArrayMap map = AppUtils.newRequestMap(mProgressDialog, 16, 16);
                        map.put("consNo", host.consNo);
                        map.put("otpType", "new");
                        Gson gson = new GsonBuilder().setLenient().create();
                        ServiceApi getApi = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), host.baseUrl, gson);
                        try {
                            // enqueue runs the call asynchronously, so the method returns at once
                            // and the dialog stays open until the callback dismisses it; the catch
                            // only sees exceptions thrown while building or enqueuing the call.
                            getApi.sendRegisterOtp(map).enqueue(new OtpResponseCallback(host, mProgressDialog, 0));
                            return;
                        } catch (Exception e2) {
                            mProgressDialog.dismiss();
                            e2.printStackTrace();
                            rootView = host.scrollView;
                            str2 = "Something went wrong, Please try again later";
                            i2 = -1;
                        }
                    } else {
                        rootView = host.scrollView;
                        str2 = "No internet connection available";
                        i2 = -1;
                    }
                    // Shared exit for the error paths above, showing the message each one picked.
                    AppUtils.showWithColor("#100963", Snackbar.make(rootView, str2, i2));
                    return;
                }
                default: {
                    String str2;
                    if (!GetSubDivisionActivity.isNetworkAvailable(root.getContext())) {
                        rootView = host.scrollView;
                        str2 = "No internet connection available!";
                    } else if (!(host.consNo = host.consNoInput.getText().toString().trim()).equals("")
                            && !host.consNo.equals(null)) {
                        // Only exactly 12 characters are sent; an 11- or 13-character value falls
                        // through to the "Invalid Consumer No." message.
                        if (host.consNo.length() == 12) {
                            ProgressDialog mProgressDialog = ProgressDialog.show(host.requireActivity(), "Connecting to Server......", "Please wait...", false, true);
                            ArrayMap map = AppUtils.newRequestMap(mProgressDialog, 16, 16);
                            // The consumer number goes into the request map, and the returned Gson
                            // configures the Retrofit service.
                            Gson gson = AppUtils.putAndCreateGson(map, "consNo", host.consNo);
                            ServiceApi getApi = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), host.baseUrl, gson);
                            try {
                                // requestType 1 routes the response to the branch of
                                // OtpResponseCallback that reports, shows the registered dialog,
                                // or fills and locks the form.
                                getApi.regConsDetailsV2(map).enqueue(new OtpResponseCallback(host, mProgressDialog, 1));
                                return;
                            } catch (Exception e2) {
                                mProgressDialog.dismiss();
                                e2.printStackTrace();
                                AppUtils.showWithColor("#100963",
                                        Snackbar.make(host.scrollView, "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                                return;
                            }
                        }
                        rootView = host.scrollView;
                        str2 = "Invalid Consumer No.";
                    } else {
                        rootView = host.scrollView;
                        str2 = "Please Enter a consumer No.";
                    }
                    AppUtils.showWithColor("#100963", Snackbar.make(rootView, str2, Snackbar.LENGTH_SHORT));
                    return;
                }
            }
        }

        public ConsumerSubmitListener(RegisterTabFragment host, ViewGroup root, int actionType) {
            this.actionType = actionType;
            this.host = host;
            this.root = root;
        }

    }
