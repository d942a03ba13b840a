/*
 * Handles taps on the change-process dashboard. Action 0 asks the server for application status,
 * and any other action opens ChangeLSActivity with the mobile and consumer numbers. Both paths
 * first check connectivity and stop with a snackbar when offline. The status query sends the
 * mobile number and the first three characters of the consumer number. It shows a progress dialog
 * and hands that dialog to an ApiCallback, which receives the reply asynchronously.
 */
package app.callback;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.google.android.material.snackbar.Snackbar;

import app.util.AppUtils;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.changeProcessService.ChangeLSActivity;
import org.torviren.apdclportal.changeProcessService.ChangeProcessDashboard;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;
import org.torviren.apdclportal.utility.ServiceApi;

import retrofit2.Retrofit;

public final class DashboardClickListener implements View.OnClickListener {

    /**
     * Screen that owns the views, the identifiers and the base URL that every branch reads.
     */
    public final ChangeProcessDashboard dashboard;

    public DashboardClickListener(
            ChangeProcessDashboard changeProcessDashboard,
            int actionId
    ){
        this.actionId = actionId;
        this.dashboard = changeProcessDashboard;
    }

    /**
     * 0 selects the status query; every other value opens the ChangeLSActivity screen.
     */
    public final int actionId;

    @Override
    public void onClick(View v) {

        switch (actionId){
            case 0:
                if (!GetSubDivisionActivity.isNetworkAvailable(dashboard)) {
                    AppUtils.showWithColor("#100963",
                            Snackbar.make(dashboard.findViewById(R.id.cpDashCL), "No internet connection available", Snackbar.LENGTH_SHORT));
                    return;
                }
                // The mobile number is what gets sent as the application number.
                String userId = dashboard.mobileNo;
                // The sub-division is the leading three characters, so consumer number
                // "0421234567" gives "042". A number shorter than three characters throws here,
                // before any dialog is shown.
                String subDiv = dashboard.consumerNumber.substring(0, 3);
                // The last argument makes the dialog cancelable with the back key.
                ProgressDialog progressDialog = ProgressDialog.show(dashboard, "Getting application details...", "Please wait...", false, true);
                // Block touches on the dialog window while the request runs
                progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressDialog.show();
                ArrayMap<String, String> optionsMap = new ArrayMap<>();
                optionsMap.put("applNo", userId);
                optionsMap.put("applType", "CPS");
                optionsMap.put("subDivision", subDiv);
                // Lenient parsing lets Gson accept JSON that strict mode would reject.
                Gson gson = new GsonBuilder().setLenient().create();
                ServiceApi api = (ServiceApi) AppUtils.createApi(new Retrofit.Builder(), dashboard.baseUrl, gson);
                // enqueue returns at once and leaves the dialog showing. The catch covers only
                // failures raised while the call is created or queued; Retrofit delivers network
                // errors to the callback instead.
                try {
                    api.getCrmApplicationStatus(optionsMap)
                            .enqueue(new ApiCallback(dashboard, progressDialog, 1));
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                    AppUtils.showWithColor("#100963",
                            Snackbar.make(dashboard.findViewById(R.id.cpDashCL), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
                }
                break;
            default:
                if (!GetSubDivisionActivity.isNetworkAvailable(dashboard)) {
                    AppUtils.showWithColor("#100963",
                            Snackbar.make(dashboard.findViewById(R.id.cpDashCL), "No internet connection available", Snackbar.LENGTH_SHORT));
                    return;
                }
                Intent intent = new Intent(dashboard, ChangeLSActivity.class);
                intent.putExtra("mobileNo", dashboard.mobileNo);
                intent.putExtra("consNo", dashboard.consumerNumber);
                dashboard.startActivity(intent);
        }

    }
}
