/*
 * Click handler for SearchNewConsumerSheet, where mode selects the step. Mode 0 checks the typed
 * consumer number and calls searchConsumer when it is exactly 12 characters after trimming. Other
 * modes copy the register card's values into the sheet's consumerNumber and pending fields, and
 * check that the mobile number has at least 10 characters. They then send an OTP request whose
 * reply is handled by OtpResponseCallback2 in mode 1. Every rejected input shows a snackbar, and
 * nothing is sent.
 */
package app.dashboard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.torviren.apdclportal.nscService.GetSubDivisionActivity;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.torviren.apdclportal.utility.ServiceApi;

import retrofit2.Retrofit;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;

import app.util.AppUtils;

public final class RegisterButtonListener implements View.OnClickListener {
    public final ViewGroup container;
    public final int mode;
    public final SearchNewConsumerSheet host;

    public RegisterButtonListener(SearchNewConsumerSheet searchNewConsumerSheet, ViewGroup viewGroup, int i) {
        this.mode = i;
        this.host = searchNewConsumerSheet;
        this.container = viewGroup;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        ViewGroup viewGroup = this.container;
        Snackbar messageBar;
        View view2;
        SearchNewConsumerSheet searchNewConsumerSheet = this.host;
        switch (i) {
            case 0:
                if (!GetSubDivisionActivity.isNetworkAvailable(viewGroup.getContext())) {
                    messageBar = Snackbar.make(searchNewConsumerSheet.mainLayout, "No internet connection available!", Snackbar.LENGTH_SHORT);
                    messageBar.setBackgroundTint(Color.parseColor("#100963"));
                } else if (!(searchNewConsumerSheet.consumerNumber = searchNewConsumerSheet.consumerInput.getText().toString().trim()).equals("") && !searchNewConsumerSheet.consumerNumber.equals(null)) {
                    // Only the length is checked: "  123456789012 " trims to 12 characters and is
                    // searched, while 11 or 13 characters give "Invalid Consumer No.".
                    if (searchNewConsumerSheet.consumerNumber.length() == 12) {
                        searchNewConsumerSheet.searchConsumer();
                        return;
                    }
                    messageBar = Snackbar.make(searchNewConsumerSheet.mainLayout, "Invalid Consumer No.", Snackbar.LENGTH_SHORT);
                    messageBar.setBackgroundTint(Color.parseColor("#100963"));
                    // Show this message at the top of the layout
                    view2 = messageBar.getView();
                    // The cast assumes the snackbar's parent is a CoordinatorLayout; 48 is the
                    // value of Gravity.TOP.
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) view2.getLayoutParams();
                    layoutParams.gravity = 48;
                    view2.setLayoutParams(layoutParams);
                } else {
                    messageBar = Snackbar.make(searchNewConsumerSheet.mainLayout, "Please Enter a consumer No.", Snackbar.LENGTH_SHORT);
                    messageBar.setBackgroundTint(Color.parseColor("#100963"));
                }
                // One show call covers all three messages built above.
                messageBar.show();
                return;
            default:
                if (!GetSubDivisionActivity.isNetworkAvailable(viewGroup.getContext())) {
                    AppUtils.showBar("#100963", Snackbar.make(searchNewConsumerSheet.mainLayout, "No internet connection available", Snackbar.LENGTH_SHORT));
                } else {
                    // These fields are captured before validation, so they change even when the
                    // mobile check fails below.
                    searchNewConsumerSheet.consumerNumber = searchNewConsumerSheet.consumerInput.getText().toString().trim();
                    searchNewConsumerSheet.pendingType = searchNewConsumerSheet.nameText.getText().toString().trim();
                    searchNewConsumerSheet.pendingName = searchNewConsumerSheet.typeText.getText().toString().trim();
                    searchNewConsumerSheet.pendingConnection = searchNewConsumerSheet.mobileInput.getText().toString();
                    // Rejects empty input and anything shorter than 10 characters. Longer input
                    // passes, and the content is not checked for digits.
                    if (AppUtils.isEmptyText(searchNewConsumerSheet.mobileInput, "") || searchNewConsumerSheet.mobileInput.getText().toString().length() < 10) {
                        AppUtils.showBar("#100963", Snackbar.make(searchNewConsumerSheet.mainLayout, "Please enter a valid mobile No", Snackbar.LENGTH_SHORT));
                    } else if (!GetSubDivisionActivity.isNetworkAvailable(searchNewConsumerSheet.requireActivity())) {
                        AppUtils.showBar("#100963", Snackbar.make(searchNewConsumerSheet.mainLayout, "No internet connection available", Snackbar.LENGTH_SHORT));
                    } else {
                        // The dialog is indeterminate and cancelable, and it is passed to the
                        // callback, which dismisses it.
                        ProgressDialog show = ProgressDialog.show(searchNewConsumerSheet.requireActivity(), "Sending OTP...", "Please wait...", false, true);
                        // The map returned by buildParams is then extended with the consumer
                        // number and the "new" OTP type.
                        ArrayMap buildParams = AppUtils.buildParams(show, 16, 16);
                        buildParams.put("consNo", searchNewConsumerSheet.consumerNumber);
                        buildParams.put("otpType", "new");
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        // Lenient parsing accepts slightly malformed JSON that strict Gson would
                        // reject.
                        gsonBuilder.setLenient();
                        Gson create = gsonBuilder.create();
                        Retrofit.Builder builder = new Retrofit.Builder();
                        String str = searchNewConsumerSheet.baseUrl;
                        ServiceApi serviceApi = (ServiceApi) AppUtils.createApi(builder, str, create);
                        try {
                            // This catch covers only errors raised while building or enqueuing the
                            // call. Network errors arrive later through
                            // OtpResponseCallback2.onFailure.
                            serviceApi.sendRegisterOtp(buildParams).enqueue(new OtpResponseCallback2(searchNewConsumerSheet, show, 1));
                        } catch (Exception e) {
                            show.dismiss();
                            e.printStackTrace();
                            Intent intent = new Intent(searchNewConsumerSheet.requireActivity(), ErrorPageActivity.class);
                            intent.putExtra("title", "loginPage");
                            intent.putExtra("msg", "server");
                            searchNewConsumerSheet.startActivity(intent);
                        }
                    }
                }
                return;
        }
    }
}
