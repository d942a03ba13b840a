/*
 * Runs one HTTPS GET per holding number off the main thread and applies the verdict on the UI
 * thread. The pre- and post-execute steps toggle the progress view that mode picks. doInBackground
 * keeps the number in holdingNo so the result handler and any retry reuse it, and returns the raw
 * body or null. Retry counts live on the activity, so they outlast each retry's new task and are
 * shared by every check of the same mode. Mode 0 picks the GMC fields; any other value picks the
 * ULB ones.
 */
package app.nsc.ui;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONObject;
import org.torviren.apdclportal.nscService.ConsDetailsActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import app.callback.DialogActionRunnable;

/**
 * Checks a holding number with the property-tax service (mode 0 GMC, mode 1 ULB). A known number
 * gets the check mark and is kept; an unknown one is marked on the field and blocks Continue
 * (DialogActionRunnable 11 / 12). When the service cannot be reached the check is tried up to
 * three times, after which the form may continue unchecked.
 */
public final class PropertyTaxFetchTask extends AsyncTask<String, Void, String> {
    /**
     * Query parameters holdingNo and type are appended per request in doInBackground.
     */
    public static final String VALIDATE_URL = "https://gmcpropertytax.com/ptax/Validate_Holding_no";

    public final ConsDetailsActivity activity;
    public final int mode;
    /**
     * Written on the background thread and read in onPostExecute; AsyncTask orders those steps, so
     * the read sees the value.
     */
    public String holdingNo;

    public PropertyTaxFetchTask(ConsDetailsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected void onPreExecute() {
        (mode == 0 ? activity.holdingProgress : activity.holdingUlbProgress).setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(String... args) {
        // Only the first argument is used; a call with no argument throws here, before the try.
        holdingNo = args[0];
        try {
            // Encoding keeps spaces and symbols from breaking the query, e.g. "12/A 3" is sent as
            // "12%2FA+3".
            HttpsURLConnection connection = (HttpsURLConnection) new java.net.URL(VALIDATE_URL
                    + "?holdingNo=" + URLEncoder.encode(holdingNo, StandardCharsets.UTF_8)
                    + "&type=" + (mode == 0 ? "GMC" : "ULB")).openConnection();
            // Connect allows 5 s and each read 10 s; a timeout throws and is reported as null,
            // like any other failure.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            // getInputStream throws for HTTP error statuses, so those also end as null; lines are
            // joined without separators, which is harmless for JSON.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                return result.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        (mode == 0 ? activity.holdingProgress : activity.holdingUlbProgress).setVisibility(View.GONE);
        boolean valid;
        try {
            // A null result, or a body without a "status" string, lands in the catch and is
            // retried like a network failure; any status other than "valid" is a rejection, not a
            // retry.
            valid = new JSONObject(result).getString("status").equals("valid");
        } catch (Exception e) {
            // Pre-increment: failures give 1, 2, 3, so retries start only after the first two and
            // at most three requests are made.
            int tries = mode == 0 ? ++activity.holdingRetryCount : ++activity.holdingUlbRetryCount;
            if (tries < 3) {
                // A new task is needed because an AsyncTask runs once; its onPreExecute shows the
                // progress view again.
                new PropertyTaxFetchTask(activity, mode).execute(holdingNo);
            }
            // Returning leaves the check icon, stored number and Continue as they were.
            return;
        }
        if (valid) {
            if (mode == 0) {
                // The number is stored only on a "valid" answer.
                activity.holdingNoGmc = holdingNo;
                activity.validateHoldingIcon.setVisibility(View.VISIBLE);
            } else {
                activity.holdingNoUlbValue = holdingNo;
                activity.validateHoldingUlbIcon.setVisibility(View.VISIBLE);
            }
            activity.continueButton.setEnabled(true);
        } else {
            (mode == 0 ? activity.holdingNoEditText : activity.holdingNoUlbEditText).setError("Invalid Holding No");
            // onPostExecute already runs on the UI thread, so the runnable runs at once; code 11
            // is passed for GMC and 12 for ULB, with this task.
            activity.runOnUiThread(new DialogActionRunnable(mode == 0 ? 11 : 12, this));
        }
    }
}
