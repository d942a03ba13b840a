/*
 * Receives the reply to a status request and turns it into the next screen, with the mode choosing
 * between two readings of the same JSON array. Mode 0 treats the first element as one application
 * and passes its fields to the details screen. Any other mode collects the number and change type
 * of every element and opens the application list. Both modes first dismiss the progress dialog
 * and hand an empty array to a DialogActionRunnable (code 8 or 9) on the UI thread. They show a
 * tinted snackbar when parsing fails or the call itself fails.
 */
package app.nsc.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;

import java.util.ArrayList;

import app.callback.DialogActionRunnable;
import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.ApplDetailsActivity;
import org.torviren.apdclportal.nscService.ApplicationList;
import org.torviren.apdclportal.nscService.ApplicationStatusActivity;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ApplicationStatusCallback implements Callback {
    /**
     * 0 for a single-application reply; any other value for a list reply.
     */
    public final int mode;
    public final ApplicationStatusActivity activity;
    /**
     * Shown by the caller before the request is sent; every response and failure path dismisses
     * it.
     */
    public final ProgressDialog dialog;

    public ApplicationStatusCallback(ApplicationStatusActivity activity, ProgressDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        ApplicationStatusActivity activity = this.activity;
        Dialog dialog = this.dialog;
        switch (mode) {
            case 0: {
                // Dismissed before parsing, so the dialog closes whether the reply is empty, valid
                // or malformed.
                dialog.dismiss();
                try {
                    // The body is cast to a list of records and wrapped as a JSONArray so that
                    // fields can be read by key.
                    JSONArray jsonArray = new JSONArray((ArrayList) response.body());
                    // Zero records means no match; the runnable with code 8 handles that case on
                    // the UI thread.
                    if (jsonArray.length() == 0)
                        activity.runOnUiThread(new DialogActionRunnable(8, this));
                    else {
                        // Only the first record is read, even if the array holds more. getString
                        // throws JSONException when a key is absent, which ends in the snackbar
                        // below, so all thirteen keys must be present.
                        String applNo = jsonArray.getJSONObject(0).getString("applNo");
                        String consNo = jsonArray.getJSONObject(0).getString("consNo");
                        String consName = jsonArray.getJSONObject(0).getString("consName");
                        String consAdd = jsonArray.getJSONObject(0).getString("consAddress");
                        String mobileNo = jsonArray.getJSONObject(0).getString("mobNo");
                        String changeType = jsonArray.getJSONObject(0).getString("changeType");
                        String connected_load = jsonArray.getJSONObject(0).getString("connected_load");
                        String category_code = jsonArray.getJSONObject(0).getString("category_code");
                        String document = jsonArray.getJSONObject(0).getString("document");
                        String paymentLink = jsonArray.getJSONObject(0).getString("paymentLink");
                        String billDeskMsgUrl = jsonArray.getJSONObject(0).getString("billDeskMsgUrl");
                        String applStatus = jsonArray.getJSONObject(0).getString("applStatus");
                        String applStatusId = jsonArray.getJSONObject(0).getString("applStatusId");
                        // The extra keys match the JSON keys one for one, so the details screen
                        // reads them by the same names.
                        Intent intent = new Intent(activity, ApplDetailsActivity.class);
                        intent.putExtra("applNo", applNo);
                        intent.putExtra("consNo", consNo);
                        intent.putExtra("consName", consName);
                        intent.putExtra("consAddress", consAdd);
                        intent.putExtra("mobNo", mobileNo);
                        intent.putExtra("changeType", changeType);
                        intent.putExtra("connected_load", connected_load);
                        intent.putExtra("category_code", category_code);
                        intent.putExtra("document", document);
                        intent.putExtra("paymentLink", paymentLink);
                        intent.putExtra("billDeskMsgUrl", billDeskMsgUrl);
                        intent.putExtra("applStatus", applStatus);
                        intent.putExtra("applStatusId", applStatusId);
                        activity.startActivity(intent);
                    }
                } catch (JSONException e) {
                    // Reached when a key is missing or an element is not an object; nothing is
                    // launched and the user stays on this screen.
                    Snackbar s = Snackbar.make(activity.findViewById(R.id.appStatusLayout),
                            "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
                    s.setBackgroundTint(Color.parseColor("#100963"));
                    s.show();
                    e.printStackTrace();
                }
                break;
            }

            default: {
                dialog.dismiss();
                try {
                    JSONArray jsonArray = new JSONArray((ArrayList) response.body());
                    if (jsonArray.length() == 0)
                        activity.runOnUiThread(new DialogActionRunnable(9, this));
                    else {
                        // The two lists are filled in step, so index i in each describes the same
                        // record; a reply of three records gives three entries in both.
                        ArrayList<String> nscConsList = new ArrayList<>();
                        ArrayList<String> nscTypeList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String consList = jsonArray.getJSONObject(i).getString("applNo");
                            String typeList = jsonArray.getJSONObject(i).getString("changeType");
                            nscConsList.add(consList);
                            nscTypeList.add(typeList);
                        }

                        Intent appList = new Intent(activity, ApplicationList.class);
                        // The cType extra marks the list as NSC applications, and this screen's
                        // sub-division is passed along with it.
                        appList.putExtra("cType", "NSC");
                        appList.putExtra("applNo", nscConsList);
                        appList.putExtra("typeList", nscTypeList);
                        appList.putExtra("sub", activity.subDivision);
                        activity.startActivity(appList);
                    }
                } catch (JSONException e) {
                    Snackbar s = Snackbar.make(activity.findViewById(R.id.appStatusLayout),
                            "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
                    s.setBackgroundTint(Color.parseColor("#100963"));
                    s.show();
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public final void onFailure(Call call, Throwable throwable) {
        ApplicationStatusActivity activity = this.activity;
        Dialog dialog = this.dialog;
        switch (mode) {
            case 0: {
                dialog.dismiss();
                AppUtils.showColored("#100963", Snackbar.make(activity.findViewById(R.id.appStatusLayout),
                        "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                break;
            }
            default: {
                dialog.dismiss();
                AppUtils.showColored("#100963", Snackbar.make(activity.findViewById(R.id.appStatusLayout),
                        "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                break;
            }
        }
    }
}
