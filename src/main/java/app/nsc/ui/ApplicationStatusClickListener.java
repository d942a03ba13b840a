/*
 * Starts a status lookup for one row of the application list when its view button is tapped. It
 * checks the network, reads the application number from the row's text view, and reads the type
 * and sub-division from the adapter's item at the stored position. It then shows a progress dialog
 * and sends those three values through a lenient Gson service built on the adapter's base URL. The
 * reply goes to an ApiCallback with mode 9, which receives the adapter and the dialog.
 */
package app.nsc.ui;

import android.app.ProgressDialog;
import android.util.ArrayMap;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.callback.ApiCallback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

import org.torviren.apdclportal.nscService.GetSubDivisionActivity;
import org.torviren.apdclportal.utility.ServiceApi;

import retrofit2.Call;
import retrofit2.Retrofit;

public final class ApplicationStatusClickListener implements View.OnClickListener {
    public final ApplicationListAdapter adapter;
    public final TextView applNoView;
    public final int position;

    public ApplicationStatusClickListener(ApplicationListAdapter adapter, TextView applNoView, int position) {
        this.adapter = adapter;
        this.applNoView = applNoView;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ApplicationListAdapter adapter = this.adapter;
        // When offline, the request is never built and no dialog appears.
        if (!GetSubDivisionActivity.isNetworkAvailable(adapter.context)) {
            AppUtils.showColored("#100963", Snackbar.make(adapter.listLayout, "No internet connection available", Snackbar.LENGTH_SHORT));
            return;
        }
        // The number is taken from the displayed text rather than the item, so it is whatever
        // getView wrote into this row.
        String applNo = applNoView.getText().toString();
        ApplicationItem applicationItem = (ApplicationItem) adapter.items.get(position);
        String applicationType = applicationItem.applicationType;
        ApplicationItem applicationItem2 = (ApplicationItem) adapter.items.get(position);
        String subDivision = applicationItem2.subDivision;
        final ProgressDialog dialog = ProgressDialog.show
                (adapter.getContext(), "Getting application details...", "Please wait...", false, true);
        // FLAG_NOT_TOUCHABLE makes the dialog window ignore touch events, which pass to the window
        // behind it.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        dialog.show();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("applNo", applNo);
        params.put("applType", applicationType);
        params.put("subDivision", subDivision);
        // Lenient parsing accepts JSON that strict Gson would reject.
        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit.Builder builder1 = new Retrofit.Builder();
        ServiceApi serviceApi = (ServiceApi) AppUtils.createService(builder1, adapter.baseUrl, gson);
        try {
            Call call = serviceApi.getCrmApplicationStatus(params);
            // enqueue runs the request off the main thread, and the callback is handed the dialog
            // so it can close it.
            call.enqueue(new ApiCallback(adapter, dialog, 9));
        } catch (Exception e) {
            dialog.dismiss();
            e.printStackTrace();
            AppUtils.showColored("#100963", Snackbar.make(adapter.listLayout,
                    "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));
        }
    }
}
