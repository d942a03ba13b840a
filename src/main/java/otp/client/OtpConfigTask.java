/*
 * Fetches the OTP configuration in the background and applies it on the UI thread. doInBackground
 * delegates to fetchInBackground, which calls fetchResponse to POST the form-encoded params to a
 * fixed endpoint and returns the joined response body. onPostExecute parses that body as JSON,
 * copies the patterns into the shared DismissListener and calls its configure method, or else
 * shows an error toast. In every case the task ends by calling DismissListener.dismissWith with
 * the request tag and bytes it was built with.
 */
package otp.client;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import message.ErrorToast;

public final class OtpConfigTask
        extends AsyncTask {

    public final String logTag;
    public final Context context;
    public final DismissListener session;
    public final String url;
    public final String requestTag;
    public final byte[] requestBytes;
    /**
     * Form fields for the request body; when this is null or empty, the POST is sent with no body.
     */
    public HashMap params = null;

    public OtpConfigTask(DismissListener otpClientListener, Context context, HashMap hashMap, String tag, byte[] bytes) {
        logTag = OtpConfigTask.class.getName();
        session = otpClientListener;
        requestTag = tag;
        requestBytes = bytes;
        this.context = context;
        params = hashMap;
        url = "https://sdk.example/MercOnline/SDKController";
    }

    public final String fetchResponse()
            throws MalformedURLException {
        String response;
        // Builds a URL only to validate it. A malformed address throws here, outside the try, so
        // fetchInBackground catches it and returns null.
        new URL(response = this.url);
        StringBuilder exception = new StringBuilder();


        try {
            HttpURLConnection urlConnection;
            if (response.startsWith("https")) {
                urlConnection = (HttpsURLConnection) new URL(response).openConnection();
            } else {
                urlConnection = (HttpURLConnection) new URL(response).openConnection();
            }

            urlConnection.setRequestMethod("POST");
            // Connecting may take up to 15 s and reading up to 20 s; a timeout is caught below
            // like any other failure.
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            HashMap hashMap;
            if ((hashMap = params) != null) {
                response = "";
                // Pairs are built in HashMap iteration order, so field order is not fixed.
                // Example: {a=1, b=2} gives a=1&b=2&, and the trailing & is cut off before
                // writing.
                for (String str : (Set<String>) hashMap.keySet())
                    response += str + "=" + ((String) hashMap.get(str)) + "&";

                // The string is still empty here when the map has no entries, so nothing is
                // written.
                if (response.length() > 0) {

                    DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
                    try {
                        outputStream.writeBytes(response.substring(0, response.length() - 1));
                        outputStream.flush();
                    } finally {
                        outputStream.close();
                    }
                }
            }

            if (urlConnection.getResponseCode() != 200) {
                urlConnection.getResponseCode();
            }

            // Lines are joined with no separators. For an error status,
            // HttpURLConnection.getInputStream throws, and control goes to the catch.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            try {
                while ((response = bufferedReader.readLine()) != null)
                    exception.append(response);
            } finally {
                bufferedReader.close();
                urlConnection.disconnect();
            }

        } catch (Exception exception1) {
            // Any failure is printed and shown through an ErrorToast posted to the main looper,
            // because this code runs on the worker thread. The method still returns the text read
            // so far, which may be empty or partial.
            response = "connection issue:" + logTag + ":" + url +
                    " err msg:" + exception1.getMessage();
            System.err.println(response);
            Handler handler = new Handler(context.getMainLooper());
            handler.post(new ErrorToast(0, context, response));
        }


        return exception.toString();
    }

    @Override
    public final void onPostExecute(Object o) {
        DismissListener dismissListener = session;
        String s = (String) o;



        try {
            // An empty body fails to parse here and falls into the catch, which shows a toast
            // saying the key could not be validated.
            JSONObject jSONObject = new JSONObject(s);
            Toast toast;
            if (s != null) {
                if (jSONObject.has("otp_config")) {
                    JSONObject jSONObject1 = jSONObject.getJSONObject("otp_config");
                    // Both patterns are required; configLoaded is set and configure runs only when
                    // both are present.
                    if (jSONObject1.has("otp_pattern") && jSONObject1.has("button_label_pattern")) {
                        dismissListener.otpPattern = jSONObject1.getString("otp_pattern");
                        String str = dismissListener.otpPattern;
                        dismissListener.buttonLabelPattern = jSONObject1.getString("button_label_pattern");
                        dismissListener.configLoaded = true;
                        dismissListener.configure(dismissListener.activity);
                        if (jSONObject1.has("otp_string")) {
                            // otp_string is optional and is stored only when it is neither empty
                            // nor the literal text null.
                            boolean bl2 = !jSONObject1.getString("otp_string").equals("");
                            boolean bl3 = !jSONObject1.getString("otp_string").equals("null");
                            if (bl2 && bl3) {
                                dismissListener.otpString = jSONObject1.getString("otp_string");
                                String str2 = dismissListener.otpString;
                            }
                        }
                    } else {
                        String str = "bd_browser_key is invalid";
                        Log.e(dismissListener.logTag, str);
                        toast = Toast.makeText(dismissListener.activity, str, 1);
                        toast.show();
                    }
                } else {
                    String str4 = "bd_browser_key is invalid";
                    String str5 = str4;
                    // A non-blank errorMessage from the server replaces the default toast text; a
                    // blank one keeps the default.
                    if (jSONObject.has("errorMessage")) {
                        String str6 = jSONObject.getString("errorMessage");
                        if (str6 != null && !str6.trim().isEmpty()) {
                            str5 = str6;
                        }
                        Log.e(dismissListener.logTag, "Error in getting otp config. Message : " + jSONObject.getString("errorMessage"));
                    } else {
                        Log.e(dismissListener.logTag, "bd_browser_key is invalid");
                    }
                    toast = Toast.makeText(dismissListener.activity, str5, 1);
                    toast.show();
                }
            } else {
                String str = "bd_browser_key is invalid";
                Log.e(dismissListener.logTag, str);
                toast = Toast.makeText(dismissListener.activity, str, 1);
                toast.show();
            }
        } catch (Exception exception) {
            Log.e(dismissListener.logTag, "bd_browser_key could not be validated ", exception);
            Toast.makeText(dismissListener.activity, "bd_browser_key could not be validated ", 1).show();
        }
        // This runs after every branch, including the catch, so the session is dismissed whether
        // or not the config loaded.
        DismissListener.dismissWith(dismissListener, requestTag, requestBytes);
    }

    public final Object fetchInBackground(Object[] arrobject) {
        try {
            return this.fetchResponse();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    @Override
    public final Object doInBackground(Object[] arrobject) {
        return this.fetchInBackground(arrobject);
    }
}
