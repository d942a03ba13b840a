/*
 * Loads the district and sub-division lists for GetSubDivisionActivity's two spinners with a raw
 * AsyncTask. Mode 0 sends a GET to baseUrl plus getAllDistricts and fills divisionSpinner. Any
 * other mode POSTs to getSubdiv with the district name from the first execute argument and fills
 * subDivisionSpinner. onPreExecute shows the progress dialog on the UI thread, fetchInBackground
 * runs on a worker thread and publishes progress text, and showFetchResult parses the reply as a
 * JSON array of strings. Any reply that is not such an array, including the failure text
 * fetchInBackground returns, sends the user to ErrorPageActivity and finishes the activity.
 */
package app.nsc.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.ArrayAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.nscService.GetSubDivisionActivity;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.json.JSONArray;

import app.callback.DialogActionRunnable;

public final class DocumentFetchTask extends AsyncTask {
    public final GetSubDivisionActivity activity;
    public final ProgressDialog progressDialog;
    /**
     * url and connection are reassigned by fetchInBackground on the worker thread. An AsyncTask
     * executes only once, so each fetch needs a new instance.
     */
    public URL url;
    public HttpsURLConnection connection;
    public final int mode;

    /**
     * Both modes route to fetchInBackground, which switches on mode itself. The cast needs the
     * execute arguments to arrive as an actual String[] array.
     */
    @Override
    public final Object doInBackground(Object[] objects) {
        switch (mode) {
            case 0:
                return fetchInBackground((String[]) objects);
            default:
                return fetchInBackground((String[]) objects);
        }
    }
    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0:
                showFetchResult((String) result);
                break;
            default:
                showFetchResult((String) result);
        }
    }
    /**
     * Runs on the UI thread before the worker starts, and only the initial message differs by
     * mode. setCancelable(false) keeps the dialog up until showFetchResult dismisses it.
     */
    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 0:
                super.onPreExecute();
                progressDialog.setMessage("......Fetching Divisions......");
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                progressDialog.getWindow().setGravity(Gravity.CENTER);
                progressDialog.show();
                break;
            default:
                super.onPreExecute();
                progressDialog.setMessage("......Fetching Sub-Division......");
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                progressDialog.getWindow().setGravity(Gravity.CENTER);
                progressDialog.show();
        }
    }

    @Override
    public final void onProgressUpdate(Object[] progress) {
        switch (mode) {
            case 0:
                showProgress((String[]) progress);
                break;
            default:
                showProgress((String[]) progress);
        }
    }
    public final String fetchInBackground(String... args) {
        String message = "Remote server connection failed";
        switch (mode) {
            case 0 : {
                try {
                    // Every failure path returns message, the fixed failure text, rather than
                    // null, so showFetchResult receives a String to parse.
                    url = new URL(activity.baseUrl + "getAllDistricts");
                    // Posts code 15 with this task to the UI thread before the first progress
                    // message.
                    activity.runOnUiThread(new DialogActionRunnable(15, this));
                    // progress values are passed as a String[] so onProgressUpdate can cast them
                    publishProgress(new String[]{"......Fetching all districts......"});
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return message;
                }
                try {
                    connection = (HttpsURLConnection) url.openConnection();
                    // Connection setup is limited to 5 seconds and each read to 10 seconds. The
                    // connection: close header asks the server not to keep the socket alive.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(10000);
                    connection.setRequestProperty("connection", "close");
                    connection.setRequestMethod("GET");
                    StringBuilder result = new StringBuilder();
                    // getInputStream throws for HTTP error statuses. The catch below turns that,
                    // and any other failure, into the failure message.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        publishProgress(new String[]{"......Checking server date......"});
                        // Lines are re-joined with newlines and the whole body is trimmed, so
                        // surrounding blank lines drop out but the JSON text is kept intact.
                        result.append(line).append("\n");
                    }

                    String data = result.toString().trim();
                    return data;
                } catch (Exception e) {
                    // any connection or read failure falls back to the failure message
                } finally {
                    // connection is still null if openConnection was never reached, hence the
                    // check before disconnecting.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return message;
            }
            default: {
                InputStream inputStream = null;
                try {
                    // The district name is URL-encoded as UTF-8, so "East Zone" becomes
                    // "East+Zone". args must hold at least one element, or args[0] throws before
                    // any request is made.
                    url = new URL(activity.baseUrl + "getSubdiv?districtName=" + java.net.URLEncoder.encode(args[0], java.nio.charset.StandardCharsets.UTF_8));
                    // Posts code 14 with this task to the UI thread.
                    activity.runOnUiThread(new DialogActionRunnable(14, this));
                    publishProgress(new String[]{"......Fetching sub-divisions......"});
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return message;
                }
                try {
                    connection = (HttpsURLConnection) url.openConnection();
                    connection.setReadTimeout(10000);
                    connection.setConnectTimeout(5000);
                    connection.setRequestProperty("connection", "close");
                    // The request is a POST with the district carried only in the query string;
                    // setDoOutput is set but no body is written.
                    connection.setRequestMethod("POST");
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.connect();
                } catch (IOException e) {
                    e.printStackTrace();
                    return message;
                }
                try {
                    int responseCode = connection.getResponseCode();
                    // Only a 200 status returns the body. A 404 returns a fixed sentence and any
                    // other status falls through to the failure message, and neither text parses
                    // as a JSON array in showFetchResult.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        inputStream = connection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder result = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            result.append(line).append("\n");
                        }
                        String data = result.toString().trim();
                        return data;
                    } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                        return "No statement found for this consumer number in this period";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Disconnect runs on every exit from this block, including the returns inside
                    // it.
                    connection.disconnect();
                }
                return message;
            }
        }
    }
    /**
     * Runs on the UI thread through onProgressUpdate and replaces the dialog text with the first
     * published string.
     */
    public final void showProgress(String... progress) {
        switch (mode) {
            case 0:
                progressDialog.setMessage(progress[0]);
                progressDialog.show();
                break;
            default:
                progressDialog.setMessage(progress[0]);
                progressDialog.show();
        }
    }
    /**
     * Runs on the UI thread after the fetch. The dialog is dismissed before parsing, so it is gone
     * even when parsing fails.
     */
    public final void showFetchResult(String result) {
        switch (mode) {
            case 0: {
                super.onPostExecute(result);
                progressDialog.dismiss();
                ArrayList<String> spinnerArray = new ArrayList<String>();
                try {
                    // JSONArray.getString turns each element into text, so ["A","B"] gives two
                    // spinner rows. The failure message is not a JSON array and throws here.
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        spinnerArray.add(jsonArray.getString(i));
                    }
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(activity.getApplicationContext(), R.layout.custom_spinner, spinnerArray);
                    activity.divisionSpinner.setAdapter(spinnerArrayAdapter);
                } catch (Exception e) {
                    // Any exception, including one from a null or non-array result, opens
                    // ErrorPageActivity with title and msg extras and finishes this activity.
                    Intent intent = new Intent(activity, ErrorPageActivity.class);
                    intent.putExtra("title", "GetSubDivisionActivity");
                    intent.putExtra("msg", "server");
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            } default:
            {
                super.onPostExecute(result);
                progressDialog.dismiss();
                ArrayList<String> spinnerArray = new ArrayList<String>();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        spinnerArray.add(jsonArray.getString(i));
                    }
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(activity.getApplicationContext(), R.layout.custom_spinner, spinnerArray);
                    activity.subDivisionSpinner.setAdapter(spinnerArrayAdapter);
                } catch (Exception e) {
                    Intent intent = new Intent(activity, ErrorPageActivity.class);
                    intent.putExtra("title", "GetSubDivisionActivity");
                    intent.putExtra("msg", "server");
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            }
        }
    }
    /**
     * Both branches do the same work. The dialog is created here against the activity, and url
     * stays null until fetchInBackground builds it.
     */
    public DocumentFetchTask(GetSubDivisionActivity activity, int mode) {
        this.mode = mode;
        switch (mode) {
            case 0 :
                this.activity = activity;
                this.progressDialog = new ProgressDialog(activity);
                this.url = null;
                break;
            default:
                this.activity = activity;
                this.progressDialog = new ProgressDialog(activity);
                this.url = null;
        }
    }
}
