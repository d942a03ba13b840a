/*
 * Handles the replies of two OkHttp requests, chosen by kind. Kind 10 turns a JSON list of
 * consumer numbers into a spinner adapter; any other kind turns the registration reply into a
 * result dialog. Both callbacks run off the main thread, so every result is posted to the screen
 * with runOnUiThread through a small runnable that gets this object and a code. For kind 10 the
 * error codes are 0 for a failed call, 1 for a "failure" message and 2 for an unreadable reply.
 */
package app.installation;

import android.widget.ArrayAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tasks.UiAction;

import app.callback.ConsumerSelectErrorRunnable;
import app.callback.DialogActionRunnable;
import app.nsc.ui.ApplicationResultTask;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.changeProcessService.CPSelectConsumerActivity;
import org.torviren.apdclportal.nscService.DocumentActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The OkHttp callbacks of two screens (kept by kind, as the app had them inside InstallationStore):
 * kind 10, the consumers of a mobile number for CPSelectConsumerActivity; kind 13, the new
 * connection's upload for DocumentActivity. holder is the screen, state its progress dialog.
 */
public final class RequestCallback implements okhttp3.Callback {
    public int kind;
    public Object state;
    public Object holder;

    public RequestCallback(Object holder, int kind, Object state) {
        this.kind = kind;
        this.holder = holder;
        this.state = state;
    }

    @Override
    public final void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
        okhttp3.ResponseBody responseBody = response.body();
        // Kind 10 reports to CPSelectConsumerActivity; every other kind reports to
        // DocumentActivity.
        switch (kind) {
            case 10:
                // string() reads and closes the whole body, so it can be called only once per
                // response.
                String responseBody1 = responseBody.string();
                try {
                    JSONObject jsonObject = new JSONObject(responseBody1);
                    // A "failure" message posts error 1 and stops here.
                    if (jsonObject.getString("message").equals("failure")) {
                        ((CPSelectConsumerActivity) (holder)).runOnUiThread(new ConsumerSelectErrorRunnable(this,1));
                        return;
                    }
                    // consList arrives as a string that holds a JSON array, so it is parsed a
                    // second time. For example, a two-element array gives a list of two strings in
                    // the same order.
                    String cons_list = jsonObject.getString("consList");
                    List<String> list = new ArrayList<>();
                    JSONArray consList = new JSONArray(cons_list);
                    for (int i = 0; i < consList.length(); i++) {
                        list.add(consList.getString(i));
                    }
                    // The adapter is built here on the callback thread and attached only on the UI
                    // thread, by UiAction code 8.
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(((CPSelectConsumerActivity) holder), R.layout.custom_spinner, list);
                    ((CPSelectConsumerActivity) holder).runOnUiThread(new UiAction(this, arrayAdapter, 8));
                    return;
                } catch (Exception e) {
                    ((CPSelectConsumerActivity) holder).runOnUiThread(new ConsumerSelectErrorRunnable(this,2));
                    return;
                }
            default:
                String responseBody2 = responseBody.string();
                try {
                    // A missing "message" key throws JSONException, which is reported to the
                    // screen like an unrecognised message.
                    JSONObject jsonObject = new JSONObject(responseBody2);
                    // The three known messages map to ApplicationResultTask codes 0, 1 and 2. Any
                    // other text gets the same dialog, code 13, as a parse error.
                    if (jsonObject.getString("message").equals("success")) {
                        ((DocumentActivity) (holder)).runOnUiThread(new ApplicationResultTask(this,jsonObject,0));
                        return;
                    } else if (jsonObject.getString("message").equals("rejected")) {
                        ((DocumentActivity) (holder)).runOnUiThread(new ApplicationResultTask(this, jsonObject,1));
                        return;
                    } else if (jsonObject.getString("message").equals("failure")) {
                        ((DocumentActivity) (holder)).runOnUiThread(new ApplicationResultTask(this, jsonObject,2));
                        return;
                    } else {
                        ((DocumentActivity) (holder)).runOnUiThread(new DialogActionRunnable(13, this));
                        return;
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    ((DocumentActivity) (holder)).runOnUiThread(new DialogActionRunnable(13, this));
                    return;
                }
        }
    }

    @Override
    public final void onFailure(okhttp3.Call call, IOException exception) {
        switch (kind) {
            case 10:
                // Both branches cancel the call before reporting. Kind 10 posts error 0; other
                // kinds hand the exception to UiAction code 9.
                call.cancel();
                ((CPSelectConsumerActivity) holder).runOnUiThread(new ConsumerSelectErrorRunnable(this,0));
                return;
            default:
                call.cancel();
                ((DocumentActivity) (holder)).runOnUiThread(new UiAction(this, exception, 9));
                return;
        }
    }
}
