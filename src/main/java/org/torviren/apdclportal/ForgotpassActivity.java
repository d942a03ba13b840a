/*
 * Lets a consumer request a forgotten password by entering a consumer ID and choosing a delivery
 * channel in a spinner. The submit button starts FetchPassClass, which shows a progress dialog,
 * runs fetchPassword on a background thread, then hides the form and shows a success or
 * connection-failure message. fetchPassword makes two SOAP POSTs in order: a lookup for the ID,
 * then an SMS or email notification call chosen by the spinner that carries the lookup's third
 * <return> value. It records the chosen channel in sentChannel, which onPostExecute reads to word
 * the success text. readResponse turns each HTTP body into one string.
 */
package org.torviren.apdclportal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ForgotpassActivity extends Activity implements AdapterView.OnItemSelectedListener{
    private Spinner spinner;
    /**
     * Written by fetchPassword on the background thread when it reads the spinner, and read by
     * onPostExecute; it stays null until a request gets that far.
     */
    private String sentChannel;
    /**
     * Index 0 is a prompt. Only "Via Mobile" is tested for, so both the prompt and "Via Email"
     * lead to the email notification.
     */
    private static final String[]paths = {"Select Category","Via Mobile", "Via Email"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpass);

        TextView msg = (TextView) findViewById(R.id.forgot_message);

        // The result message stays hidden until a request finishes.
        msg.setVisibility(View.GONE);


        spinner = (Spinner) findViewById(R.id.forgot_category);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ForgotpassActivity.this,android.R.layout.simple_spinner_item,paths);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);

        // The activity restyles the shown item on every selection.
        spinner.setOnItemSelectedListener(ForgotpassActivity.this);

        Button submitBtn = (Button) findViewById(R.id.btn_forgot);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EditText Id = (EditText) findViewById(R.id.forgot_consumerId);

                  // The ID is read at tap time and passed as the task's only parameter, which
                  // fetchPassword sees as params[0]; an empty field is sent as is.
                  String ID = Id.getText().toString();

                   // A fresh task is made per tap, since an AsyncTask instance can run only once.
                   new FetchPassClass().execute(ID);

            }
        });
    }
    class FetchPassClass extends AsyncTask<String,Integer,String> {
        ProgressDialog progressDialog= null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // The arguments are title, message, indeterminate false and cancelable true, so back
            // can close the dialog, but the task keeps running.
            progressDialog = ProgressDialog.show(ForgotpassActivity.this,"Sending Password...","Please wait...",false,true);
            // The dialog window is flagged to receive no touch events.
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected String doInBackground(String...params) {

            String msg = fetchPassword(params);

            return msg;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // dismiss can throw IllegalArgumentException when the dialog's window is no longer
                // attached. It is caught so that the result is still shown.
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }




            TextView ID = (TextView)findViewById(R.id.forgot_conid);
            TextView message = (TextView)findViewById(R.id.forgot_method);
            EditText cont_Id = (EditText)findViewById(R.id.forgot_consumerId);
            Spinner method = (Spinner)findViewById(R.id.forgot_category);
            Button submit_btn = (Button)findViewById(R.id.btn_forgot);

            // The form is hidden on every outcome, so after a failure the screen must be reopened
            // to try again.
            ID.setVisibility(View.GONE);
            message.setVisibility(View.GONE);
            cont_Id.setVisibility(View.GONE);
            method.setVisibility(View.GONE);
            submit_btn.setVisibility(View.GONE);


            System.out.println("index :"+result.indexOf("OK"));
            // Success means "OK" appears anywhere in the result. For example, "<return>OK" passes,
            // while "" from a failed request shows the failure text.
            if(result.indexOf("OK") != -1) {
                String str2;

                // The wording follows the channel the request used, with the same "Via Mobile"
                // test as the request.
                String s1 = sentChannel;
                if(s1.equalsIgnoreCase("Via Mobile")) {
                    str2 = "Mobile Number";
                }else{
                    str2 = "Email Id";
                }

                TextView msg = (TextView)findViewById(R.id.forgot_message);
                msg.setVisibility(View.VISIBLE);

                msg.setText("You Password successfully sent to your registerd "+str2);

            }
            else{
                TextView msg = (TextView) findViewById(R.id.forgot_message);

                msg.setVisibility(View.VISIBLE);

                msg.setText("Unable to connect to Server.Please try after some time.");
            }
        }
    }
    /**
     * Runs on the AsyncTask worker thread. On any exception the trace is printed and st2 is
     * returned as it stood: "" if the lookup or its parsing failed, or the lookup's <return> text
     * if a later step threw. Only once both calls succeed does it hold the notification's <return>
     * text.
     */
    public String fetchPassword(String[] params) {


        String st2 = "";
        try{



            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(
                    "https://www.utility-portal.example/ConsumerManageService/ConsumerManage?wsdl");

            httppost.setHeader("Accept", "text/xml; charset=utf-8");
            httppost.setHeader("Content-type", "text/xml; charset=utf-8");
            // The ID is HTML-escaped so characters such as < or & cannot break the XML body.
            String s3 = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
                    + "<SOAP-ENV:Body>"
                    + "<yq1:userloginDetails xmlns:yq1=\"http://utility-portal.example/conmanage/\">"
                    + "<arg0>"+TextUtils.htmlEncode(params[0])+"</arg0>"
                    + "</yq1:userloginDetails>"
                    + "</SOAP-ENV:Body>"
                    + "</SOAP-ENV:Envelope>";

            StringEntity se = new StringEntity(s3);

            se.setContentType("text/xml; charset=utf-8");

            httppost.setEntity(se);


            HttpResponse response = httpClient.execute(httppost);
            response.getEntity();
            // readResponse takes the entity from the response itself. Each call uses its own
            // client and shuts its connection manager down once the body is read.
            String st = readResponse(response);
            httpClient.getConnectionManager().shutdown();


            System.out.println("input: "+params[0]);
            System.out.println("Output : "+st);
            // Keeps everything from the first "<return" up to just before the last "</return>"; if
            // either marker is missing, substring throws and the catch ends the method. Example:
            // "<r><return>A</return><return>B</return></r>" gives "<return>A</return><return>B".
            st2 = st.substring(st.indexOf("<return"), st.lastIndexOf("</return>"));
            // Continuing the example, the split gives "<return>A" and "<return>B". A split always
            // yields at least one piece, so i ends at 0 or more.
            String[] s = st2.split("</return>");
            String[] consumerDeails = new String[s.length];

            // Keep the text content of each <return> element
            int i = -1;
            for(String k : s) {

                // Drops everything through the first '>' of each piece, so "<return>A" becomes
                // "A". Because i starts at -1, the pre-increment fills index 0 first and leaves i
                // on the last filled index for the print below.
                consumerDeails[++i] = k.substring(k.indexOf('>') + 1).trim();
                System.out.println(consumerDeails[i]);

            }

            System.out.println("consumerDeails : "+consumerDeails[i]);



            String strFinal = "";

            HttpPost httppost1;


            HttpResponse response3;

            String strEx;


            Spinner method = (Spinner)findViewById(R.id.forgot_category);

            // The channel is read from the spinner here, not passed in, and saved so that
            // onPostExecute words its message for the same channel.
            String s1 = method.getSelectedItem().toString();
            sentChannel = s1;

            // The comparison ignores case; every other entry takes the email branch.
            if(s1.equalsIgnoreCase("Via Mobile")) {

                HttpClient httpClient1 = new DefaultHttpClient();
                httppost1 = new HttpPost(
                        "https://www.utility-portal.example/AppsNotificationService/AppsNotification?wsdl");

                httppost1.setHeader("Accept", "text/xml; charset=utf-8");
                httppost1.setHeader("Content-type", "text/xml; charset=utf-8");
                // Sends the escaped ID and the third lookup value, consumerDeails[2]. With fewer
                // than three <return> elements that index throws, and the method returns the
                // lookup text.
                String s4 = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                        + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
                        + "<SOAP-ENV:Body>"
                        + "<yq1:sendSMSNotification xmlns:yq1=\"http://utility-portal.example/AppNotification/\">"
                        + "<arg0>"+TextUtils.htmlEncode(params[0])+"</arg0>"
                        + "<arg1>"+consumerDeails[2]+"</arg1>"
                        + "</yq1:sendSMSNotification>"
                        + "</SOAP-ENV:Body>"
                        + "</SOAP-ENV:Envelope>";


                StringEntity se1 = new StringEntity(s4);

                se1.setContentType("text/xml; charset=utf-8");

                httppost1.setEntity(se1);

                response3 = httpClient1.execute(httppost1);
                response3.getEntity();
                strEx = readResponse(response3);
                httpClient1.getConnectionManager().shutdown();

                // Like the lookup, this keeps the opening "<return...>" tag, so the task receives
                // text such as "<return>OK" rather than the bare value.
                strFinal = strEx.substring(strEx.indexOf("<return"), strEx.lastIndexOf("</return>"));

            }else{
                // Taken for "Via Email" and for the "Select Category" prompt. It differs from the
                // SMS branch only in the operation name, sendEmailNotification.
                HttpClient httpClient1 = new DefaultHttpClient();
                httppost1 = new HttpPost(
                        "https://www.utility-portal.example/AppsNotificationService/AppsNotification?wsdl");

                httppost1.setHeader("Accept", "text/xml; charset=utf-8");
                httppost1.setHeader("Content-type", "text/xml; charset=utf-8");
                String s4 = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                        + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
                        + "<SOAP-ENV:Body>"
                        + "<yq1:sendEmailNotification xmlns:yq1=\"http://utility-portal.example/AppNotification/\">"
                        + "<arg0>"+TextUtils.htmlEncode(params[0])+"</arg0>"
                        + "<arg1>"+consumerDeails[2]+"</arg1>"
                        + "</yq1:sendEmailNotification>"
                        + "</SOAP-ENV:Body>"
                        + "</SOAP-ENV:Envelope>";


                StringEntity se1 = new StringEntity(s4);

                se1.setContentType("text/xml; charset=utf-8");

                httppost1.setEntity(se1);

                response3 = httpClient1.execute(httppost1);
                response3.getEntity();
                strEx = readResponse(response3);
                httpClient1.getConnectionManager().shutdown();

                strFinal = strEx.substring(strEx.indexOf("<return"), strEx.lastIndexOf("</return>"));
            }

            // st2 is replaced only after both calls finish without an exception.
            st2 = strFinal;

            System.out.println("ST2 :"+st2);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return st2;

    }


    /**
     * Reads with the platform default charset and joins lines with no separator, so a body of
     * "a\nb" becomes "ab". On a read error it prints the trace and returns "", because return_text
     * is assigned only after the loop.
     */
    public String readResponse(HttpResponse res) {
        InputStream is=null;
        String return_text="";
        try {
            is=res.getEntity().getContent();
            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(is));
            StringBuffer stringBuffer = new StringBuffer();
            String line = "";
            while ((line = bufferReader.readLine()) != null) {
                stringBuffer.append(line );

            }
            return_text=stringBuffer.toString();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether or not reading succeeded; a failed close is
            // only logged.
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


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Child 0 of the spinner is the view showing the current selection. On every selection it
        // gets a new rounded border with a 2-pixel blue stroke, dark blue 15sp text and 8-pixel
        // padding.
        GradientDrawable shape =  new GradientDrawable();
        shape.setCornerRadius( 5 );
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke( 2,Color.parseColor("#2395D1"));
        ((TextView)parent.getChildAt(0)).setTextColor(Color.rgb(11,33,97));
        ((TextView) parent.getChildAt(0)).setTextSize(15);
        ((TextView) parent.getChildAt(0)).setBackgroundDrawable(shape);
        ((TextView) parent.getChildAt(0)).setPadding(8,8,8,8);
    }

    /**
     * Nothing to do here; the last styling stays.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
