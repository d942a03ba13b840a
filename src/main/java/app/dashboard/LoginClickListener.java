/*
 * Starts the OTP login. It validates the typed mobile number and checks the connection, then posts
 * the number through Retrofit while a progress dialog shows; the reply is handled later, off this
 * method, by ApiCallback.
 */
package app.dashboard;

import android.app.ProgressDialog;
import android.util.ArrayMap;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import org.torviren.apdclportal.nscService.GetSubDivisionActivity;
import org.torviren.apdclportal.utility.ServiceApi;

import app.callback.ApiCallback;
import app.util.AppUtils;
import retrofit2.Retrofit;

/**
 * Login tab's button: checks the mobile number (at least 10 characters) and the connection, then
 * asks the server to send the login OTP; ApiCallback index 15 opens OTPLoginActivity.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final LoginFragment host;
    public final View root;

    public LoginClickListener(LoginFragment host, View root) {
        this.host = host;
        this.root = root;
    }

    @Override
    public final void onClick(View view) {
        // A blank field or one with fewer than 10 characters stops here with a field error. Only
        // the length is checked, so longer or non-digit text passes.
        if (AppUtils.textEquals(host.mobileNumberField, "") || host.mobileNumberField.getText().toString().length() < 10) {
            host.mobileNumberField.setError("Please enter a valid mobile No");
            host.mobileNumberField.requestFocus();
            return;
        }
        if (!GetSubDivisionActivity.isNetworkAvailable(root.getContext())) {
            AppUtils.showWithColor("#100963", Snackbar.make(host.loginTabLayout, "No internet connection available", Snackbar.LENGTH_SHORT));
            return;
        }
        // The same dialog goes to ApiCallback along with the reply. The last argument, true, lets
        // the user cancel it.
        ProgressDialog progressDialog = ProgressDialog.show(host.requireActivity(), "Sending OTP...", "Please wait...", false, true);
        ArrayMap<String, String> map = AppUtils.createParams(progressDialog, 16, 16);
        map.put("mobileNo", host.mobileNumberField.getText().toString());
        Gson gson = AppUtils.createGson(map, "type", "new");
        ServiceApi serviceApi = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), host.baseUrl, gson);
        try {
            serviceApi.sendLoginOtp(map).enqueue(new ApiCallback(host, progressDialog, 15));
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
            AppUtils.showWithColor("#100963", Snackbar.make(host.loginTabLayout, "OTP Generation Unsuccessful! Please retry", Snackbar.LENGTH_SHORT));
        }
    }
}
