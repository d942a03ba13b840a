/*
 * Retrofit callback for a session call that dismisses the progress dialog first, then either
 * stores tokens or shows one session-expired alert. On HTTP 200 with a status other than
 * "failure", accessToken and a logId of "1" go into AvailabilityCheck.sharedPreferences, and
 * refreshToken is stored when present. Every other outcome shows the same non-cancelable alert
 * whose OK button gets a LogoutClickListener with a number naming the path: 0 failure status, 1
 * missing access token, 2 unreadable body, 3 non-200 code, 4 call failure.
 */
package org.torviren.apdclportal.utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import java.util.Map;

import org.torviren.apdclportal.R;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SessionCallback implements Callback {
    /**
     * Must be non-null; both callbacks dismiss it before anything else.
     */
    public final ProgressDialog dialog;
    public final Context context;
    public SessionCallback(ProgressDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }
    @Override
    public final void onResponse(Call call, Response response) {
        dialog.dismiss();
        // Only exactly 200 passes; 201 or 204 take the non-200 alert.
        if (String.valueOf(response.code()).equals("200")) {
            try {
                // The body must be a Map; anything else fails the cast and lands in the outer
                // catch with code 2.
                JSONObject jsonObject = new JSONObject((Map) response.body());

                // A missing status throws here and also ends with code 2; only the exact string
                // "failure" stops early.
                String statusJson = jsonObject.getString("status");
                if (statusJson.equals("failure")) {
                    AlertDialog.Builder alertDialog;
                    alertDialog = new AlertDialog.Builder(context, R.style.AlertDialog);
                    alertDialog.setTitle("Time Out!");
                    alertDialog.setCancelable(false);

                    alertDialog.setMessage("Your session is expired. Kindly Login to continue");
                    alertDialog.setPositiveButton("OK", new LogoutClickListener(0, this));
                    alertDialog.show();
                    return;
                }
                // If this static preference store is null, edit throws and the outer catch shows
                // code 2.
                SharedPreferences sharedPreferences = AvailabilityCheck.sharedPreferences;
                String logId = "1";
                SharedPreferences.Editor editor = sharedPreferences.edit();
                try {
                    String accessToken = jsonObject.getString("accessToken");
                    editor.putString("accessToken", accessToken);
                    // Each apply queues the edits so far, so the token is committed before logId
                    // is added; logId is written only once accessToken was read.
                    editor.apply();
                    editor.putString("logId", logId);
                    editor.apply();
                } catch (Exception e) {
                    AlertDialog.Builder alertDialog;
                    alertDialog = new AlertDialog.Builder(context, R.style.AlertDialog);
                    alertDialog.setTitle("Time Out!");
                    alertDialog.setCancelable(false);

                    alertDialog.setMessage("Your session is expired. Kindly Login to continue");
                    alertDialog.setPositiveButton("OK", new LogoutClickListener(1, this));
                    alertDialog.show();
                    return;
                }
                try {
                    // Optional: a missing refresh token only prints a stack trace, and the saved
                    // access token and logId stay.
                    String refToken = jsonObject.getString("refreshToken");
                    editor.putString("refreshToken", refToken);
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                AlertDialog.Builder alertDialog;
                alertDialog = new AlertDialog.Builder(context, R.style.AlertDialog);
                alertDialog.setTitle("Time Out!");
                alertDialog.setCancelable(false);
                alertDialog.setMessage("Your session is expired. Kindly Login to continue");
                alertDialog.setPositiveButton("OK", new LogoutClickListener(2, this));
                alertDialog.show();
            }
        } else {
            AlertDialog.Builder alertDialog;
            alertDialog = new AlertDialog.Builder(context, R.style.AlertDialog);
            alertDialog.setTitle("Time Out!");
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Your session is expired. Kindly Login to continue");
            alertDialog.setPositiveButton("OK", new LogoutClickListener(3, this));
            alertDialog.show();
        }
    }
    @Override
    public final void onFailure(Call call, Throwable t) {
        dialog.dismiss();
        AlertDialog.Builder alertDialog;
        alertDialog = new AlertDialog.Builder(context, R.style.AlertDialog);
        alertDialog.setTitle("Time Out!");
        alertDialog.setCancelable(false);

        alertDialog.setMessage("Your session is expired. Kindly Login to continue");
        alertDialog.setPositiveButton("OK", new LogoutClickListener(4, this));
        alertDialog.show();
    }
}
