/*
 * Collects a six-character one-time code in six separate fields, checks it with the server, and
 * then submits the new-connection application gathered by earlier screens. onCreate copies the
 * applicant's answers and document file paths from the launching Intent into fields. It also wires
 * text watchers that move focus from one digit field to the next. The submit handler joins the
 * digits and starts doOTPFinal; only a "VALID" reply leads to uploadData, which builds one
 * multipart form with the document files and posts it with OkHttp. The submit button stays
 * disabled while this chain runs and is re-enabled on its failure paths. A separate resend link
 * runs generateOTPAgainFinal, and countOTP tracks whether that has already succeeded.
 */
package org.torviren.apdclportal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.torviren.apdclportal.nscService.NSCDashboardActivity;

public class OTPInput extends AppCompatActivity {

    /**
     * Applicant answers copied from the launching Intent in onCreate; uploadData sends them as
     * form fields, and mobileNo is also the key for both OTP requests.
     */
    public String Circle, SD, sdCode, category, categoryCode, load, name, fName, connectionType, gstn, hNo, byLane, road, area, village, po, ps, pin, mobileNo, email, adhaar, pan, isOwner, isPole, isConnection, isDue;
    String idPath, addressPath, idLand, testPath, photoPath;
    /**
     * Paths of the document files picked on earlier screens; uploadData wraps each in a File and
     * attaches it, using the path string itself as the part's filename.
     */
    String idPathFinal, addressPathFinal, idLandFinal, testPathFinal, photoPathFinal;
    /**
     * Display labels of the chosen document types, which uploadData maps to the short codes sent
     * in the form, such as "Passport" to "passport".
     */
    String docIdentity, docAddress, docLand;
    /**
     * An empty noOfDays is sent as "0"; NOCPathFinal is an optional file path that is attached
     * only when it is not empty.
     */
    String noOfDays, existingNo, existingLoad, NOCPathFinal;
    /**
     * Text of each of the six digit fields, read fresh on submit and joined in field order into
     * otpFinal.
     */
    String otp11, otp12, otp13, otp14, otp15, otp16;
    String userId1;
    String testtest;
    /**
     * Flags used as booleans (0 or 1) by the text watchers: otpNEntered records that field N
     * changed while focused, and otpNEmpty records that it was blank after its last change.
     * countOTP counts successful resends.
     */
    int otp2Entered, otp3Entered, otp4Entered, otp5Entered, otp6Entered, otp1Empty, otp2Empty, otp3Empty, otp4Empty, otp5Empty, otp6Empty, countOTP, spareFlag;
    /**
     * otpFinal holds the joined code that is sent for validation.
     */
    String otpFinal, responseOTP;
    /**
     * Timeouts in milliseconds for the two HttpsURLConnection requests: 5 s to connect and 10 s
     * per read. The final upload uses its own 30-second OkHttp limits instead.
     */
    public static final int CONNECTION_TIMEOUT = 5000;
    public static final int READ_TIMEOUT = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpinput);

        Intent intentInput = getIntent();
        Circle = intentInput.getStringExtra("Circle");
        SD = intentInput.getStringExtra("SD");
        sdCode = intentInput.getStringExtra("sdCode");
        category = intentInput.getStringExtra("category");
        categoryCode = intentInput.getStringExtra("categoryCode");
        load = intentInput.getStringExtra("load");
        name = intentInput.getStringExtra("name");
        fName = intentInput.getStringExtra("fName");
        connectionType = intentInput.getStringExtra("connectionType");
        gstn = intentInput.getStringExtra("gstn");
        hNo = intentInput.getStringExtra("hNo");
        // The extra key is "byeLane" while the field is byLane, so the sender must use that exact
        // key.
        byLane = intentInput.getStringExtra("byeLane");
        road = intentInput.getStringExtra("road");
        area = intentInput.getStringExtra("area");
        village = intentInput.getStringExtra("village");
        po = intentInput.getStringExtra("po");
        ps = intentInput.getStringExtra("ps");
        pin = intentInput.getStringExtra("pin");
        mobileNo = intentInput.getStringExtra("mobileNo");
        email = intentInput.getStringExtra("email");
        adhaar = intentInput.getStringExtra("adhaar");
        pan = intentInput.getStringExtra("pan");
        isOwner = intentInput.getStringExtra("isOwner");
        isPole = intentInput.getStringExtra("isPole");
        isConnection = intentInput.getStringExtra("isConnection");
        isDue = intentInput.getStringExtra("isDue");

        // File paths for the identity, address, land, test report and photo documents; uploadData
        // turns each into a File part of the upload.
        idPathFinal = intentInput.getStringExtra("idPathFinal");
        addressPathFinal = intentInput.getStringExtra("addressPathFinal");
        idLandFinal = intentInput.getStringExtra("idLandFinal");
        testPathFinal = intentInput.getStringExtra("testPathFinal");
        photoPathFinal = intentInput.getStringExtra("photoPathFinal");

        docIdentity = intentInput.getStringExtra("docIdentity");
        docAddress = intentInput.getStringExtra("docAddress");
        docLand = intentInput.getStringExtra("docLand");
        NOCPathFinal = intentInput.getStringExtra("NOCPathFinal");

        noOfDays = intentInput.getStringExtra("noOfDays");
        existingNo = intentInput.getStringExtra("existingNo");
        existingLoad = intentInput.getStringExtra("existingLoad");

        // Every flag starts at 0, so fields two to five advance focus only after their own
        // onTextChanged has seen them change while focused.
        otp2Entered = 0;
        otp3Entered = 0;
        otp4Entered = 0;
        otp5Entered = 0;
        otp6Entered = 0;
        otp1Empty = 0;
        otp2Empty = 0;
        otp3Empty = 0;
        otp4Empty = 0;
        otp5Empty = 0;
        otp6Empty = 0;
        spareFlag = 0;

        countOTP = 0;

        // The resend link allows one successful regeneration. countOTP becomes 1 only when the
        // server answers "success", so failed attempts can be retried; once it is 1, every further
        // tap just shows the toast.
        TextView txtOTP = (TextView) findViewById(R.id.txtResend);
        txtOTP.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (countOTP == 1) {
                    Toast.makeText(getBaseContext(), "OTP Regeneration can be done only once!", Toast.LENGTH_SHORT).show();
                } else {
                    generateAgainOTP(mobileNo);
                }
            }
        });

        // Field one advances focus to field two whenever its text becomes non-empty, with no focus
        // or flag check, unlike the fields after it.
        final EditText etOTP1 = (EditText) findViewById(R.id.otp1);
        final EditText etOTP2 = (EditText) findViewById(R.id.otp2);
        etOTP1.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // After any change, otp1Empty is set from the current text and a non-empty field hands
            // focus to field two; deleting the character leaves focus where it is.
            public void afterTextChanged(Editable s) {
                String enteredOTPOne;
                EditText etssOTP1 = (EditText) findViewById(R.id.otp1);
                enteredOTPOne = etssOTP1.getText().toString();
                if (enteredOTPOne.equals("") || enteredOTPOne.equals(null))
                {
                    otp1Empty = 1;
                }
                else
                {
                    otp1Empty = 0;
                }

                if (otp1Empty == 0)
                {
                    EditText etssOTP2 = (EditText) findViewById(R.id.otp2);
                    etssOTP2.requestFocus();
                }

            }

        });

        final EditText etOTP3 = (EditText) findViewById(R.id.otp3);
        // Fields two to four share one pattern: onTextChanged sets otpNEntered once the field
        // changes while focused, and afterTextChanged moves focus to the next field only when that
        // flag is set and the field is not empty. The flag is never cleared, so after the first
        // focused edit any later non-empty change advances focus.
        etOTP2.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                EditText etssOTP2 = (EditText) findViewById(R.id.otp2);
                String enteredOTPTwo;
                enteredOTPTwo = etssOTP2.getText().toString();
                // The hasFocus test means a change that arrives while another field is focused
                // does not set the flag.
                if (etssOTP2.hasFocus()) {
                    otp2Entered = 1;

                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                String enteredOTPTwo;
                EditText etssOTP2 = (EditText) findViewById(R.id.otp2);
                enteredOTPTwo = etssOTP2.getText().toString();
                if (enteredOTPTwo.equals("") || enteredOTPTwo.equals(null))
                {
                    otp2Empty = 1;
                }
                else
                {
                    otp2Empty = 0;
                }


                // Example: the user types 4 into focused field two; onTextChanged sets otp2Entered
                // to 1, afterTextChanged finds "4" so otp2Empty is 0, and focus moves to field
                // three.
                if (otp2Entered == 1 && otp2Empty == 0)
                {
                    EditText etssOTP3 = (EditText) findViewById(R.id.otp3);
                    etssOTP3.requestFocus();
                }

            }
        });

        final EditText etOTP4 = (EditText) findViewById(R.id.otp4);
        // Same flag-and-advance pattern as field two, handing focus to field four.
        etOTP3.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                EditText etssOTP3 = (EditText) findViewById(R.id.otp3);
                String enteredOTPThree;
                enteredOTPThree = etssOTP3.getText().toString();

                if (etssOTP3.hasFocus()) {
                    otp3Entered = 1;

                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                String enteredOTPThree;
                EditText etssOTP3 = (EditText) findViewById(R.id.otp3);
                enteredOTPThree = etssOTP3.getText().toString();
                if (enteredOTPThree.equals("") || enteredOTPThree.equals(null))
                {
                    otp3Empty = 1;
                }
                else
                {
                    otp3Empty = 0;
                }

                if (otp3Entered == 1 && otp3Empty == 0)
                {

                    EditText etssOTP4 = (EditText) findViewById(R.id.otp4);
                    etssOTP4.requestFocus();
                }

            }
        });

        final EditText etOTP5 = (EditText) findViewById(R.id.otp5);
        // Same pattern again, handing focus to field five.
        etOTP4.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                EditText etssOTP4 = (EditText) findViewById(R.id.otp4);
                String enteredOTPFour;
                enteredOTPFour = etssOTP4.getText().toString();

                if (etssOTP4.hasFocus()) {
                    otp4Entered = 1;

                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                String enteredOTPFour;
                EditText etssOTP4 = (EditText) findViewById(R.id.otp4);
                enteredOTPFour = etssOTP4.getText().toString();
                if (enteredOTPFour.equals("") || enteredOTPFour.equals(null))
                {
                    otp4Empty = 1;
                }
                else
                {
                    otp4Empty = 0;
                }

                if (otp4Entered == 1 && otp4Empty == 0)
                {
                    EditText etssOTP5 = (EditText) findViewById(R.id.otp5);
                    etssOTP5.requestFocus();
                }

            }
        });

        // Field five sets its flag only when the focused text is also non-empty, so a focused
        // deletion alone does not set it. afterTextChanged then moves focus to field six, which
        // has no watcher, so focus stays there.
        etOTP5.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                EditText etssOTP5 = (EditText) findViewById(R.id.otp5);
                String enteredOTPFive = etssOTP5.getText().toString();


                if (etssOTP5.hasFocus() && !enteredOTPFive.equals("") && !enteredOTPFive.equals(null)) {
                    otp5Entered = 1;
                }


            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {

                String enteredOTPFive;
                EditText etssOTP5 = (EditText) findViewById(R.id.otp5);
                enteredOTPFive = etssOTP5.getText().toString();
                if (enteredOTPFive.equals("") || enteredOTPFive.equals(null))
                {
                    otp5Empty = 1;
                }
                else
                {
                    otp5Empty = 0;
                }

                if (otp5Entered == 1 && otp5Empty == 0)
                {
                    EditText etssOTP6 = (EditText) findViewById(R.id.otp6);
                    etssOTP6.requestFocus();
                }
            }
        });

    }

    /**
     * Takes a View in the form of a click handler. It reads all six fields directly instead of
     * using the watcher flags, so focus behaviour has no effect on what is submitted.
     */
    public void inputOTP(View v)
    {
        Button buttonSubOTP = (Button) findViewById(R.id.submitOTP);
        // The button is disabled to stop a second submission while one is in flight. It is
        // re-enabled when a field is blank, validation does not end in "VALID", or the upload
        // cannot complete.
        buttonSubOTP.setEnabled(false);

        EditText etOTP1, etOTP2, etOTP3, etOTP4, etOTP5, etOTP6;
        etOTP1 = (EditText) findViewById(R.id.otp1);
        etOTP2 = (EditText) findViewById(R.id.otp2);
        etOTP3 = (EditText) findViewById(R.id.otp3);
        etOTP4 = (EditText) findViewById(R.id.otp4);
        etOTP5 = (EditText) findViewById(R.id.otp5);
        etOTP6 = (EditText) findViewById(R.id.otp6);

        otp11 = etOTP1.getText().toString();
        otp12 = etOTP2.getText().toString();
        otp13 = etOTP3.getText().toString();
        otp14 = etOTP4.getText().toString();
        otp15 = etOTP5.getText().toString();
        otp16 = etOTP6.getText().toString();



        //        Check Blanks

        if (!otp11.equals("") && !otp11.equals(null) && !otp12.equals("") && !otp12.equals(null) && !otp13.equals("") && !otp13.equals(null) && !otp14.equals("") && !otp14.equals(null) && !otp15.equals("") && !otp15.equals(null) && !otp16.equals("") && !otp16.equals(null))
        {
            // Each field's whole text is joined in order; for example, fields holding 1, 2, 3, 4,
            // 5 and 6 give "123456". The result has six characters only when every field holds
            // exactly one.
            otpFinal = otp11 + otp12 + otp13 + otp14 + otp15 + otp16;
            doOTP(mobileNo, otpFinal);
        }
        else
        {
            Toast.makeText(getBaseContext(), "OTP field cannot be left blank!", Toast.LENGTH_SHORT).show();
            buttonSubOTP.setEnabled(true);
        }
    }

    /**
     * Starts the validation task with the mobile number and code as params[0] and params[1];
     * constructing the task also shows its progress dialog on the calling thread.
     */
    public void doOTP(String username, String otp)
    {
        new OTPInput.doOTPFinal().execute(username, otp);
    }

    /**
     * Posts the mobile number and code to the validation endpoint off the UI thread. It returns
     * the trimmed response body, or the fixed text "Remote Server connection failed" for any
     * failure, which onPostExecute tells apart from a JSON reply.
     */
    public class doOTPFinal extends AsyncTask<String, String, String> {
        URL url1 = null;
        HttpsURLConnection conn;
        /**
         * Because it is a field initializer, the dialog appears as soon as the task object is
         * constructed in doOTP, before execute runs. It is not indeterminate and is cancelable.
         */
        final ProgressDialog progressDialog = ProgressDialog.show(OTPInput.this, "Submitting OTP...",
                "Please wait...", false, true);

        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog window is flagged so that it receives no touch events itself.
            progressDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // publishProgress runs onProgressUpdate on the UI thread, which only shows the already
            // visible dialog again; the message text is not used.
            publishProgress("Submitting OTP. Please Wait...");

            try {
                url1 = new URL("https://portal.example/cbs/RestAPI/validateOtp");
            } catch (MalformedURLException e) {
                Log.d("Baal", e.toString());
                return "Remote Server connection failed";
            }

            try {
                conn = (HttpsURLConnection) url1.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // The parameters go form-encoded in the request body, not in the URL. The builder
                // percent-encodes the values, giving a body of the form
                // mobNo=<number>&otpNo=123456.
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("mobNo", params[0])
                        .appendQueryParameter("otpNo", params[1]);

                String query = builder.build().getEncodedQuery();
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();


                // Only HTTP 200 is read. Any other status, like an exception below, becomes the
                // same fixed failure text, so the caller sees one value for every network error.
                int response_code = conn.getResponseCode();
                if (response_code == HttpURLConnection.HTTP_OK) {
                    StringBuilder result = new StringBuilder();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;

                    while ((line = bufferedReader.readLine()) != null) {
                        // Lines are joined again with newlines and the whole is trimmed, so a JSON
                        // reply spread over several lines still parses.
                        result.append(line + "\n");
                    }
                    bufferedReader.close();

                    return (result.toString().trim());
                } else {
                    return "Remote Server connection failed";
                }

            } catch (Exception e) {
                Log.d("Baal1", e.toString());
                return "Remote Server connection failed";
            } finally {
                // The finally block disconnects on every exit from the try, including the early
                // returns.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        @Override
        protected void onProgressUpdate(String... messages) {
            super.onProgressUpdate();
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread with the result of doInBackground. The dialog is dismissed
            // first, so every branch below leaves it closed.
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.d("ResultString", result);
            try {
                // When doInBackground returned "Remote Server connection failed", that text is not
                // JSON, so the parse throws and the catch below shows a connection-failure toast
                // instead of the incorrect-OTP toast.
                JSONObject jObj = new JSONObject(result);

                // getString throws if the reply has no "message" key; that also lands in the catch
                // and shows the incorrect-OTP toast.
                String otpStr = jObj.getString("message");
                // The comparison is exact and case-sensitive: only "VALID" continues, and any
                // other message is treated as a wrong or expired code.
                if (otpStr.equals("VALID"))
                {
                    progressDialog.dismiss();
                    Toast.makeText(getBaseContext(), "Success!", Toast.LENGTH_SHORT).show();
                    // Validation passed, so the submit button stays disabled unless the upload
                    // cannot complete. Any exception thrown here on the UI thread is caught by the
                    // catch below.
                    uploadData();
                }
                else
                {
                    progressDialog.dismiss();
                    Toast.makeText(getBaseContext(), "Incorrect OTP submitted/OTP validity expired!", Toast.LENGTH_SHORT).show();
                    Button buttonSubOTP = (Button) findViewById(R.id.submitOTP);
                    buttonSubOTP.setEnabled(true);
                }
            }
            catch (Exception e) {
                Log.d("jonerrordt", e.toString());
                // Separates the fixed transport-failure text from a reply that was not JSON or
                // lacked the message key.
                if (result.equals("Remote Server connection failed")) {
                    Toast.makeText(getBaseContext(), "Unable to reach the server. Please retry!!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getBaseContext(), "Incorrect OTP submitted/OTP validity expired!", Toast.LENGTH_SHORT).show();
                }
                Button buttonSubOTP = (Button) findViewById(R.id.submitOTP);
                buttonSubOTP.setEnabled(true);
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Starts the resend task for the given mobile number; as with doOTP, the task's dialog is
     * shown as soon as the task is constructed.
     */
    public void generateAgainOTP(String username)
    {
        new OTPInput.generateOTPAgainFinal().execute(username);
    }
    /**
     * Uses the same request pattern as doOTPFinal but posts only mobNo to the regenerate endpoint.
     * Success shows no message and only increments countOTP, which the resend click handler
     * checks.
     */
    public class generateOTPAgainFinal extends AsyncTask<String, String, String> {
        URL url1 = null;
        HttpsURLConnection conn;
        final ProgressDialog progressDialog = ProgressDialog.show(OTPInput.this, "Regenerating OTP...",
                "Please wait...", false, true);

        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Regenerating OTP. Please Wait...");

            try {
                url1 = new URL("https://portal.example/cbs/RestAPI/reGenerateOtp");
            } catch (MalformedURLException e) {
                Log.d("Baal", e.toString());
                return "Remote Server connection failed";
            }

            try {
                conn = (HttpsURLConnection) url1.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("mobNo", params[0]);

                String query = builder.build().getEncodedQuery();
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();


                int response_code = conn.getResponseCode();
                if (response_code == HttpURLConnection.HTTP_OK) {
                    StringBuilder result = new StringBuilder();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;

                    while ((line = bufferedReader.readLine()) != null) {
                        result.append(line + "\n");
                    }
                    bufferedReader.close();

                    return (result.toString().trim());
                } else {
                    return "Remote Server connection failed";
                }

            } catch (Exception e) {
                Log.d("Baal1", e.toString());
                return "Remote Server connection failed";
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        @Override
        protected void onProgressUpdate(String... messages) {
            super.onProgressUpdate();
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                // A reply that is not JSON, including the fixed failure text, throws here and gets
                // the retry toast in the catch.
                JSONObject jObj = new JSONObject(result);

                String otpStr = jObj.getString("message");
                // The expected word here is lowercase "success", unlike the "VALID" answer from
                // validation.
                if (otpStr.equals("success"))
                {
                    countOTP++;
                }
                else
                {
                    Toast.makeText(getBaseContext(), "OTP Regeneration Unsuccessful! Please retry..", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e) {
                Log.d("jonerrordt", e.toString());
                Toast.makeText(getBaseContext(), "OTP Regeneration Unsuccessful! Please retry..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Toast.makeText(getBaseContext(), "This action is not permitted here..", Toast.LENGTH_SHORT).show();

    }

    /**
     * Called from doOTPFinal.onPostExecute on the UI thread after a successful validation. It maps
     * the collected answers to the form's field names and codes, builds one multipart body with
     * the document files, and sends it asynchronously. It returns before any reply arrives, and
     * the outcome is handled in the OkHttp callbacks below.
     */
    public void uploadData() throws IOException
    {
        // With no connected network, a toast is shown, the submit button is re-enabled, and no
        // request or dialog is created.
        boolean netTutu = isNetworkStatusAvialable ( this );
        if(netTutu)
        {
            Log.d("First","I am here");

            // This dialog is local and is captured by the callbacks, which each dismiss it on the
            // UI thread.
            final ProgressDialog progressDialog = ProgressDialog.show(this, "Submitting...",
                    "Please wait...", false, true);

            progressDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // The upload gets 30-second connect, write and read limits, longer than those of the
            // validation requests.
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(30,TimeUnit.SECONDS)
                    .writeTimeout(30,TimeUnit.SECONDS)
                    .readTimeout(30,TimeUnit.SECONDS)
                    .build();
            MediaType mediaType = MediaType.parse("text/plain");

            // noOfDays must be non-null here, because equals is called on it; an empty value is
            // sent as "0".
            if (noOfDays.equals("") || noOfDays.equals(null))
            {
                noOfDays = "0";
            }

            // Only the exact label "PRE-PAID CONNECTION" selects prePaidConsumer; any other value,
            // including one in a different case, is sent as postPaidConsumer.
            String applicantType = "postPaidConsumer";
            if (connectionType.equals("PRE-PAID CONNECTION"))
            {
                applicantType = "prePaidConsumer";
            }

            // Labels not listed below keep the default "photoId"; for example, "Passport" becomes
            // "passport", while a label missing from the list stays "photoId".
            String identityAttach = "photoId";
            if (docIdentity.equals("Voter Id Card"))
            {
                identityAttach = "voter";
            }
            else if (docIdentity.equals("Passport"))
            {
                identityAttach = "passport";
            }
            else if (docIdentity.equals("Ration Card"))
            {
                identityAttach = "ration";
            }
            else if (docIdentity.equals("BPL Card"))
            {
                identityAttach = "bpl";
            }
            else if (docIdentity.equals("PAN Card"))
            {
                identityAttach = "pan";
            }
            else if (docIdentity.equals("Aadhaar Card"))
            {
                identityAttach = "aadhaar";
            }
            else if (docIdentity.equals("Driving License"))
            {
                identityAttach = "driving";
            }

            // Telephone bills and existing electricity bills both map to "existingBill"; labels
            // not listed keep the default "photoId".
            String addressAttach = "photoId";
            if (docAddress.equals("Bank Passbook"))
            {
                addressAttach = "passbook";
            }
            else if (docAddress.equals("Telephone Bill"))
            {
                addressAttach = "existingBill";
            }
            else if (docAddress.equals("Existing Electricity Bill"))
            {
                addressAttach = "existingBill";
            }
            else if (docAddress.equals("Ration Card"))
            {
                addressAttach = "ration";
            }
            else if (docAddress.equals("Driving License"))
            {
                addressAttach = "driving";
            }
            else if (docAddress.equals("BPL Card"))
            {
                addressAttach = "bpl";
            }
            else if (docAddress.equals("Aadhaar Card"))
            {
                addressAttach = "aadhaar";
            }

            // Any land document other than the three listed below is sent as "sale".
            String landAttach = "sale";
            if (docLand.equals("Holding No"))
            {
                landAttach = "holdingNo";
            }
            else if (docLand.equals("Lease Agreement"))
            {
                landAttach = "leaseAgreement";
            }
            else if (docLand.equals("Rent Agreement"))
            {
                landAttach = "rentAgreement";
            }

            // nocFile is replaced only when NOCPathFinal is non-empty. The empty-path File is
            // never attached, because the nocFile part below is added under the same non-empty
            // condition.
            File nocFile = new File("");
            if (!NOCPathFinal.equals("") && !NOCPathFinal.equals(null))
            {
                nocFile = new File(NOCPathFinal);
            }

            Log.d("sdCode", sdCode);

            // The address is split over two form fields. For example, hNo "12", village "Ward 3",
            // area "Town" and pin "123456" give add1 "12 , Ward 3 , Town , 123456", and add2 joins
            // byLane, po, ps and Circle the same way. pin is also sent on its own.
            String applicantAddress1 = hNo + " , "  + village + " , " + area + " , "  + pin;
            String applicantAddress2 = byLane + " , "  + po + " , " + ps + " , " + Circle;

            // Each file part uses the stored path as its filename and a generic octet-stream type.
            // The five document parts are always included, so all five paths must be non-null for
            // new File to succeed.
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("appl_category", categoryCode)
                    .addFormDataPart("appl_load", load)
                    .addFormDataPart("applicant_name", name)
                    .addFormDataPart("applicant_fname", fName)
                    .addFormDataPart("applicant_add1", applicantAddress1)
                    .addFormDataPart("applicant_add2", applicantAddress2)
                    .addFormDataPart("mobile_no", mobileNo)
                    .addFormDataPart("email_id", email)
                    .addFormDataPart("pin", pin)
                    .addFormDataPart("no_of_days", noOfDays)
                    .addFormDataPart("applicant_type", applicantType)
                    .addFormDataPart("premise_owner", isOwner)
                    .addFormDataPart("distance_pole_30", isPole)
                    .addFormDataPart("electricity_due", isDue)
                    .addFormDataPart("existing_connection", isConnection)
                    .addFormDataPart("existing_cons_no", existingNo)
                    .addFormDataPart("existing_connected_load", existingLoad)
                    .addFormDataPart("identity_attach", identityAttach)
                    .addFormDataPart("address_attach", addressAttach)
                    .addFormDataPart("land_attach", landAttach)
                    .addFormDataPart("identityFile", idPathFinal,
                            RequestBody.create(MediaType.parse("application/octet-stream"),
                                    new File(idPathFinal)))
                    .addFormDataPart("addressFile", addressPathFinal,
                            RequestBody.create(MediaType.parse("application/octet-stream"),
                                    new File(addressPathFinal)))
                    .addFormDataPart("testReportFile", testPathFinal,
                            RequestBody.create(MediaType.parse("application/octet-stream"),
                                    new File(testPathFinal)))
                    .addFormDataPart("scannedPhoto", photoPathFinal,
                            RequestBody.create(MediaType.parse("application/octet-stream"),
                                    new File(photoPathFinal)))
                    .addFormDataPart("selffAttestedFile", idLandFinal,
                            RequestBody.create(MediaType.parse("application/octet-stream"),
                                    new File(idLandFinal)));
            // Added only when NOCPathFinal is non-empty, using the File built above from that same
            // path.
            if (!NOCPathFinal.equals(""))
            {
                bodyBuilder.addFormDataPart("nocFile", NOCPathFinal,
                        RequestBody.create(MediaType.parse("application/octet-stream"), nocFile));
            }
            RequestBody body = bodyBuilder.build();
            // The sub-division code travels in the query string, appended as is, rather than in
            // the form body.
            Request request = new Request.Builder()
                    .url("https://portal.example/cbs/RestAPI/registerNewConn?subDiv=" + sdCode)
                    .method("POST", body)
                    .build();
            // enqueue returns at once and runs the callbacks on an OkHttp worker thread, which is
            // why every UI change below is posted with runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                // Covers failures at the network level, such as a timeout or no connection; the
                // user gets a retry toast and the submit button back.
                @Override public void onFailure(Call call, IOException e) {
                    call.cancel ( );
                    Log.d ( "onFailure", e.toString ( ) );
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(), "Unable to submit data. Please retry!!", Toast.LENGTH_SHORT).show();
                            Button buttonSubOTP = (Button) findViewById(R.id.submitOTP);
                            buttonSubOTP.setEnabled(true);
                            progressDialog.dismiss();
                        }
                    });
                }

                @Override public void onResponse(Call call, Response response) throws IOException {

                    // The body is read on the worker thread and kept in testtest. The outcome is
                    // decided by the JSON message field alone, whatever the status code.
                    testtest = response.body().string();
                    Log.d("checktest", testtest);
                    try {
                        JSONObject jObj = new JSONObject(testtest);

                        String otpStr = jObj.getString("message");
                        if (otpStr.equals("success"))
                        {

                            // The message is built here, before the post to the UI thread, so a
                            // missing applNo throws inside this try and reaches the catch rather
                            // than failing inside the Runnable.
                            final String status = "Your application for service connection has been submitted successfully. Please note down your application number " + jObj.getString("applNo") + " for future reference.";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    // Both success and rejection open the dashboard with a
                                    // "status" extra and finish this activity, so back cannot
                                    // return to the OTP screen.
                                    Intent ackPage = new Intent(OTPInput.this, NSCDashboardActivity.class);

                                    ackPage.putExtra("status", status);
                                    startActivity(ackPage);
                                    finish();
                                }
                            });
                        }
                        else if (otpStr.equals("rejected"))
                        {
                                runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    Intent ackPage = new Intent(OTPInput.this, NSCDashboardActivity.class);
                                    String status = "Your application for service connection has been rejected as there is unpaid electricity bills against your premises!";
                                    ackPage.putExtra("status", status);
                                    startActivity(ackPage);
                                    finish();
                                }
                            });
                        }
                        else
                        {
                            // Any other message is a failure the user can retry: the form is kept
                            // and the submit button re-enabled.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getBaseContext(), "Unable to submit data. Please retry!!", Toast.LENGTH_SHORT).show();
                                    Button buttonSubOTP = (Button) findViewById(R.id.submitOTP);
                                    buttonSubOTP.setEnabled(true);
                                    progressDialog.dismiss();
                                }
                            });
                        }
                    }
                    catch (Exception e)
                    {
                        // Parse errors and a missing message or applNo key end here, on the same
                        // retry path.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getBaseContext(), "Unable to submit data. Please retry!!", Toast.LENGTH_SHORT).show();
                                Button buttonSubOTP = (Button) findViewById(R.id.submitOTP);
                                buttonSubOTP.setEnabled(true);
                                progressDialog.dismiss();
                            }
                        });
                        Log.d("JSon error",e.toString());
                    }

                }
            });
        }
        else
        {
            Toast.makeText(getBaseContext(), "Please check your internet connection and retry!!", Toast.LENGTH_SHORT).show();
            Button buttonSubOTP = (Button) findViewById(R.id.submitOTP);
            buttonSubOTP.setEnabled(true);
        }

    }
    /**
     * Returns true only when a ConnectivityManager exists, there is an active network, and that
     * network reports itself connected; every other case returns false.
     */
    public static boolean isNetworkStatusAvialable (Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService ( Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfos = connectivityManager.getActiveNetworkInfo();
            if (netInfos != null)
                if ( netInfos.isConnected () )
                    return true;
        }
        return false;
    }

}
