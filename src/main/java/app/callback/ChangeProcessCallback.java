package app.callback;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.ResponseBody;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.torviren.apdclportal.changeProcessService.ChangeProcessConsDetailsActivity;
import org.torviren.apdclportal.utility.AvailabilityCheck;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP callback for submissions from ChangeProcessConsDetailsActivity. Tag 0 handles a category
 * change and any other tag a load change. UI work is posted with runOnUiThread.
 */
public final class ChangeProcessCallback implements Callback {
    public final int tag;
    public final ChangeProcessConsDetailsActivity activity;
    public final ProgressDialog dialog;

    public ChangeProcessCallback(ChangeProcessConsDetailsActivity activity, ProgressDialog dialog, int tag) {
        this.tag = tag;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final int code = response.code();
        ResponseBody body = response.body();
        String mMessage = body.string();
        switch (tag) {
            case 0:
                // 403: request a new access token and handle the submission again after a delay
                if (String.valueOf(code).equals("403")) {
                    AvailabilityCheck.getAccessToken(activity);
                    // The Handler posts to the main Looper, as this runs on the HTTP thread. The
                    // 5000 ms delay is the only wait for the token
                    // request; its completion is not checked.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new ApplicationResultRunnable(this, 1), 5000L);
                } else {
                    // The dialog is dismissed before parsing, so a body that is not JSON gets
                    // logged and reported as an error.
                    dialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(mMessage);
                        // message is compared exactly. "success" and "rejected" pick the result
                        // dialog, and any other value is treated as an error. A missing message
                        // key throws JSONException and is logged and reported as an error.
                        if (jsonObject.getString("message").equals("success")) {
                            activity.runOnUiThread(new ApplicationResponseDialogRunnable(this, jsonObject, 0));
                        } else if (jsonObject.getString("message").equals("rejected")) {
                            activity.runOnUiThread(new ApplicationResponseDialogRunnable(this, jsonObject, 1));
                        } else {
                            activity.runOnUiThread(new ApplicationResultRunnable(this, 2));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        activity.runOnUiThread(new ApplicationResultRunnable(this, 2));
                    }
                }
                return;
            default:
                // Same flow for a load change. After a 403, the follow-up goes to
                // StatusUpdateRunnable with tag 1.
                if (String.valueOf(code).equals("403")) {
                    AvailabilityCheck.getAccessToken(activity);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new StatusUpdateRunnable(this, 1), 5000L);
                } else {
                    dialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(mMessage);
                        if (jsonObject.getString("message").equals("success")) {
                            activity.runOnUiThread(new ApplicationResultRunnable2(this, jsonObject, 0));
                        } else if (jsonObject.getString("message").equals("rejected")) {
                            activity.runOnUiThread(new ApplicationResultRunnable2(this, jsonObject, 1));
                        } else {
                            activity.runOnUiThread(new StatusUpdateRunnable(this, 2));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        activity.runOnUiThread(new StatusUpdateRunnable(this, 2));
                    }
                }
                return;
        }
    }

    @Override
    public void onFailure(Call call2, IOException e) {
        switch (tag) {
            case 0:
                // The call is cancelled before the failure is reported. Tag 0 reports through
                // ApplicationResultRunnable tag 0.
                call2.cancel();
                activity.runOnUiThread(new ApplicationResultRunnable(this, 0));
                return;
            default:
                call2.cancel();
                activity.runOnUiThread(new StatusUpdateRunnable(this, 0));
                return;
        }
    }
}
