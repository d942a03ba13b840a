/*
 * Verifies a one-time password sent to a new mobile number and then submits the consumer's
 * mobile-number change. onCreate copies the consumer number, old and new mobile numbers and email
 * from the launching Intent into four EditTexts, and wires six digit boxes so that focus moves
 * forward as digits are typed. inputOTP3 joins the digits and starts doOTPFinal. When the server's
 * "message" is "VALID", doOTPFinal calls submitChange, which runs changeRegister against a second
 * endpoint and maps its "msg" code to a toast. The resend link runs generateOTPAgainFinal, and
 * countOTP limits the user to one successful regeneration.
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
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class OTPChangeRegister extends AppCompatActivity {

    /**
     * Each flag becomes 1 once its box is edited while it holds focus, and it is only reset in
     * onCreate. Until it is set, that box's afterTextChanged watcher will not move focus to the
     * next box.
     */
    int otp2Focused,otp3Focused,otp4Focused,otp5Focused,otp6Focused;
    /**
     * 1 when the matching box was empty after its last edit, 0 otherwise. The watchers read these
     * to decide whether to advance focus.
     */
    int otp1Blank, otp2Blank, otp3Blank, otp4Blank, otp5Blank, spareBlank5, spareBlank6;
    /**
     * Counts successful regenerations only. The resend listener refuses further requests once this
     * reaches 1.
     */
    int countOTP;

    String email,  testtest;
    /**
     * Filled from the Intent extras in onCreate and mirrored into the tmp EditTexts. Only mobileNo
     * is read from the field again, by the OTP and resend requests.
     */
    String consNo, oldMobileNo, mobileNo;
    String userId1;
    String responseOTP;

    /**
     * Both timeouts are in milliseconds and apply to every HttpsURLConnection the three tasks
     * open.
     */
    public static final int CONNECTION_TIMEOUT = 5000;
    public static final int READ_TIMEOUT = 10000;


    /**
     * Set from the six boxes each time inputOTP3 runs. otpFinal is their concatenation.
     */
    String otpDigit1, otpDigit2, otpDigit3, otpDigit4, otpDigit5, otpDigit6, otpFinal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpchange_register);

        // Every extra may be absent, in which case getStringExtra yields null for that field.
        Intent incoming = getIntent();
        consNo = incoming.getStringExtra("consNo");
        oldMobileNo  = incoming.getStringExtra("oldMobileNo");
        mobileNo = incoming.getStringExtra("mobileNo");
        email = incoming.getStringExtra("email");

        // All focus and blank flags start at 0 on every creation, so auto-advance from boxes two
        // to five needs a fresh focused edit.
        otp2Focused = otp3Focused = otp4Focused = otp5Focused = otp6Focused = 0;
        otp1Blank = otp2Blank =otp3Blank =otp4Blank =otp5Blank =spareBlank5 =spareBlank6 =0;
        countOTP = 0;

        // submitChange later receives its arguments from these four EditTexts, not from the
        // fields, so whatever they contain at validation time is what gets sent.
        EditText tmpC = (EditText) findViewById(R.id.tmpConsNoChange);
        tmpC.setText(consNo);

        EditText tmpO = (EditText) findViewById(R.id.tmpOldMobileChange);
        tmpO.setText(oldMobileNo);

        EditText tmpN = (EditText) findViewById(R.id.tmpNewMobileChange);
        tmpN.setText(mobileNo);

        EditText tmpE = (EditText) findViewById(R.id.tmpEmailChange);
        tmpE.setText(email);



        TextView t = (TextView) findViewById(R.id.txtResend3);
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // countOTP rises only on a "success" reply, so a failed or unparsable regeneration
                // leaves it at 0 and the user may try again.
                if(countOTP == 1)
                    Toast.makeText(getBaseContext(),"OTP Regeneration can be done only once!",Toast.LENGTH_SHORT).show();
                else
                    generateAgainOTP3(mobileNo );
            }
        });

        // Unlike the later boxes, the first box needs no focus flag: any non-empty result moves
        // focus to the second box.
        EditText otp1 = (EditText) findViewById(R.id.otp13);
        otp1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                EditText otp1 = (EditText) findViewById(R.id.otp13);
                String interStep = otp1.getText().toString();
                // An empty string marks the box blank. Example: typing "4" gives interStep "4",
                // otp1Blank 0, and focus jumps to otp23; deleting it gives "", otp1Blank 1, and
                // focus stays.
                if(interStep.equals("") == true || interStep.equals(null))
                    otp1Blank = 1;
                else
                    otp1Blank = 0;
                Log.d("check",interStep);
                if(otp1Blank == 0) {
                    EditText secondOtp = (EditText) findViewById(R.id.otp23);
                    secondOtp.requestFocus();
                } // auto move cursor end
            }
        });

        EditText otp2 = (EditText) findViewById(R.id.otp23);
        otp2.addTextChangedListener(new TextWatcher() {
            // Runs before afterTextChanged for the same edit, so the focus flag is already set
            // when the advance check runs.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EditText otp2 = (EditText) findViewById(R.id.otp23);
                String interStep = otp2.getText().toString();
                Log.d("Intermediate", interStep);
                if(otp2.hasFocus() == true)
                    otp2Focused = 1;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                EditText otp2 = (EditText) findViewById(R.id.otp23);
                String interStep = otp2.getText().toString();
                if(interStep.equals("") == true || interStep.equals(null))
                    otp2Blank = 1;
                else
                    otp2Blank = 0;
                // Both conditions must hold: the box was edited while focused at some point, and
                // it is non-empty now.
                if (otp2Focused == 1 && otp2Blank == 0) {
                    EditText secondOtp = (EditText) findViewById(R.id.otp33);
                    secondOtp.requestFocus();
                } // auto move cursor end
            }
        });

        EditText otp3 = (EditText) findViewById(R.id.otp33);
        otp3.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EditText otp3 = (EditText) findViewById(R.id.otp33);
                String interStep = otp3.getText().toString();
                if(otp3.hasFocus() == true)
                    otp3Focused = 1;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                EditText otp3 = (EditText) findViewById(R.id.otp33);
                String interStep = otp3.getText().toString();
                if(interStep.equals("") == true || interStep.equals(null))
                    otp3Blank = 1;
                else
                    otp3Blank = 0;
                // Same rule as box two: a focused, non-empty third box hands focus to the fourth.
                if (otp3Focused == 1 && otp3Blank == 0) {
                    EditText secondOtp = (EditText) findViewById(R.id.otp43);
                    secondOtp.requestFocus();
                } // auto move cursor end
            }
        });

        EditText otp4 = (EditText) findViewById(R.id.otp43);
        otp4.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EditText otp4 = (EditText) findViewById(R.id.otp43);
                String interStep = otp4.getText().toString();
                if(otp4.hasFocus() == true)
                    otp4Focused = 1;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                EditText otp4 = (EditText) findViewById(R.id.otp43);
                String interStep = otp4.getText().toString();
                if(interStep.equals("") == true || interStep.equals(null))
                    otp4Blank = 1;
                else
                    otp4Blank = 0;
                // Same rule again: a focused, non-empty fourth box hands focus to the fifth.
                if (otp4Focused == 1 && otp4Blank == 0) {
                    EditText secondOtp = (EditText) findViewById(R.id.otp53);
                    secondOtp.requestFocus();
                } // auto move cursor end
            }
        });

        EditText otp5 = (EditText) findViewById(R.id.otp53);
        otp5.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EditText otp5 = (EditText) findViewById(R.id.otp53);
                String interStep = otp5.getText().toString();
                // Box five also requires non-empty text before its focus flag is set, so clearing
                // it while focused does not set the flag.
                if(otp5.hasFocus() == true && interStep.equals("") == false && interStep.equals(null) == false)
                    otp5Focused = 1;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                EditText otp5 = (EditText) findViewById(R.id.otp53);
                String interStep = otp5.getText().toString();
                if(interStep.equals("") == true || interStep.equals(null))
                    otp5Blank = 1;
                else
                    otp5Blank = 0;
                // Focus moves to the sixth box, which has no watcher, so the cursor stays there
                // after the last digit.
                if (otp5Focused == 1 && otp5Blank == 0) {
                    EditText secondOtp = (EditText) findViewById(R.id.otp63);
                    secondOtp.requestFocus();
                } // auto move cursor end
            }
        });

    }


    /**
     * Disabling submit blocks duplicate submissions while a request is pending. It is re-enabled
     * here on blank input, or by doOTPFinal on an invalid or failed reply.
     */
    public void inputOTP3(View view) {
        Button submit = (Button)findViewById(R.id.submitOTP3);
        submit.setEnabled(false);
        EditText otp1 = (EditText) findViewById(R.id.otp13);
        otpDigit1 = otp1.getText().toString();
        EditText otp2 = (EditText) findViewById(R.id.otp23);
        otpDigit2 = otp2.getText().toString();
        EditText otp3 = (EditText) findViewById(R.id.otp33);
        otpDigit3 = otp3.getText().toString();
        EditText otp4 = (EditText) findViewById(R.id.otp43);
        otpDigit4 = otp4.getText().toString();
        EditText otp5 = (EditText) findViewById(R.id.otp53);
        otpDigit5 = otp5.getText().toString();
        EditText otp6 = (EditText) findViewById(R.id.otp63);
        otpDigit6 = otp6.getText().toString();
        // Only non-emptiness is checked. Each box's full text is concatenated, e.g.
        // "1","2","3","4","5","6" gives otpFinal "123456".
        if(otpDigit1.equals("")==false && otpDigit1.equals(null)==false &&
                otpDigit2.equals("")==false && otpDigit2.equals(null)==false && otpDigit3.equals("")==false && otpDigit3.equals(null)==false &&
                otpDigit4.equals("")==false && otpDigit4.equals(null)==false && otpDigit5.equals("")==false && otpDigit5.equals(null)==false &&
                otpDigit6.equals("")==false && otpDigit6.equals(null)==false) {
            otpFinal = otpDigit1 + otpDigit2 + otpDigit3 + otpDigit4 + otpDigit5 + otpDigit6;
            Log.d("FinalOTP", "OTP entered");
            doOTP3(mobileNo, otpFinal);
        }
        else{
            Toast.makeText(getBaseContext(),"OTP field cannot be left blank!",Toast.LENGTH_SHORT).show();
            submit.setEnabled(true);
        }
    }

    /**
     * The parameter shadows the field. The values reach the task as params[0] (mobile) and
     * params[1] (OTP).
     */
    public void doOTP3(String mobileNo, String otp){
        doOTPFinal doOTP = new doOTPFinal();
        doOTP.execute(mobileNo, otp);
    }

    /**
     * Network work runs in doInBackground and UI updates in onPreExecute, onProgressUpdate and
     * onPostExecute. The task is created and executed on the UI thread by doOTP3.
     */
    public class doOTPFinal extends AsyncTask<String,String,String> {

        HttpsURLConnection conn;
        URL url1 = null;
        //Loader
        final ProgressDialog progressDialog = ProgressDialog.show(OTPChangeRegister.this, "Submitting OTP...", "Please wait...", false, true);

        protected void onPreExecute() {
            super.onPreExecute();
            //Set Layout Atributes
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Triggers onProgressUpdate on the UI thread, which only calls show() on the dialog
            // again.
            publishProgress("Submitting OTP. Please Wait...");


            try{
                url1 = new URL("https://www.billing.example/cbs/RestAPI/validateOtp");
            } catch (MalformedURLException e) {
                Log.d("Baal",e.toString());
                // Every failure path returns this same non-JSON text. onPostExecute's JSONObject
                // constructor then throws, so its catch branch handles all network errors.
                return "Remote Server connection failed";
            }

            try{

                conn = (HttpsURLConnection) url1.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // Builds a form-encoded body such as mobNo=...&otpNo=123456, percent-encoding each
                // value.
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("mobNo",params[0])
                        .appendQueryParameter("otpNo",params[1]);
                String encodedQuery = builder.build().getEncodedQuery();

                // Writing and closing the output stream sends the POST body. getResponseCode then
                // waits for the server's status.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(encodedQuery);
                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();
                // Only a 200 status reads the body. Each line is appended with "\n", and the final
                // trim removes the trailing newline.
                if(responseCode == HttpsURLConnection.HTTP_OK){
                    String line = null;
                    StringBuilder result = new StringBuilder();

                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        result.append(line+"\n");
                    }
                    br.close();
                    conn.disconnect();
                    return result.toString().trim();
                }
                else{
                    return "Remote Server connection failed";
                }
            } catch (Exception e) {
                Log.d("Baal1",e.toString());
                return "Remote Server connection failed";
            }

        }

        protected void onProgressUpdate(String... progress){
            super.onProgressUpdate();
            progressDialog.show();

        }

        /**
         * The reply must be a JSON object with a "message" string. A missing key or non-JSON text
         * throws into the catch branch.
         */
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.d("ResultString",result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.getString("message");
                // Only an exact "VALID" proceeds. Submit stays disabled on this path, and the four
                // tmp fields are passed in the order consumer, new mobile, old mobile, email,
                // which matches submitChange's parameters.
                if (message.equals("VALID")==true){
                    progressDialog.dismiss();
                    EditText tempConsValueChange = (EditText) findViewById(R.id.tmpConsNoChange);
                    EditText tempOldMobValueChange = (EditText) findViewById(R.id.tmpOldMobileChange);
                    EditText tempNewMobValueChange = (EditText) findViewById(R.id.tmpNewMobileChange);
                    EditText tempMailValueChange = (EditText) findViewById(R.id.tmpEmailChange);
                    submitChange(tempConsValueChange.getText().toString(),tempNewMobValueChange.getText().toString(),tempOldMobValueChange.getText().toString(),tempMailValueChange.getText().toString());
                }
                else {
                    // Any other message means the OTP was rejected. Submit is re-enabled so the
                    // user can correct the digits.
                    progressDialog.dismiss();
                    Toast.makeText(getBaseContext(),"Incorrect OTP submitted/OTP validity expired!",Toast.LENGTH_SHORT).show();
                    Button submit = (Button)findViewById(R.id.submitOTP3);
                    submit.setEnabled(true);
                }
            }catch (Exception e){
                // Reached on parse failure, including the "Remote Server connection failed"
                // string, which is not JSON.
                Log.d("jonerrordt",e.toString());
                Toast.makeText(getBaseContext(),"Oops! Something went wrong! Please check your internet connection and retry..", Toast.LENGTH_SHORT).show();
                Button submit = (Button)findViewById(R.id.submitOTP3);
                submit.setEnabled(true);
                progressDialog.dismiss();
            }

        }
    }

    /**
     * Runs the resend task with the current mobileNo field. It is only reached while countOTP is
     * not 1.
     */
    public void generateAgainOTP3(String mobileNo){
        generateOTPAgainFinal generateAgainOTP = new generateOTPAgainFinal();
        generateAgainOTP.execute(mobileNo);
    }

    /**
     * Mirrors doOTPFinal's connection handling, but posts only mobNo to the regeneration endpoint.
     */
    public class generateOTPAgainFinal extends AsyncTask<String,String,String> {

        HttpsURLConnection conn;
        URL url1 = null;
        //Loader
        final ProgressDialog progressDialog = ProgressDialog.show(OTPChangeRegister.this, "Regenerating OTP...", "Please wait...", false, true);

        protected void onPreExecute() {
            super.onPreExecute();
            //Set Layout Atributes
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Regenerating OTP. Please Wait...");


            try{
                url1 = new URL("https://www.billing.example/cbs/RestAPI/reGenerateOtp");
            } catch (MalformedURLException e) {
                Log.d("Baal",e.toString());
                return "Remote Server connection failed";
            }

            try{

                conn = (HttpsURLConnection) url1.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // The body has the single parameter mobNo.
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("mobNo",params[0]);
                String encodedQuery = builder.build().getEncodedQuery();

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(encodedQuery);
                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();
                // A non-200 status or any exception yields the failure string, which later fails
                // JSON parsing.
                if(responseCode == HttpsURLConnection.HTTP_OK){
                    String line = null;
                    StringBuilder result = new StringBuilder();

                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        result.append(line+"\n");
                    }
                    br.close();
                    conn.disconnect();
                    return result.toString().trim();
                }
                else{
                    return "Remote Server connection failed";
                }
            } catch (Exception e) {
                Log.d("Baal1",e.toString());
                return "Remote Server connection failed";
            }

        }

        protected void onProgressUpdate(String... progress){
            super.onProgressUpdate();
            progressDialog.show();

        }

        protected void onPostExecute(String result){
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.getString("message");
                // An exact "success" increments countOTP, after which the resend link only shows
                // the once-only toast. Success shows no message of its own.
                if (message.equals("success")==true){
                    countOTP = countOTP + 1;
                }
                else {
                    // Failure leaves countOTP unchanged, so another resend is allowed.
                    Toast.makeText(getBaseContext(),"OTP Regeneration Unsuccessful! Please retry..",Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                Log.d("jonerrordt",e.toString());
                Toast.makeText(getBaseContext(),"OTP Regeneration Unsuccessful! Please retry..",Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Closes this screen without any server call, whatever request state it is in.
        finish();
    }

    /**
     * Arguments become params[0..3] and are sent as consNo, mobNo, oldMobNo and email, in that
     * order.
     */
    public void submitChange(String consNo, String mobileNo, String oldMobileNo, String email){
        changeRegister register = new changeRegister();
        register.execute(consNo,mobileNo,oldMobileNo,email);
    }

    /**
     * Same connection pattern as the OTP tasks, but posts the four consumer details to a different
     * host and reads a "msg" code instead of "message".
     */
    public class changeRegister extends AsyncTask<String,String,String> {

        HttpsURLConnection conn;
        URL url1 = null;
        //Loader
        final ProgressDialog progressDialog = ProgressDialog.show(OTPChangeRegister.this, "Regenerating OTP...", "Please wait...", false, true);

        protected void onPreExecute() {
            super.onPreExecute();
            //Set Layout Atributes
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Regenerating OTP. Please Wait...");


            try{
                url1 = new URL("https://www.utility.example/website/portal/updateConsumerDetails");
            } catch (MalformedURLException e) {
                Log.d("Baal",e.toString());
                return "Remote Server connection failed";
            }

            try{

                conn = (HttpsURLConnection) url1.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // Parameter order must match submitChange: consumer number, new mobile, old
                // mobile, email.
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("consNo",params[0])
                        .appendQueryParameter("mobNo",params[1])
                        .appendQueryParameter("oldMobNo",params[2])
                        .appendQueryParameter("email",params[3]);
                String encodedQuery = builder.build().getEncodedQuery();

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(encodedQuery);
                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();
                // Only a 200 reply's body is returned. Any other status becomes the failure
                // string.
                if(responseCode == HttpsURLConnection.HTTP_OK){
                    String line = null;
                    StringBuilder result = new StringBuilder();

                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        result.append(line+"\n");
                    }
                    br.close();
                    conn.disconnect();
                    return result.toString().trim();
                }
                else{
                    return "Remote Server connection failed";
                }
            } catch (Exception e) {
                Log.d("Baal1",e.toString());
                return "Remote Server connection failed";
            }

        }

        protected void onProgressUpdate(String... progress){
            super.onProgressUpdate();
            progressDialog.show();

        }

        /**
         * Codes "01", "02" and "03" show a toast and keep the activity open, with submit still
         * disabled from inputOTP3. "00" and any unrecognised code finish the activity.
         */
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            progressDialog.dismiss();
            try{
                JSONObject jsonObj = new JSONObject(result);
                // The key here is "msg". A reply carrying only "message" throws and falls into the
                // catch branch.
                String message = jsonObj.getString("msg");
                if(message.equals("01")){
                    Toast.makeText(getBaseContext(),"Consumer number not found! Please chaeck and retry..",Toast.LENGTH_SHORT).show();
                }
                else if(message.equals("02")){
                    Toast.makeText(getBaseContext(),"The old registered mobile number entered is incorrect! Please check and retry..",Toast.LENGTH_SHORT).show();
                }
                else if(message.equals("03")){
                    Toast.makeText(getBaseContext(),"Oops! Something went wrong! Please check your internet connection and retry..",Toast.LENGTH_SHORT).show();
                }
                else if(message.equals("00")){
                    // "00" is the only success code: the user is told to re-login, and the
                    // activity closes.
                    Toast.makeText(getBaseContext(),"Registered mobile number has been updated successfully! Please log out of the app and re-login!",Toast.LENGTH_SHORT).show();
                    finish();
                }
                else{
                    // Any unrecognised code is treated as an error, but the screen still closes.
                    Toast.makeText(getBaseContext(),"Oops! Something went wrong! Please check your internet connection and retry..",Toast.LENGTH_SHORT).show();
                    finish();
                }

            }catch (Exception e){
                // Parse failures, including the non-JSON failure string, also close the activity
                // after the generic toast.
                Log.d("jonerrordt",e.toString());
                Toast.makeText(getBaseContext(),"Oops! Something went wrong! Please check your internet connection and retry..",Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    }
}
