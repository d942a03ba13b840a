/*
 * Runs a two-step sign-up for a consumer. First, the check button sends a 12-character consumer
 * number to a remote lookup service on a background task. The JSON reply either reveals and fills
 * the name, type, email and mobile fields and shows the sign-up button, or clears and hides them
 * again. Sign-up then validates the fields, copies them into the input_* fields and asks a second
 * service to send an OTP to the mobile number. On "success", the stored values travel as extras to
 * OTPSignUp. A third task posts all five values to an insert service and reports the coded reply.
 */
package org.torviren.apdclportal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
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

public class SignupActivity extends AppCompatActivity {
    /**
     * Holds the sign-up button; it is hidden at start and shown only after a lookup returns a
     * record.
     */
    Button signup;
    private Intent intent = null;

    /**
     * Filled by signUp just before the OTP request and read later by
     * generateOTPFinal.onPostExecute to build the next intent, so they stay null until signUp
     * passes validation.
     */
    String input_conid, input_conname, input_contype, input_email, input_conmobile;


    /**
     * Both timeouts are in milliseconds and applied to every HTTPS connection here: 5 s to
     * connect, 10 s for each blocking read.
     */
    public static final int CONNECTION_TIMEOUT = 5000;
    public static final int READ_TIMEOUT = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        EditText conId = (EditText) findViewById(R.id.input_conid);

        int num = conId.getText().toString().length();
        System.out.println(num);

        EditText conName = (EditText) findViewById(R.id.input_conname);
        EditText conType = (EditText) findViewById(R.id.input_contype);
        EditText email = (EditText) findViewById(R.id.input_email);
        EditText mobile = (EditText) findViewById(R.id.input_conmobile);

        // The detail fields and the sign-up button start hidden, so the user cannot reach signUp
        // without a successful lookup first.
        conName.setVisibility(View.GONE);
        conType.setVisibility(View.GONE);
        email.setVisibility(View.GONE);
        mobile.setVisibility(View.GONE);

        // Name and type only display values from the server; email and mobile stay editable so the
        // user can correct or supply them.
        conName.setEnabled(false);
        conType.setEnabled(false);

        signup = (Button) findViewById(R.id.btn_signup);
        signup.setVisibility(View.GONE);

        Button btn_check = (Button) findViewById(R.id.btn_check);

        btn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText consumerNo = (EditText) findViewById(R.id.input_conid);
                String conNo = consumerNo.getText().toString();

                // Checks run in order: empty first, then exact length. Length counts characters,
                // so any 12-character text passes here and is sent to the lookup service.
                if (conNo.equals("") || conNo.equals(null)) {
                    Toast.makeText(SignupActivity.this, "Please enter a consumer number!", Toast.LENGTH_SHORT).show();
                } else if (conNo.length() != 12) {
                    Toast.makeText(SignupActivity.this, "Consumer number must be of 12 digits!", Toast.LENGTH_SHORT).show();
                } else {
                    int num = conNo.length();
                    System.out.println(num);
                    if (num == 12) {
                        // Each check starts a fresh lookup task; earlier results are overwritten
                        // in the UI by whichever reply arrives last.
                        checkRemote22(conNo);
                    }
                }
            }
        });

        // Looks up the same button again; clicks go to signUp, which validates before any network
        // call.
        signup = (Button) findViewById(R.id.btn_signup);
        signup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                signUp();
            }
        });
    }

    /**
     * Validation comes first; on failure only a toast is shown and the button re-enabled. On
     * success all five fields are copied, including the two disabled ones filled by the lookup,
     * and this copy must happen before generateOTP3 because the OTP task's result handler reads
     * input_* to build its intent.
     */
    public void signUp() {
        if (!validate()) {
            onSignUpFailed();
            return;
        }

        EditText conId = (EditText) findViewById(R.id.input_conid);
        input_conid = conId.getText().toString();

        EditText conName = (EditText) findViewById(R.id.input_conname);
        input_conname = conName.getText().toString();

        EditText conType = (EditText) findViewById(R.id.input_contype);
        input_contype = conType.getText().toString();

        EditText email = (EditText) findViewById(R.id.input_email);
        input_email = email.getText().toString();

        EditText mobile = (EditText) findViewById(R.id.input_conmobile);
        input_conmobile = mobile.getText().toString();

        generateOTP3(input_conmobile);
    }


    /**
     * Checks stop at the first failing field, and only that field gets an error. For example, an
     * empty email and a 9-digit mobile flag only the email. The consumer id is only tested for
     * being non-empty here, and name and type are not checked at all.
     */
    public boolean validate() {
        boolean valid = true;

        EditText conId = (EditText) findViewById(R.id.input_conid);
        EditText email = (EditText) findViewById(R.id.input_email);
        EditText mobile = (EditText) findViewById(R.id.input_conmobile);

        String inputid = conId.getText().toString();
        String inputemail = email.getText().toString();
        String inputmobile = mobile.getText().toString();

        if (inputid.isEmpty()) {
            conId.setError("Please provide the 12 digit Consumer Id");
            valid = false;
        } else if (inputemail.isEmpty()) {
            email.setError("Please provide Email Id");
            valid = false;
        } else if (!isEmailValid(inputemail)) {
            email.setError("Please provide a Valid Email Id");
            valid = false;
        } else if (inputmobile.isEmpty()) {
            mobile.setError("Please provide Mobile Number");
            valid = false;
        } else if (inputmobile.trim().length() != 10) {
            mobile.setError("Mobile Number should be 10 digit");
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }


    /**
     * Uses Android's built-in email pattern and requires the whole string to match, not just a
     * part of it.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Uses the base context for the toast and re-enables the sign-up button so the user can retry
     * after fixing the flagged field.
     */
    public void onSignUpFailed() {
        Toast.makeText(getBaseContext(), "Registration Failed", Toast.LENGTH_SHORT).show();
        Button signup = (Button) findViewById(R.id.btn_signup);
        signup.setEnabled(true);
    }


    /**
     * An AsyncTask instance can run only once, so every check creates a new task.
     */
    public void checkRemote22(String consNo) {
        new AsyncContract122().execute(consNo);
    }

    /**
     * Looks up a consumer number: it POSTs it, returns the trimmed body or a fixed failure
     * sentence, and updates the form on the UI thread.
     */
    private class AsyncContract122 extends AsyncTask<String, String, String> {
        HttpsURLConnection conn;
        ProgressDialog progressDialog = null;
        URL url = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Arguments: not indeterminate, cancelable. FLAG_NOT_TOUCHABLE keeps touch events away
            // from the dialog window itself.
            progressDialog = ProgressDialog.show(SignupActivity.this, "Fetching Details...", "Please wait...", false, true);
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected String doInBackground(String... data) {
            // Runs onProgressUpdate on the UI thread to replace the dialog message while the
            // request is in flight.
            publishProgress("......Establishing Connection......");

            try {
                // Every failure path in this method returns the same non-JSON sentence, which
                // onPostExecute handles through its catch block.
                url = new URL("https://www.billing.example/cbs/RestAPI/myBijulee/ConsDetails");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Log.d("Ja ta", e.toString());
                return "Remote server connection failed";
            }

            try {

                conn = (HttpsURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                // Asks the server to close the connection after the reply instead of keeping it
                // alive.
                conn.setRequestProperty("connection", "close");
                conn.setRequestMethod("POST");

                conn.setDoInput(true);
                conn.setDoOutput(true);

                // Uri.Builder is used only to form-encode the body. For example, "123456789012"
                // becomes "cons_no=123456789012", with any special characters percent-encoded.
                Uri.Builder builder = new Uri.Builder().appendQueryParameter("cons_no", data[0]);
                String query = builder.build().getEncodedQuery();

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The body is written as UTF-8 and the streams are closed before the response is
                // read. getOutputStream has already opened the connection, so connect() adds
                // nothing.
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();

                conn.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
                Log.d("Dhur!", e1.toString());
                return "Remote server connection failed";
            }

            try {

                // Only HTTP 200 reads a body; any other code returns the failure sentence.
                int response_code = conn.getResponseCode();
                Log.d("Err", String.valueOf(response_code));

                if (response_code == HttpURLConnection.HTTP_OK) {

                    InputStream input = conn.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    // Lines are joined with newlines and the result is trimmed. For example, a
                    // body of "{...}\n" yields "{...}".
                    while ((line = br.readLine()) != null) {
                        result.append(line + "\n");
                    }
                    return (result.toString().trim());
                } else {
                    return ("Remote server connection failed");
                }

            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Bhal lage na", e.toString());
                return "Remote server connection failed";
            } finally {
                // Runs after the return value of this block is computed, on success and on failure
                // alike.
                conn.disconnect();
            }
        }

        @Override
        protected void onProgressUpdate(String... text) {
            progressDialog.setMessage(text[0]);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // show() followed by dismiss() closes the dialog before the form is updated.
            progressDialog.show();
            progressDialog.dismiss();

            try {
                // A failure sentence or any non-JSON body throws here and goes to the catch block.
                // A "message" of "01" means no record, and any other value is treated as a found
                // record.
                JSONObject mainobject = new JSONObject(result);
                String message = mainobject.getString("message");
                if (!message.equals("01")) {
                    EditText editconsumername = (EditText) findViewById(R.id.input_conname);
                    EditText editconsumertype = (EditText) findViewById(R.id.input_contype);
                    EditText editconsumeremail = (EditText) findViewById(R.id.input_email);
                    EditText editconsumermobile = (EditText) findViewById(R.id.input_conmobile);

                    editconsumername.setVisibility(View.VISIBLE);
                    editconsumertype.setVisibility(View.VISIBLE);
                    editconsumeremail.setVisibility(View.VISIBLE);
                    editconsumermobile.setVisibility(View.VISIBLE);

                    // getString throws if any of these keys is missing, and the catch block then
                    // clears and hides the form again.
                    String consumer_name = mainobject.getString("cons_name");
                    String connType = mainobject.getString("connType");
                    String emailid = mainobject.getString("email");
                    String mobilenumber = mainobject.getString("mobile_no");

                    editconsumername.setText(consumer_name);
                    editconsumertype.setText(connType);
                    editconsumeremail.setText(emailid);

                    // A mobile of "0" is shown as empty, so validate later makes the user type a
                    // 10-character number.
                    if (mobilenumber.equals("0"))
                        editconsumermobile.setText("");
                    else
                        editconsumermobile.setText(mobilenumber);

                    Button signup = (Button) findViewById(R.id.btn_signup);
                    signup.setVisibility(View.VISIBLE);

                } else {
                    // Clears values from an earlier successful lookup so stale details cannot be
                    // submitted for this number.
                    Toast.makeText(SignupActivity.this, "No data exists for the given consumer number!", Toast.LENGTH_SHORT).show();
                    EditText editconsumername = (EditText) findViewById(R.id.input_conname);
                    EditText editconsumertype = (EditText) findViewById(R.id.input_contype);
                    EditText editconsumeremail = (EditText) findViewById(R.id.input_email);
                    EditText editconsumermobile = (EditText) findViewById(R.id.input_conmobile);

                    editconsumername.setText("");
                    editconsumertype.setText("");
                    editconsumeremail.setText("");
                    editconsumermobile.setText("");

                    editconsumername.setVisibility(View.GONE);
                    editconsumertype.setVisibility(View.GONE);
                    editconsumeremail.setVisibility(View.GONE);
                    editconsumermobile.setVisibility(View.GONE);

                    Button signup = (Button) findViewById(R.id.btn_signup);
                    signup.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                TableLayout consulayout = (TableLayout) findViewById(R.id.view_bill_table);
                consulayout.setVisibility(View.GONE);
                Toast.makeText(SignupActivity.this, "No data exists for the given consumer number!", Toast.LENGTH_SHORT).show();
                Log.d("Error", e.toString());

                EditText editconsumername = (EditText) findViewById(R.id.input_conname);
                EditText editconsumertype = (EditText) findViewById(R.id.input_contype);
                EditText editconsumeremail = (EditText) findViewById(R.id.input_email);
                EditText editconsumermobile = (EditText) findViewById(R.id.input_conmobile);

                editconsumername.setText("");
                editconsumertype.setText("");
                editconsumeremail.setText("");
                editconsumermobile.setText("");

                editconsumername.setVisibility(View.GONE);
                editconsumertype.setVisibility(View.GONE);
                editconsumeremail.setVisibility(View.GONE);
                editconsumermobile.setVisibility(View.GONE);

                Button signup = (Button) findViewById(R.id.btn_signup);
                signup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The argument order fixes the data[0] to data[4] positions that AsyncContract123 maps to form
     * parameters.
     */
    public void insertUser(String consNo, String consName, String connType, String mobileNo, String email) {
        new AsyncContract123().execute(consNo, consName, connType, mobileNo, email);
    }


    /**
     * Same request flow as the lookup task but against the insert endpoint with five form
     * parameters; only the reply codes differ.
     */
    private class AsyncContract123 extends AsyncTask<String, String, String> {
        HttpsURLConnection conn;
        ProgressDialog progressDialog = null;
        URL url = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(SignupActivity.this, "Updating Details...", "Please wait...", false, true);
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected String doInBackground(String... data) {
            publishProgress("......Establishing Connection......");

            try {
                url = new URL("https://www.utility.example/website/myBijulee/insertConsDetails");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Log.d("Ja ta", e.toString());
                return "Remote server connection failed";
            }

            try {

                conn = (HttpsURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestProperty("connection", "close");
                conn.setRequestMethod("POST");

                conn.setDoInput(true);
                conn.setDoOutput(true);

                // Index to name mapping: 0 cons_no, 1 cons_name, 2 conn_type, 3 mobile_no, 4
                // email. Changing the order in insertUser would send values under the wrong names.
                Uri.Builder builder = new Uri.Builder().appendQueryParameter("cons_no", data[0]).appendQueryParameter("cons_name", data[1]).appendQueryParameter("conn_type", data[2]).appendQueryParameter("mobile_no", data[3]).appendQueryParameter("email", data[4]);
                String query = builder.build().getEncodedQuery();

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
                Log.d("Dhur!", e1.toString());
                return "Remote server connection failed";
            }

            try {

                int response_code = conn.getResponseCode();
                Log.d("Err", String.valueOf(response_code));

                if (response_code == HttpURLConnection.HTTP_OK) {

                    InputStream input = conn.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    while ((line = br.readLine()) != null) {
                        result.append(line + "\n");
                    }
                    return (result.toString().trim());
                } else {
                    return ("Remote server connection failed");
                }

            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Bhal lage na", e.toString());
                return "Remote server connection failed";
            } finally {
                conn.disconnect();
            }
        }

        @Override
        protected void onProgressUpdate(String... text) {
            progressDialog.setMessage(text[0]);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.show();
            progressDialog.dismiss();

            try {
                JSONObject mainobject = new JSONObject(result);
                String message = mainobject.getString("message");
                Log.d("Message", message);
                // "00" finishes this screen after a success toast and "02" reports an existing
                // registration. "01", any other code and any parse failure all show the same retry
                // toast.
                if (message.equals("01")) {
                    Toast.makeText(SignupActivity.this, "Data update unsuccessful! Please check your internet connection and retry!", Toast.LENGTH_SHORT).show();

                } else if (message.equals("02")) {
                    Toast.makeText(SignupActivity.this, "This consumer number is already registered!", Toast.LENGTH_SHORT).show();

                } else if (message.equals("00")) {
                    Toast.makeText(SignupActivity.this, "Registration successful. Please log in with your registered mobile number!", Toast.LENGTH_SHORT).show();

                    // Closes the sign-up screen, returning to whatever started it.
                    finish();

                } else {
                    Toast.makeText(SignupActivity.this, "Data update unsuccessful! Please check your internet connection and retry!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(SignupActivity.this, "Data update unsuccessful! Please check your internet connection and retry!", Toast.LENGTH_SHORT).show();
                Log.d("Error", e.toString());
            }
        }
    }


    /**
     * Creating the task already shows its dialog, because the dialog is built in a field
     * initializer on the calling thread before execute.
     */
    public void generateOTP3(String mobileNo) {
        new generateOTPFinal().execute(mobileNo);
    }

    public class generateOTPFinal extends AsyncTask<String, String, String> {
        /**
         * Built when the task object is constructed, not in onPreExecute, which only sets the
         * touch flag.
         */
        final ProgressDialog progressDialog = ProgressDialog.show(SignupActivity.this, "Confirmimg...", "Please wait...", false, true);
        URL url1 = null;
        HttpsURLConnection conn;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected String doInBackground(String... data) {
            publishProgress("Generating OTP. Please Wait...");

            try {
                url1 = new URL("https://www.billing.example/cbs/RestAPI/generateOtp");
            } catch (MalformedURLException e) {
                Log.d("Baal", e.toString());
                return "Remote Server connection failed";
            }
            try {
                conn = (HttpsURLConnection) url1.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                // Unlike the other two tasks, no connection header is set and connect() is not
                // called; getResponseCode sends the request and reads the status.
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                Uri.Builder builder = new Uri.Builder().appendQueryParameter("mobNo", data[0]);

                String query = builder.build().getEncodedQuery();

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();

                // One try block covers both writing and reading, so any exception, not just
                // IOException, becomes the failure sentence.
                int response_code = conn.getResponseCode();

                if (response_code == HttpURLConnection.HTTP_OK) {
                    InputStream input = conn.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        result.append(line + "\n");
                    }
                    return (result.toString().trim());
                } else {
                    return ("Remote Server connection failed");
                }
            } catch (Exception e) {
                Log.d("Baal1", e.toString());
                return "Remote Server connection failed";
            } finally {
                // conn stays null if openConnection throws, so the null check keeps disconnect
                // from failing.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        @Override
        protected void onProgressUpdate(String... text) {
            // The published text is not applied, so the dialog keeps "Please wait..." as its
            // message.
            super.onProgressUpdate();
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                JSONObject mainobject = new JSONObject(result);
                String message = mainobject.getString("message");
                // Only "success" moves on: it passes the five values copied in signUp as extras
                // and finishes so Back does not return here. "failed", any other message and parse
                // errors all show the same toast.
                if (message.equals("success")) {
                    Intent i = new Intent(SignupActivity.this, OTPSignUp.class);
                    i.putExtra("consNo", input_conid);
                    i.putExtra("consName", input_conname);
                    i.putExtra("connectionType", input_contype);
                    i.putExtra("email", input_email);
                    i.putExtra("mobileNo", input_conmobile);

                    startActivity(i);
                    finish();

                } else if (message.equals("failed")) {
                    Toast.makeText(getBaseContext(), "Oops! Something went wrong! Please connect to internet and retry!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getBaseContext(), "Oops! Something went wrong! Please connect to internet and retry!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.d("jonerrordt", e.toString());
                Toast.makeText(getBaseContext(), "Oops! Something went wrong! Please connect to internet and retry!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
