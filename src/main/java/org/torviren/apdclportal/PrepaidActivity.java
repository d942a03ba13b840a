/*
 * Shows a prepaid recharge form and, when started with a consumer id, fills it from a SOAP
 * consumer-details service. onCreate starts an ExecuteTask, whose doInBackground calls PostData
 * (which uses readResponse) off the UI thread; onPostExecute then either fills the fields from the
 * '#'-separated reply or, for a reply starting with "PP", hides the form and shows an error. The
 * pay button runs validate and, on success, opens WebViewActivity with a URL built from the form
 * fields. The task field is shared with onDestroy, which cancels it and dismisses its progress
 * dialog.
 */
package org.torviren.apdclportal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.torviren.apdclportal.utility.WebViewActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class PrepaidActivity extends AppCompatActivity {
    Intent intent;
    /**
     * Holds the running details lookup so onDestroy can cancel it; it stays null when no
     * "ConsumerId" extra was given.
     */
    ExecuteTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaid);

        // A "ConsumerId" extra (LandpageActivity) is looked up on every onCreate, so a recreated
        // activity fetches the details again. The guest menu gives none: the form is typed in.
        String strConsID = getIntent().getStringExtra("ConsumerId");
        if (strConsID != null) {
            task = new ExecuteTask();
            task.execute(strConsID);
        }
        // The pay button is wired whether or not a lookup ran, so a guest can pay with values
        // typed into the form.
        Button btnpay = (Button) findViewById(R.id.btn_pay);
        btnpay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                proceedPay();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // cancel(true) also interrupts the background thread, and once a task is cancelled
        // onPostExecute is not called. The dialog therefore has to be dismissed here, or it would
        // stay tied to the destroyed activity.
        if (task != null) {
            task.cancel(true);
            if (task.pd != null && task.pd.isShowing())
                task.pd.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Runs on the background thread from doInBackground, with values[0] as the consumer id. It
     * returns the text after the first "<return>" tag. Any exception gives "F", including a reply
     * with no "<return>", where tokens[1] is out of range.
     */
    public String PostData(String[] values) {
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("https://portal.example/ConsumerDetailsService/ConsumerDetails?wsdl");
            httpPost.setHeader("Accept", "text/xml; charset=utf-8");
            httpPost.setHeader("Content-type", "text/xml; charset=utf-8");
            // SOAP request for the consumer details; the id is escaped for XML
            String consumerId = String.valueOf(values[0]).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            StringBuilder sb = new StringBuilder();
            sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            sb.append("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns1=\"http://portal.example/mobcondet/\">");
            sb.append("<SOAP-ENV:Body>");
            sb.append("<ns1:returnConsumerDetails>");
            sb.append("<consumerId>" + consumerId + "</consumerId>");
            sb.append("</ns1:returnConsumerDetails>");
            sb.append(" </SOAP-ENV:Body>");
            sb.append("</SOAP-ENV:Envelope>");
            StringEntity se = new StringEntity(sb.toString());
            // set http post entity
            se.setContentType("text/xml; charset=utf-8");
            httpPost.setEntity(se);

            HttpResponse res = httpClient.execute(httpPost);
            res.getEntity();
            String response = readResponse(res);
            System.out.println(response);
            // Worked example: "<x><return>1#A#B</return></x>" loses "</return>", and splitting on
            // "<return>" gives ["<x>", "1#A#B</x>"]. tokens[1] therefore still carries the
            // trailing envelope tags, which onPostExecute cuts off the last field.
            response = response.replaceAll("</return>", "");
            String[] tokens = response.split("<return>");
            System.out.println("test :" + tokens[1]);
            response = tokens[1];

            return response;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "F";
        }

    }

    /**
     * Concatenates the body lines with no separators, so line breaks in the reply are dropped. The
     * reader decodes with the platform default charset. A read failure gives "", and the stream is
     * closed in the finally block either way.
     */
    public String readResponse(HttpResponse res) {
        InputStream is = null;
        String return_text = "";
        try {
            is = res.getEntity().getContent();
            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = bufferReader.readLine()) != null) {
                sb.append(line);
            }
            return_text = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return_text = "";
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return return_text;
    }

    class ExecuteTask extends AsyncTask<String, Integer, String> {
        /**
         * Created in onPreExecute on the UI thread; onDestroy also reads it to dismiss it.
         */
        ProgressDialog pd = null;

        /**
         * Method invoked on the UI thread before the task is executed.
         * This method can be used to prepare for the task.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            // The last argument makes the dialog cancelable, and FLAG_NOT_TOUCHABLE means the
            // dialog window receives no touch events.
            pd = ProgressDialog.show(PrepaidActivity.this,
                    "Fetching User details...", "Please wait...", false, true);
            pd.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         *
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param uri The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        protected String doInBackground(String... uri) {
            String responseString = "";

            // uri[0] is the consumer id that onCreate passed to execute.
            responseString = PostData(uri);

            return responseString;
        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.</p>
         *
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param output The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        protected void onPostExecute(String output) {
            pd.dismiss();
            System.out.println(output);
            // A failure result "F" also takes this branch. Splitting it gives one element, which
            // is fewer than 8, so the method returns with the error label cleared and the form
            // left empty.
            if (!output.startsWith("PP")) {
                TextView txtError = (TextView) findViewById(R.id.link_error);
                txtError.setText("");
                txtError.setVisibility(View.INVISIBLE);
                // Field layout used below: [1] and [2] form the name, [3] is the address, [4] the
                // location code, [5] the location description, [6] the mobile number and [7] the
                // email followed by the rest of the envelope; [0] is not read.
                String[] details = output.split("#");
                if (details.length < 8)
                    return;
                EditText txtName = (EditText) findViewById(R.id.consumerName);
                txtName.setText(details[1] + " " + details[2]);
                EditText txtId = (EditText) findViewById(R.id.consumerId);
                // The id shown comes from the launching intent rather than the reply. The extras
                // exist here, because the task is only started when that extra is present.
                Bundle extras = getIntent().getExtras();
                String strConsID = extras.getString("ConsumerId");
                txtId.setText(strConsID);
                EditText txtAddress = (EditText) findViewById(R.id.consumerAdd);
                txtAddress.setText(details[3]);
                EditText txtLocCode = (EditText) findViewById(R.id.consumerLoccode);
                txtLocCode.setText(details[4]);
                EditText txtLocdesc = (EditText) findViewById(R.id.consumerlocDesc);
                txtLocdesc.setText(details[5]);

                TextView txtEmail = (TextView) (findViewById(R.id.consumeremail));
                // Cuts the last field at its first '<', dropping the closing envelope tags that
                // PostData leaves after the email.
                txtEmail.setText(details[7].substring(0, details[7].indexOf("<")));
                TextView txtmob = (TextView) (findViewById(R.id.consumermobile));
                txtmob.setText(details[6]);
            } else {
                // A "PP" reply hides every label, every input and the pay button, and shows only
                // the error text, so no payment can start from this screen.
                TextView txtconname = (TextView) findViewById(R.id.conid_lbl);
                txtconname.setVisibility(View.GONE);
                txtconname = (TextView) findViewById(R.id.conid_lbl);
                txtconname.setVisibility(View.GONE);
                txtconname = (TextView) findViewById(R.id.conname_lbl);
                txtconname.setVisibility(View.GONE);
                txtconname = (TextView) findViewById(R.id.conloc_lbl);
                txtconname.setVisibility(View.GONE);
                txtconname = (TextView) findViewById(R.id.conlocdesc_lbl);
                txtconname.setVisibility(View.GONE);
                txtconname = (TextView) findViewById(R.id.conpayamnt_lbl);
                txtconname.setVisibility(View.GONE);
                txtconname = (TextView) findViewById(R.id.conemail_lbl);
                txtconname.setVisibility(View.GONE);
                txtconname = (TextView) findViewById(R.id.conmob_lbl);
                txtconname.setVisibility(View.GONE);
                txtconname = (TextView) findViewById(R.id.connadd_lbl);
                txtconname.setVisibility(View.GONE);
                TextView txtError = (TextView) findViewById(R.id.link_error);
                txtError.setText("This facility is not available for Post-Paid Consumer");
                txtError.setVisibility(View.VISIBLE);
                TextView txtLinkHead = (TextView) (findViewById(R.id.link_heading));
                txtLinkHead.setVisibility(View.GONE);
                EditText txtId = (EditText) findViewById(R.id.consumerId);
                txtId.setVisibility(View.GONE);
                EditText txtName = (EditText) findViewById(R.id.consumerName);
                txtName.setVisibility(View.GONE);
                EditText txtLocCode = (EditText) findViewById(R.id.consumerLoccode);
                txtLocCode.setVisibility(View.GONE);
                EditText txtLocdesc = (EditText) findViewById(R.id.consumerlocDesc);
                txtLocdesc.setVisibility(View.GONE);
                EditText txtAmt = (EditText) findViewById(R.id.consumerAmount);
                txtAmt.setVisibility(View.GONE);
                EditText txtEmail = (EditText) (findViewById(R.id.consumeremail));
                txtEmail.setVisibility(View.GONE);
                EditText txtmob = (EditText) (findViewById(R.id.consumermobile));
                txtmob.setVisibility(View.GONE);
                EditText txtAddress = (EditText) findViewById(R.id.consumerAdd);
                txtAddress.setVisibility(View.GONE);
                Button btnPay = (Button) findViewById(R.id.btn_pay);
                btnPay.setVisibility(View.GONE);
                TextView txtConEmail = (TextView) (findViewById(R.id.conemail_lbl));
                txtConEmail.setVisibility(View.GONE);
                txtEmail = (EditText) (findViewById(R.id.consumeremail));
                txtEmail.setVisibility(View.GONE);
                TextView txtConmob = (TextView) (findViewById(R.id.conmob_lbl));
                txtConmob.setVisibility(View.GONE);
                txtmob = (EditText) (findViewById(R.id.consumermobile));
                txtmob.setVisibility(View.GONE);
            }
        }
    }

    public void proceedPay() {
        boolean validate = validate();
        if (!validate)
            return;
        else {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", "https://portal.example/ConnectToBilldesk/index.jsp?param1=" + ((EditText) findViewById(R.id.consumerId)).getText().toString() + "&" + ((EditText) findViewById(R.id.consumeremail)).getText().toString() + "&" + ((EditText) findViewById(R.id.consumermobile)).getText().toString() + "&" + ((EditText) findViewById(R.id.consumerAmount)).getText().toString());
            startActivity(intent);

        }

    }

    /**
     * Both amount checks always run, and a later setError replaces an earlier message on the same
     * field. After that, the else-if chain flags only the first failing check among the amount
     * limit, email and mobile. When the amount is already invalid, the limit test is skipped and
     * the email and mobile checks still run.
     */
    public boolean validate() {
        boolean valid = true;

        EditText txtEmail = (EditText) (findViewById(R.id.consumeremail));
        String strEmail = txtEmail.getText().toString();

        EditText txtmob = (EditText) (findViewById(R.id.consumermobile));
        String strMobile = txtmob.getText().toString();

        EditText txtAmount = (EditText) (findViewById(R.id.consumerAmount));
        String strAmount = txtAmount.getText().toString();
        if (strAmount.isEmpty()) {
            valid = false;
            txtAmount.setError("Please provide a Recharge Amount");
        }
        // An empty amount also fails "\\d+", so its message is replaced by the numeric one.
        // Because only digits pass, there is no sign or decimal point.
        if (!strAmount.matches("\\d+")) {
            valid = false;
            txtAmount.setError("Recharge Amount should be Numeric");
        }
        // the amount is parsed only once it is known to be numeric
        if (valid && Double.parseDouble(strAmount) > 5000) {
            // Example: "6000" passes the digit check, is greater than 5000 and is rejected here,
            // so the email and mobile checks are skipped.
            valid = false;
            txtAmount.setError("User provided amount must not be greater than Rs. 5000");
        } else if (strEmail.isEmpty() || strEmail.equalsIgnoreCase("NA")) {
            valid = false;
            txtEmail.setError("Please provide a Email Id");
        } else if (!isEmailValid(strEmail)) {
            valid = false;
            txtEmail.setError("Please provide a Valid Email Id");
        } else if (strMobile.isEmpty() || strMobile.equalsIgnoreCase("NA")) {
            valid = false;
            txtmob.setError("Please provide a Mobile Number");
        } else if (!strMobile.matches("\\d+")) {
            valid = false;
            txtmob.setError("Please provide a valid Mobile Number");
        } else if (strMobile.length() != 10) {
            valid = false;
            txtmob.setError("Mobile Number should be 10 digit");
        }
        return valid;
    }

    /**
     * The whole string must match Android's EMAIL_ADDRESS pattern, not just a part of it.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

}
