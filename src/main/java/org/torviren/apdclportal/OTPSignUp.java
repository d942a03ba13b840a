/*
 * Handles the one-time-password step of a sign-up by showing the consumer details passed in the
 * launching Intent, collecting a six-digit code across six single-character fields, and posting it
 * for validation. Pressing submit runs inputOTP2, which joins the digits and starts doOTPFinal.
 * When the server answers with message "VALID", insertUser starts AsyncContract123, which posts
 * the consumer details and closes the screen on code "00". The resend link starts
 * generateOTPAgainFinal, and each successful regeneration raises countOTP, which the link checks
 * before allowing another. The async tasks share the activity's fields and read them on the main
 * thread in onPostExecute.
 */
package org.torviren.apdclportal;

import android.app.ProgressDialog;
import android.content.Intent;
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
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class OTPSignUp extends AppCompatActivity {

    String testtest;
    /**
     * Both timeouts are in milliseconds and are applied to the connections of all three tasks: 10
     * seconds to read and 5 seconds to connect.
     */
    public static final int READ_TIMEOUT = 10000;
    public static final int CONNECTION_TIMEOUT = 5000;
    /**
     * Copied from the Intent extras in onCreate. AsyncContract123 later posts them, and doOTPFinal
     * and generateOTPAgainFinal post mobileNo as mobNo.
     */
    String userId1,mobileNo,email;
    String connectionType,consNo,consName,otpFinal;
    /**
     * Flag for fields two to six, set to 1 when that field's text changes while it has focus.
     * After onCreate nothing resets a flag to 0, so once a field has been typed in, any later
     * non-empty text in it moves focus onward.
     */
    int otp2Entered,otp3Entered,otp4Entered,otp5Entered,otp6Entered;
    /**
     * Filled from the six fields in inputOTP2 and joined in order into otpFinal.
     */
    String otpDigit1,otpDigit2,otpDigit3,otpDigit4,otpDigit5,otpDigit6;
    /**
     * 1 when the matching field was empty after its latest change, 0 otherwise. ksup plays the
     * same role for the first field.
     */
    int otp2Empty,otp3Empty,otp4Empty,otp5Empty,otp6Empty;
    String responseOTP;
    /**
     * countOTP counts successful regenerations. The resend link refuses to regenerate once the
     * count equals 1.
     */
    int countOTP, otpDigitsEmpty,ksup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflates the layout before any findViewById call, so the view lookups below find their
        // widgets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpsign_up);

        // The extras read below are expected from the screen that launched this one, under these
        // exact keys.
        Intent myIntent = getIntent();

        consName = myIntent.getStringExtra("consName");
        mobileNo = myIntent.getStringExtra("mobileNo");
        connectionType = myIntent.getStringExtra("connectionType");
        consNo = myIntent.getStringExtra("consNo");
        email = myIntent.getStringExtra("email");

        EditText tmpConsNoSignUp = findViewById(R.id.tmpConsNoSignUp);
        tmpConsNoSignUp.setText(consNo);

        EditText tmpConsNameSignUp = findViewById(R.id.tmpConsNameSignUp);
        tmpConsNameSignUp.setText(consName);

        EditText tmpConsTypeSignUp = findViewById(R.id.tmpConsTypeSignUp);
        tmpConsTypeSignUp.setText(connectionType);

        EditText tmpMobileSignUp = findViewById(R.id.tmpMobileSignUp);
        tmpMobileSignUp.setText(mobileNo);

        EditText tmpEmailSignUp = findViewById(R.id.tmpEmailSignUp);
        tmpEmailSignUp.setText(email);


        // Sets every flag and counter to its starting value each time the activity is created, so
        // a recreated screen allows a fresh resend.
        otp2Entered = 0;
        otp3Entered = 0;
        otp4Entered = 0;
        otp5Entered = 0;
        otp6Entered = 0;
        ksup = 0;
        otp2Empty =0;otp3Empty =0;otp4Empty = 0;otp5Empty = 0;otp6Empty = 0;otpDigitsEmpty = 0;
        countOTP =0;



        TextView txtResend2 = findViewById(R.id.txtResend2);
        // A failed regeneration leaves countOTP at 0, so the user may retry. Only a response with
        // message "success" uses up the single allowed resend.
        txtResend2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {




                if(countOTP == 1){
                    Toast.makeText(OTPSignUp.this.getBaseContext(), "OTP Regeneration can be done only once!", Toast.LENGTH_SHORT).show();
                }else {
                    generateAgainOTP1(mobileNo);


                }


            }
        });

//OTP-2 starts
        final EditText otp12 = findViewById(R.id.otp12);

        // In the first field, any non-empty text moves focus to otp22. Unlike fields two to five,
        // there is no has-focus check before the move.
        otp12.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                String checkLogin3 = otp12.getText().toString();

                // ksup becomes 1 for an empty field and 0 otherwise. Only the 0 case advances
                // focus, so deleting the digit keeps the cursor here.
                if(checkLogin3.equals("") || checkLogin3.equals(null))
                { ksup = 1;}
                else
                {   ksup = 0;}

                Log.d("check",checkLogin3);

                if(ksup == 0){
                    EditText nextTextBox = findViewById(R.id.otp22);
                    nextTextBox.requestFocus();
                }




            }
        });

        final EditText otp22 = findViewById(R.id.otp22);
        // For one edit, onTextChanged runs before afterTextChanged, so the entered flag is already
        // set when the advance check runs. For example, typing "7" while otp22 has focus sets
        // otp2Entered to 1, then otp2Empty to 0, and focus jumps to otp32.
        otp22.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                EditText currentTextBox = findViewById(R.id.otp22);
                String checkLog = currentTextBox.getText().toString();
                Log.d("Intermediate",checkLog);
                if (currentTextBox.hasFocus()) {
                    otp2Entered = 1;
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String checkLogin3 = otp22.getText().toString();

                if(checkLogin3.equals("") || checkLogin3.equals(null))
                { otp2Empty = 1;}
                else
                {   otp2Empty = 0;}

                // Both conditions are needed: the field must have been edited while focused, and
                // it must now hold text. Clearing the field sets otp2Empty to 1 and leaves focus
                // here.
                if(otp2Entered == 1  && otp2Empty == 0){
                    EditText nextTextBox = findViewById(R.id.otp32);
                    nextTextBox.requestFocus();
                }


            }
        });

        final EditText otp32 = findViewById(R.id.otp32);
        // Same two-step pattern as otp22: mark the field as entered while it has focus, then
        // advance to otp42 once it holds text.
        otp32.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                EditText currentTextBox = findViewById(R.id.otp32);
                String checkLog = currentTextBox.getText().toString();
                if (currentTextBox.hasFocus()) {
                    otp3Entered = 1;
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String checkLogin3 = otp32.getText().toString();

                if(checkLogin3.equals("") || checkLogin3.equals(null))
                { otp3Empty = 1;}
                else
                {   otp3Empty = 0;}

                if(otp3Entered == 1  && otp3Empty == 0){
                    EditText nextTextBox = findViewById(R.id.otp42);
                    nextTextBox.requestFocus();
                }


            }
        });

        final EditText otp42 = findViewById(R.id.otp42);
        // Same pattern again, with otp42 advancing to otp52.
        otp42.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                EditText currentTextBox = findViewById(R.id.otp42);
                String checkLog = currentTextBox.getText().toString();
                if (currentTextBox.hasFocus()) {
                    otp4Entered = 1;
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String checkLogin3 = otp42.getText().toString();

                if(checkLogin3.equals("") || checkLogin3.equals(null))
                { otp4Empty = 1;}
                else
                {   otp4Empty = 0;}

                if(otp4Entered == 1  && otp4Empty == 0){
                    EditText nextTextBox = findViewById(R.id.otp52);
                    nextTextBox.requestFocus();
                }


            }
        });

        final EditText otp52 = findViewById(R.id.otp52);
        otp52.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                EditText currentTextBox = findViewById(R.id.otp52);
                String checkLog = currentTextBox.getText().toString();
                // Unlike fields two to four, this field sets its flag only when the text is also
                // non-empty, so a deletion alone does not mark it entered.
                if (currentTextBox.hasFocus() && !checkLog.equals("") && !checkLog.equals(null) ) {
                    otp5Entered = 1;
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String checkLogin3 = otp52.getText().toString();

                if(checkLogin3.equals("") || checkLogin3.equals(null))
                { otp5Empty = 1;}
                else
                {   otp5Empty = 0;}

                // Focus moves to otp62 and the chain stops there. otp62 has no watcher, so typing
                // the sixth digit leaves focus in place.
                if(otp5Entered == 1  && otp5Empty == 0){
                    EditText nextTextBox = findViewById(R.id.otp62);
                    nextTextBox.requestFocus();
                }


            }
        });

    }

    /**
     * The argument order must match the params indexes in AsyncContract123: 0 cons_no, 1
     * cons_name, 2 conn_type, 3 mobile_no, 4 email.
     */
    public void insertUser(String consNo,String consName,String connectionType,String mobileNo,String email){

        new AsyncContract123().execute(consNo,consName,connectionType,mobileNo,email);
    }

    public void generateAgainOTP1(String mobileNo){
        // An AsyncTask instance can run only once, so each resend builds a new task. Building it
        // also shows that task's progress dialog at once.
        new generateOTPAgainFinal().execute(mobileNo);

    }

    /**
     * Receives a View, as a click handler bound from the layout does. The submit button is
     * disabled first so a second press cannot start another validation. The button is enabled
     * again on blank input, on a rejected code, on a parse error, and after AsyncContract123
     * finishes.
     */
    public void inputOTP2(View resView){

        Button otp2BtnSignUp = findViewById(R.id.submitOTP2);
        otp2BtnSignUp.setEnabled(false);

        EditText otp12Text = findViewById(R.id.otp12);
        otpDigit1 = otp12Text.getText().toString();

        EditText otp22Text = findViewById(R.id.otp22);
        otpDigit2 = otp22Text.getText().toString();

        EditText otp32Text = findViewById(R.id.otp32);
        otpDigit3 = otp32Text.getText().toString();

        EditText otp42Text = findViewById(R.id.otp42);
        otpDigit4 = otp42Text.getText().toString();

        EditText otp52Text = findViewById(R.id.otp52);
        otpDigit5 = otp52Text.getText().toString();

        EditText otp62Text = findViewById(R.id.otp62);
        otpDigit6 = otp62Text.getText().toString();

        // Any blank field stops the submission. For example, digits "1","2","3","4","5" with the
        // sixth field empty show the toast and re-enable the button.
        if(otpDigit1.equals("") || otpDigit1.equals(null) || otpDigit2.equals("") || otpDigit2.equals(null) || otpDigit3.equals("") ||
                otpDigit3.equals(null) || otpDigit4.equals("") || otpDigit4.equals(null) || otpDigit5.equals("") || otpDigit5.equals(null)
        || otpDigit6.equals("") || otpDigit6.equals(null)  ) {
            Toast.makeText(OTPSignUp.this.getBaseContext(), "OTP field cannot be left blank!", Toast.LENGTH_SHORT).show();
            otp2BtnSignUp.setEnabled(true);

        }else {
            // Joins the digits in field order. For example, fields 1 to 6 holding
            // "4","0","9","1","2","8" give "409128".
            otpFinal = otpDigit1 + otpDigit2 + otpDigit3 + otpDigit4 + otpDigit5 + otpDigit6;

            doOTP2(mobileNo,otpFinal);

        }

    }

    public void doOTP2(String mobileNo,String otpFinal){

        // The parameter order maps to arg01[0] as mobNo and arg01[1] as otpNo in doOTPFinal.
        new doOTPFinal().execute(mobileNo,otpFinal);

    }

    @Override
    public void onBackPressed() {

        // Closes this screen directly with finish() rather than calling the superclass handler.
        finish();
    }

    /**
     * Posts the mobile number to the regeneration endpoint. On success it only raises countOTP; on
     * failure it shows a toast.
     */
    public class generateOTPAgainFinal extends AsyncTask<String, String, String> {

        /**
         * The dialog is created in a field initializer, so it appears when the task is constructed
         * on the main thread, before execute runs. The final argument makes it cancelable.
         */
        final ProgressDialog progressDialog = ProgressDialog.show(OTPSignUp.this,"Regenerating OTP...","Please wait...",false,true);
        HttpsURLConnection conn;
        URL url = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // FLAG_NOT_TOUCHABLE makes the dialog's window receive no touch events.
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }


        @Override
        protected String doInBackground(String... arg0) {

            // Calls onProgressUpdate on the main thread, which calls show() on the already-visible
            // dialog.
            publishProgress("Regenerating OTP. Please Wait...");

            try{

                url = new URL("https://www.otp-service.example/cbs/RestAPI/reGenerateOtp");

            } catch (MalformedURLException e) {
                Log.d("Baal",e.toString());
                // Each failure path returns this same sentinel text. It is not JSON, so the
                // JSONObject constructor in onPostExecute throws, and the catch shows the
                // "unsuccessful" toast.
                return "Remote Server connection failed";
            }

            try {
                conn = (HttpsURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("POST");

                // setDoInput and setDoOutput method depict handling of both send and receive
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // Build the form-encoded request body
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("mobNo",arg0[0]);

                // Produces a form body such as mobNo=9876543210, with the value URL-encoded by
                // Uri.Builder.
                String query = builder.build().getEncodedQuery();

                // Open connection for sending data
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();


            }catch (Exception e){
                Log.d("Baal1",e.toString());
                // conn is still null if openConnection threw, hence the check before
                // disconnecting.
                if (conn != null) conn.disconnect();
                return "Remote Server connection failed";
            }

            // Fetching data from server
            try {

// Connect to server and read the response
                int response_code = conn.getResponseCode();

                // Only HTTP 200 bodies are read. Any other status returns the failure sentinel
                // without reading the error stream.
                if (response_code == HttpURLConnection.HTTP_OK) {
                    // Read data sent from server
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder result = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        // Each line is appended with a newline and the whole text is trimmed, so a
                        // single-line JSON body comes back unchanged.
                        result.append(line + "\n");

                    }
                    reader.close();

                    return result.toString().trim();
                } else {
                    return "Remote Server connection failed";
                }

            } catch (Exception e) {
                Log.d("Baal1",e.toString());
                return "Remote Server connection failed";
            } finally {
                // Runs after the return value is computed, on both the success and failure paths.
                conn.disconnect();
            }

        }

        @Override
        protected void onProgressUpdate(String... s) {
            super.onProgressUpdate();
            progressDialog.show();
        }


        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                // The response must be a JSON object with a string "message". A missing key makes
                // getString throw, which also lands in the catch.
                JSONObject json_data = new JSONObject(result);
                // Extract data.

                String statusOTP = json_data.getString("message");
                if (statusOTP.equals("success")) {
                    // With one successful regeneration, countOTP becomes 1 and the resend link
                    // refuses further requests.
                    countOTP = countOTP+1;

                } else {
                    Toast.makeText(OTPSignUp.this.getBaseContext(), "Oops! Something went wrong! Please connect to internet and retry!", Toast.LENGTH_SHORT).show();
                }


            }catch (Exception e){
                Log.d("jonerrordt", e.toString());
                Toast.makeText(OTPSignUp.this.getBaseContext(), "OTP Regeneration Unsuccessful! Please retry..", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Posts the mobile number and the entered code to the validation endpoint. A "VALID" message
     * chains into the registration task; anything else re-enables the submit button.
     */
    public class doOTPFinal extends AsyncTask<String, String, String> {

        /**
         * As in generateOTPAgainFinal, this dialog shows as soon as the task is constructed in
         * doOTP2.
         */
        final ProgressDialog progressDialog = ProgressDialog.show(OTPSignUp.this,"Submitting OTP...","Please wait...",false,true);
        HttpsURLConnection conn;
        URL url1 = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }


        @Override
        protected String doInBackground(String... arg01) {

            publishProgress("Submitting OTP. Please Wait...");

            try{

                url1 = new URL("https://www.otp-service.example/cbs/RestAPI/validateOtp");

            } catch (MalformedURLException e) {
                Log.d("Baal",e.toString());
                return "Remote Server connection failed";
            }

            try {
                conn = (HttpsURLConnection) url1.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("POST");

                // setDoInput and setDoOutput method depict handling of both send and receive
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // Build the form-encoded request body
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("mobNo",arg01[0])
                        .appendQueryParameter("otpNo",arg01[1]);

                // Produces a body of the form mobNo=...&otpNo=..., with both values URL-encoded.
                String query = builder.build().getEncodedQuery();

                // Open connection for sending data
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();


            }catch (Exception e){
                Log.d("Baal1",e.toString());
                if (conn != null) conn.disconnect();
                return "Remote Server connection failed";
            }

            // Fetching data from server
            try {

// Connect to server and read the response
                int response_code = conn.getResponseCode();

                // A non-200 status yields the sentinel string, which then fails JSON parsing and
                // reaches the generic error toast.
                if (response_code == HttpURLConnection.HTTP_OK) {
                    // Read data sent from server
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder result = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        result.append(line + "\n");

                    }
                    reader.close();

                    return result.toString().trim();
                } else {
                    return "Remote Server connection failed";
                }

            } catch (Exception e) {
                Log.d("Baal1",e.toString());
                return "Remote Server connection failed";
            } finally {
                conn.disconnect();
            }

        }

        @Override
        protected void onProgressUpdate(String... s) {
            super.onProgressUpdate();
            progressDialog.show();
        }


        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            progressDialog.dismiss();

            // Logs the raw response, or the sentinel text, before parsing.
            Log.d("ResultString",result);

            try {
                JSONObject json_data = new JSONObject(result);
                // Extract data.

                String statusFinalOTP = json_data.getString("message");
                // The match is exact and case-sensitive. For example, "valid" or "INVALID" both
                // take the else branch.
                if (statusFinalOTP.equals("VALID")) {

                    progressDialog.dismiss();

                    // Reads consNo and the other values from the activity fields set in onCreate.
                    // The submit button stays disabled until AsyncContract123 finishes.
                    insertUser(consNo, consName, connectionType, mobileNo, email);

                } else {
                    progressDialog.dismiss();
                    Toast.makeText(OTPSignUp.this.getBaseContext(), "Incorrect OTP submitted/OTP validity expired!", Toast.LENGTH_SHORT).show();
                    Button mpinBtn = findViewById(R.id.submitOTP2);
                    // Re-enabling the button lets the user correct the digits and submit again.
                    mpinBtn.setEnabled(true);
                }


            }catch (Exception e){
                Log.d("jonerrordt", e.toString());
                Toast.makeText(OTPSignUp.this.getBaseContext(), "Oops! Something went wrong! Please connect to internet and retry!", Toast.LENGTH_SHORT).show();
                Button mpinBtn = findViewById(R.id.submitOTP2);
                // A failure sentinel from doInBackground ends here, so the user can retry after
                // reconnecting.
                mpinBtn.setEnabled(true);
                progressDialog.dismiss();

            }
        }
    }

/**
 * Posts the consumer details for registration and maps the server's message code to a toast. On
 * success it closes the screen.
 */
private class AsyncContract123 extends AsyncTask<String,
        String, String> {
    ProgressDialog progressDialog = null;
    URL url = null;

    HttpsURLConnection conn;
    @Override
    protected void onPreExecute() {
        //set the progress dialog and show it
        super.onPreExecute();

        // Unlike the other two tasks, this one creates its dialog in onPreExecute, so the dialog
        // exists before publishProgress can reach onProgressUpdate.
        progressDialog = ProgressDialog.show(OTPSignUp.this,"Updating Details...","Please wait...",false,true);
        progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }

    @Override
    protected String doInBackground(String... params) {




        publishProgress("......Establishing Connection......");





        try {
            url = new URL("https://www.utility-portal.example/website/myBijulee/insertConsDetails");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.d("Ja ta",e.toString());
            return "Remote server connection failed";
        }

        try {

            conn = (HttpsURLConnection) url.openConnection();
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            // Asks for the connection to be closed after this exchange rather than kept alive.
            conn.setRequestProperty("connection", "close");
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            // Field names and order come from the params passed by insertUser. A missing argument
            // would throw ArrayIndexOutOfBoundsException, which the IOException catch does not
            // handle.
            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("cons_no", params[0])
                    .appendQueryParameter("cons_name", params[1])
                    .appendQueryParameter("conn_type", params[2])
                    .appendQueryParameter("mobile_no", params[3])
                    .appendQueryParameter("email", params[4]);

            String query = builder.build().getEncodedQuery();

            // Open connection for sending data
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);
            writer.flush();
            writer.close();
            os.close();

            conn.connect();

        } catch (IOException e1) {

            e1.printStackTrace();
            Log.d("Dhur!",e1.toString());
            return "Remote server connection failed";
        }


        try {

            int response_code = conn.getResponseCode();
            // Logs the HTTP status before the body is read.
            Log.d("Err", String.valueOf(response_code));

            // Check if successful connection made
            if (response_code == HttpURLConnection.HTTP_OK) {

                InputStream input = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line + "\n");

                }

                // Pass data to onPostExecute method
                return (result.toString().trim());

            } else {

                // This sentinel differs in case from the other tasks' text ("server" instead of
                // "Server"). It is not JSON either, so it reaches the catch below.
                return "Remote server connection failed";
            }


        } catch (IOException e2) {

            e2.printStackTrace();
            Log.d("Bhal lage na",e2.toString());
            return "Remote server connection failed";
        } finally {
            conn.disconnect();
        }



    }


    @Override
    protected void onProgressUpdate(String... text) {

        // Replaces the dialog text with the string from publishProgress, which here is the
        // connection message.
        progressDialog.setMessage(text[0]);
        progressDialog.show();

    }



    @Override
    protected void onPostExecute(String result) {

        super.onPostExecute(result);
        progressDialog.show();
        progressDialog.dismiss();
        // The submit button is re-enabled whatever the outcome, after the dialog is dismissed.
        Button submitBtn = findViewById(R.id.submitOTP2);
        submitBtn.setEnabled(true);

        try {
            JSONObject json_data = new JSONObject(result);
            // Extract data.


            String data = json_data.getString("message");
            Log.d("Message",data);
            // "01" and any unrecognised code show the generic failure toast, "02" means the
            // consumer number is already registered, and only "00" closes the screen. For example,
            // {"message":"00"} shows the success toast and calls finish().
            if(data.equals("01")){
                Toast.makeText(OTPSignUp.this, "Data update unsuccessful! Please check your internet connection and retry!", Toast.LENGTH_SHORT).show();
            }else if(data.equals("02")){
                Toast.makeText(OTPSignUp.this, "This consumer number is already registered!", Toast.LENGTH_SHORT).show();
            }else if(data.equals("00")){
                Toast.makeText(OTPSignUp.this, "Registration successful. Please log in with your registered mobile number!", Toast.LENGTH_SHORT).show();
                finish();
            }else{
                Toast.makeText(OTPSignUp.this, "Data update unsuccessful! Please check your internet connection and retry!", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            // Reached for the failure sentinel, a malformed body or a missing "message" key. The
            // screen stays open and the button remains enabled.
            Toast.makeText(OTPSignUp.this, "Data update unsuccessful! Please check your internet connection and retry!", Toast.LENGTH_SHORT).show();
            Log.d("Error",e.toString());
        }

    }


}


}
