/*
 * Handles two Retrofit replies for SearchNewConsumerSheet, and mode selects which one. Mode 0
 * handles the consumer lookup. A 403 fetches a new access token and retries after five seconds.
 * Otherwise the reply shows a not-found snackbar, opens the already-registered dialog, or fills
 * the register card. Other modes handle the OTP send and open AccountOTPActivity with the sheet's
 * pending values on success. In both modes, network failures and parse errors open the server
 * error page, and every path except the 403 retry dismisses the progress dialog.
 */
package app.dashboard;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import java.util.Map;

import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;

import org.torviren.apdclportal.profileService.AccountOTPActivity;
import org.torviren.apdclportal.utility.AvailabilityCheck;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class OtpResponseCallback2 implements Callback {
    /**
     * The progress dialog opened before the request; each reply path dismisses it, except the 403
     * retry.
     */
    public final ProgressDialog dialog;
    public final int mode;
    /**
     * The sheet that made the request; its views are updated and it starts the follow-up
     * activities.
     */
    public final SearchNewConsumerSheet host;

    public OtpResponseCallback2(SearchNewConsumerSheet searchNewConsumerSheet, ProgressDialog progressDialog, int i) {
        this.mode = i;
        this.host = searchNewConsumerSheet;
        this.dialog = progressDialog;
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable th) {
        int i = this.mode;
        Fragment fragment = this.host;
        Dialog dialog = this.dialog;
        // Both modes react to a failure in the same way.
        switch (i) {
            case 0:
                dialog.dismiss();
                Intent intent = new Intent(fragment.requireActivity(), ErrorPageActivity.class);
                intent.putExtra("title", "loginPage");
                intent.putExtra("msg", "server");
                fragment.startActivity(intent);
                return;
            default:
                dialog.dismiss();
                Intent intent2 = new Intent(fragment.requireActivity(), ErrorPageActivity.class);
                intent2.putExtra("title", "loginPage");
                intent2.putExtra("msg", "server");
                fragment.startActivity(intent2);
                return;
        }
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        int i = this.mode;
        String mobileNo = "";
        Dialog dialog = this.dialog;
        SearchNewConsumerSheet searchNewConsumerSheet = this.host;
        switch (i) {
            case 0:
                if (String.valueOf(response.code()).equals("403")) {
                    // Session expired: request a new token and retry after a delay
                    AvailabilityCheck.getAccessToken(searchNewConsumerSheet.requireActivity());
                    // The progress dialog stays open during the delay, and PendingActionRunnable
                    // code 5 runs five seconds later on the thread that created this Handler.
                    new Handler().postDelayed(new PendingActionRunnable(5, this), 5000L);
                } else {
                    dialog.dismiss();
                    try {
                        JSONObject object = new JSONObject((Map) response.body());
                        // A message of "01" means the lookup found nothing, and no other key is
                        // read in that case.
                        if (object.getString("message").equals("01")) {
                            Snackbar messageBar = Snackbar.make(searchNewConsumerSheet.mainLayout, "No data exists for the given consumer number", Snackbar.LENGTH_SHORT);
                            messageBar.setBackgroundTint(Color.parseColor("#100963"));
                            messageBar.show();
                        } else if (!object.getString("is_registered").equals("not found")) {
                            // The is_registered value goes in as the mobile-number argument of
                            // showAlreadyRegisteredDialog. Any value other than "not found" takes
                            // this path.
                            this.host.showAlreadyRegisteredDialog(object.getString("is_registered").toString(), searchNewConsumerSheet.consumerNumber, object.getString("cons_name"),
                                    object.getString("connType"), object.getString("email"));
                        } else {
                            // Locks the search input and button, and swaps the animation for the
                            // filled register card. RegisterClickListener mode 1 undoes this.
                            searchNewConsumerSheet.consumerInput.setEnabled(false);
                            searchNewConsumerSheet.searchButton.setEnabled(false);
                            searchNewConsumerSheet.registerAnimation.setVisibility(View.GONE);
                            searchNewConsumerSheet.registerCard.setVisibility(View.VISIBLE);
                            searchNewConsumerSheet.nameText.setText(object.getString("cons_name"));
                            searchNewConsumerSheet.typeText.setText(object.getString("connType"));
                            // The values "0", "" and "null" all leave the mobile field blank, so
                            // the user has to type a number. For example, "0" gives an empty
                            // field.
                            if (!object.getString("mobile_no").equals("0") && !object.getString("mobile_no").equals("")
                                    && !object.getString("mobile_no").equals("null")
                                    && object.getString("mobile_no") != null) {
                                mobileNo = object.getString("mobile_no");
                            }
                            searchNewConsumerSheet.mobileInput.setText(mobileNo);
                            searchNewConsumerSheet.addButton.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Missing keys or a body that is not a Map land here, after the progress
                        // dialog has already been dismissed.
                        Intent intent = new Intent(searchNewConsumerSheet.requireActivity(), ErrorPageActivity.class);
                        intent.putExtra("title", "loginPage");
                        intent.putExtra("msg", "server");
                        searchNewConsumerSheet.startActivity(intent);
                    }
                }
                return;
            default:
                dialog.dismiss();
                try {
                    Intent intent;
                    // Only the exact message "sms successfully sent" counts as success; any other
                    // message goes to the error page.
                    if (new JSONObject((Map) response.body()).getString("message").equals("sms successfully sent")) {
                        intent = new Intent(searchNewConsumerSheet.requireActivity(), AccountOTPActivity.class);
                        intent.putExtra("type", "insert");
                        intent.putExtra("consNo", searchNewConsumerSheet.consumerNumber);
                        // consName receives pendingType, which RegisterButtonListener fills from
                        // nameText; consType receives pendingName, filled from typeText.
                        intent.putExtra("consName", searchNewConsumerSheet.pendingType);
                        intent.putExtra("consType", searchNewConsumerSheet.pendingName);
                        intent.putExtra("email", "");
                        // mobNo receives pendingConnection, the untrimmed mobile input captured
                        // before the OTP request.
                        intent.putExtra("mobNo", searchNewConsumerSheet.pendingConnection);
                    } else {
                        intent = new Intent(searchNewConsumerSheet.requireActivity(), ErrorPageActivity.class);
                        intent.putExtra("title", "loginPage");
                        intent.putExtra("msg", "server");
                    }
                    searchNewConsumerSheet.startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent(searchNewConsumerSheet.requireActivity(), ErrorPageActivity.class);
                    intent.putExtra("title", "loginPage");
                    intent.putExtra("msg", "server");
                    searchNewConsumerSheet.startActivity(intent);
                }
                return;
        }
    }
}
