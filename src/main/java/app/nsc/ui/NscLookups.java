/*
 * Static helpers that NetworkTask calls in three steps: showProgress before the work, fetch on the
 * worker thread, then show on the main thread with fetch's text. The task's kind picks both the
 * URL in fetch and the screen and parsing in show. task.ref carries the progress dialog from the
 * first step to the last. A failed request comes back as null, and each kind handles that in its
 * own way, from an error page to a toast.
 */
package app.nsc.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;
import org.torviren.apdclportal.R;
import org.torviren.apdclportal.changeProcessService.CPSelectConsumerActivity;
import org.torviren.apdclportal.changeProcessService.ChangeProcessConsDetailsActivity;
import org.torviren.apdclportal.nscService.ApplicationList;
import org.torviren.apdclportal.nscService.ApplyLoadActivity;
import org.torviren.apdclportal.nscService.NSCPaymentProcessing;
import org.torviren.apdclportal.utility.ErrorPageActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import app.tiles.NetworkTask;

/**
 * The NetworkTask lookups of the new-connection and change screens. Kind 71: the tariff
 * categories of ApplyLoadActivity; kind 72: those of ChangeProcessConsDetailsActivity; kind 73: the
 * change applications of a mobile number for CPSelectConsumerActivity; kind 74: the payment
 * message of NSCPaymentProcessing. The categories come as a JSON array of
 * {code, name, minLoad, maxLoad}; a spinner item is "code-name".
 */
public final class NscLookups {

    /**
     * The class holds only static methods, so it is never instantiated.
     */
    private NscLookups() {
    }

    /**
     * Storing the dialog in task.ref is what lets show dismiss it later. The user cannot cancel
     * the dialog.
     */
    public static ProgressDialog showProgress(NetworkTask task, String message) {
        ProgressDialog dialog = new ProgressDialog(task.activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        task.ref = dialog;
        return dialog;
    }

    /** Runs on the worker thread; null when the lookup fails. */
    public static String fetch(NetworkTask task, String... args) {
        // Any exception, from a bad URL to a timeout or an HTTP error, is printed and turned into
        // null for show.
        try {
            switch (task.kind) {
                case 71:
                    return request(((ApplyLoadActivity) task.activity).baseUrl + "getCategoryList", null);
                case 72:
                    return request(((ChangeProcessConsDetailsActivity) task.activity).baseUrl + "getCategoryList", null);
                case 73: {
                    JSONObject body = new JSONObject();
                    // Kind 73 expects args in the order application number, application type,
                    // sub-division, and posts them as a JSON body.
                    body.put("applNo", args[0]);
                    body.put("applType", args[1]);
                    body.put("subDivision", args[2]);
                    return request("https://www.service.example/api/getCrmApplicationStatus", body.toString());
                }
                default:
                    // Every kind other than 71 to 73 fetches the payment message with a GET.
                    return request(((NSCPaymentProcessing) task.activity).billDeskMsgUrl, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Runs on the main thread with what fetch returned. */
    public static void show(NetworkTask task, String result) {
        // The instanceof test also skips a null ref, so show works when no dialog was shown.
        if (task.ref instanceof ProgressDialog) {
            ((ProgressDialog) task.ref).dismiss();
        }
        switch (task.kind) {
            case 71: {
                ApplyLoadActivity activity = (ApplyLoadActivity) task.activity;
                ArrayList<String> items = new ArrayList<>();
                try {
                    JSONArray categories = new JSONArray(result);
                    for (int i = 0; i < categories.length(); i++) {
                        JSONObject category = categories.getJSONObject(i);
                        // Each item is "code-name": for example, code "LT1" and name "Domestic"
                        // give "LT1-Domestic". Both maps are keyed by that whole item.
                        String item = category.getString("code") + "-" + category.getString("name");
                        items.add(item);
                        // loadMap takes the category's minimum load and categoryMap its maximum.
                        activity.loadMap.put(item, category.getDouble("minLoad"));
                        activity.categoryMap.put(item, category.getDouble("maxLoad"));
                    }
                } catch (Exception e) {
                    // A parse failure opens the error page, and the maps keep any entries put
                    // before the failing element.
                    showError(task, "ApplyLoadActivity");
                    return;
                }
                activity.categorySpinner.setAdapter(new ArrayAdapter<>(activity, R.layout.custom_spinner, items));
                return;
            }
            case 72: {
                ChangeProcessConsDetailsActivity activity = (ChangeProcessConsDetailsActivity) task.activity;
                ArrayList<String> items = new ArrayList<>();
                try {
                    JSONArray categories = new JSONArray(result);
                    for (int i = 0; i < categories.length(); i++) {
                        JSONObject category = categories.getJSONObject(i);
                        // Here the maps are keyed by the trimmed code alone, not by the spinner
                        // item. That is the key LoadTextWatcher looks up with currCatCode.trim().
                        String code = category.getString("code").trim();
                        items.add(code + "-" + category.getString("name"));
                        activity.entryMap.put(code, category.getDouble("minLoad"));
                        activity.valueMap.put(code, category.getDouble("maxLoad"));
                    }
                } catch (Exception e) {
                    showError(task, "ChangeProcessConsDetailsActivity");
                    return;
                }
                // itemList is appended to, not replaced, so running this lookup twice doubles its
                // entries.
                activity.itemList.addAll(items);
                activity.categorySpinner.setAdapter(new ArrayAdapter<>(activity, R.layout.custom_spinner, items));
                // Both spinners get the same items but separate adapters.
                activity.categorySpinnerChange.setAdapter(new ArrayAdapter<>(activity, R.layout.custom_spinner, items));
                return;
            }
            case 73: {
                CPSelectConsumerActivity activity = (CPSelectConsumerActivity) task.activity;
                try {
                    JSONArray applications = new JSONArray(result);
                    // An empty array shows a toast and stays on the screen.
                    if (applications.length() == 0) {
                        Toast.makeText(activity.getBaseContext(), "No Application Found", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ArrayList<String> applNoList = new ArrayList<>();
                    ArrayList<String> typeList = new ArrayList<>();
                    for (int i = 0; i < applications.length(); i++) {
                        applNoList.add(applications.getJSONObject(i).getString("applNo"));
                        typeList.add(applications.getJSONObject(i).getString("changeType"));
                    }
                    Intent intent = new Intent(activity, ApplicationList.class);
                    intent.putExtra("applNo", applNoList);
                    intent.putExtra("typeList", typeList);
                    // The first three characters of the chosen consumer item are sent as the
                    // sub-division. A shorter item throws and ends in the catch's toast.
                    intent.putExtra("sub", activity.consumerSpinner.getSelectedItem().toString().substring(0, 3));
                    intent.putExtra("cType", "CPS");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(activity.getBaseContext(), "Oops! Something went wrong! Please check your internet connectivity and retry!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                NSCPaymentProcessing activity = (NSCPaymentProcessing) task.activity;
                // A null from fetch, or an empty reply, closes the payment screen after the toast.
                if (result == null || result.isEmpty()) {
                    Toast.makeText(activity.getBaseContext(), "Unable to start the payment! Please try again.", Toast.LENGTH_SHORT).show();
                    activity.finish();
                    return;
                }
                activity.paymentMsg = result;
                activity.startPayment();
            }
        }
    }

    /**
     * Opens the error page with the given title and "server" as its message, then closes the
     * failing screen so Back does not return to it.
     */
    private static void showError(NetworkTask task, String title) {
        Intent intent = new Intent(task.activity, ErrorPageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("msg", "server");
        task.activity.startActivity(intent);
        task.activity.finish();
    }

    /** GET the url, or POST the JSON body to it; the answer's text. The other lookups of NetworkTask use it too. */
    public static String request(String url, String jsonBody) throws Exception {
        // The cast requires an https URL; openConnection on a plain http URL returns a different
        // connection type, and the cast throws.
        HttpsURLConnection connection = (HttpsURLConnection) new java.net.URL(url).openConnection();
        // Waits up to 5 seconds to connect and 10 seconds between reads.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        // A null body keeps the default GET; otherwise the JSON is written as a UTF-8 POST body.
        if (jsonBody != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
            }
        }
        StringBuilder result = new StringBuilder();
        // For an error status such as 404 or 500, getInputStream throws, so fetch returns null.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with "\n", and the final trim removes the trailing one: for
                // example, lines "a" and "b" give "a\nb".
                result.append(line).append("\n");
            }
        }
        return result.toString().trim();
    }
}
