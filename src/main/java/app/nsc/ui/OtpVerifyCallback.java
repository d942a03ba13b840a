/*
 * Handles Retrofit's answer to the OTP check started from NSCOtpActivity. Both outcomes dismiss
 * the progress dialog first. A response body is turned into a JSONObject, and its "status" chooses
 * between an error snackbar and the next screen. That screen's extras are read from the activity's
 * public fields when the answer arrives, plus the mobile number held here. showMessage re-enables
 * the activity's submit button on each error path, so the user can try again.
 */
package app.nsc.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.BasicDetailsActivity;
import org.torviren.apdclportal.nscService.NSCOtpActivity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result of the OTP check on NSCOtpActivity. A verified mobile number ("status" "success") opens
 * BasicDetailsActivity with the whole form collected so far; any other answer says the OTP was
 * wrong and lets the user submit again.
 */
public final class OtpVerifyCallback implements Callback {
    /**
     * The activity both supplies the form values copied into the intent and hosts the snackbar and
     * submit button.
     */
    public final NSCOtpActivity activity;
    public final ProgressDialog dialog;
    /**
     * The number is shown in the invalid-OTP message and passed on as "mob", rather than read from
     * the activity.
     */
    public final String mobNo;

    public OtpVerifyCallback(NSCOtpActivity activity, ProgressDialog dialog, String mobNo) {
        this.activity = activity;
        this.dialog = dialog;
        this.mobNo = mobNo;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // Dismissed before parsing, so the dialog is gone whether the body is accepted, rejected
        // or throws.
        dialog.dismiss();
        try {
            // The cast assumes the converter produced a Map; a body of another type or a null body
            // ends in the catch with the generic message.
            JSONObject jsonObject = new JSONObject((Map<String, Object>) response.body());
            // getString throws when "status" is missing, which also goes to the catch; only
            // exactly "success" continues, so "Success" counts as a wrong OTP.
            if (!jsonObject.getString("status").equals("success")) {
                showMessage("Invalid OTP! Please enter the OTP sent to " + mobNo);
                return;
            }
            Intent intent = new Intent(activity, BasicDetailsActivity.class);
            // The extra keys are short and differ from the field names (district goes under
            // "dist", village under "vill"), so a reader of this intent must use these keys.
            intent.putExtra("dist", activity.district);
            intent.putExtra("sub", activity.subDivision);
            intent.putExtra("cat", activity.category);
            intent.putExtra("load", activity.load);
            intent.putExtra("name", activity.name);
            intent.putExtra("father", activity.fatherName);
            intent.putExtra("type", activity.type);
            intent.putExtra("gstn", activity.gstn);
            intent.putExtra("house", activity.house);
            intent.putExtra("byLane", activity.byLane);
            intent.putExtra("road", activity.road);
            intent.putExtra("area", activity.area);
            intent.putExtra("vill", activity.village);
            intent.putExtra("post", activity.postOffice);
            intent.putExtra("police", activity.policeStation);
            intent.putExtra("pin", activity.pinCode);
            intent.putExtra("mob", mobNo);
            intent.putExtra("email", activity.email);
            intent.putExtra("aadhar", activity.aadharNo);
            intent.putExtra("pan", activity.panNo);
            intent.putExtra("temp", activity.tempValue);
            intent.putExtra("holdingNo", activity.holdingNo);
            intent.putExtra("isUnderGmc", activity.isUnderGmc);
            intent.putExtra("holdingNoULB", activity.holdingNoUlb);
            intent.putExtra("isUnderULB", activity.isUnderUlb);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any failure from parsing through startActivity ends here.
            e.printStackTrace();
            showMessage("Something went wrong, Please try again later");
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // No body arrives here, as on a network or conversion error, so only the generic message
        // is possible.
        dialog.dismiss();
        showMessage("Something went wrong, Please try again later");
    }

    private void showMessage(String text) {
        activity.submitButton.setEnabled(true);
        Snackbar bar = Snackbar.make(activity.findViewById(R.id.nscOtpLayoutCL), text, Snackbar.LENGTH_SHORT);
        bar.setBackgroundTint(Color.parseColor("#100963"));
        bar.show();
    }
}
