/*
 * Looks up a consumer's recent electricity bills and saves or builds each bill as a PDF. Submit
 * runs validate() and then AsyncContract122, which posts the id to a JSON service, fills up to six
 * table rows and stores each row's bill number and link in billN and pdfN. Each row icon hands
 * that pair to DownloadFile, which targets a file in Downloads. A SOAP path through
 * CheckConsumerExecuteTask, checkConsumer and fetchBillDetails fills the rows from a '#'-joined
 * string and rewires the icons to pdfgen, whose PostData either opens a returned PDF link or draws
 * the bill with iText. Network and file work runs in doInBackground, and view changes run on the
 * main thread.
 */
package org.torviren.apdclportal;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.lowagie.text.Anchor;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.torviren.util.UtilHelper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The state shared between tasks and click handlers is the twelve pdfN and billN fields.
 * AsyncContract122.onPostExecute writes them on the main thread, and the row click handlers read
 * them. The blocking network methods checkConsumer, fetchBillDetails and PostData are reached only
 * from doInBackground of the inner tasks. Those tasks are non-static inner classes, so each keeps
 * a reference to this activity while it runs and calls its methods and views directly.
 */
public class QuickViewBillActivity extends AppCompatActivity {
    /**
     * input_conid is found once here, but validate() and the pdfgen click handlers look the field
     * up again with findViewById. The submit handler passes the trimmed text, while the pdfgen
     * handlers pass the raw text as typed, including any surrounding spaces.
     */
    EditText input_conid, input_install;
    /**
     * pdfN holds the PDF link and billN the bill number of row N. Both stay null until
     * AsyncContract122 fills that row. A later lookup with fewer bills sets the higher rows back
     * to null.
     */
    String pdf1, pdf2, pdf3, pdf4, pdf5, pdf6;
    String bill1, bill2, bill3, bill4, bill5, bill6;
    int billLoaded1, billLoaded2, billLoaded3, billLoaded4, billLoaded5, billLoaded6;
    Intent intent;
    /**
     * Both values are milliseconds for AsyncContract122's HttpsURLConnection. The task waits up to
     * 5 s for the connection and up to 10 s of silence while reading, and then gets a
     * SocketTimeoutException. That is an IOException, which the task turns into its fixed failure
     * text.
     */
    public static final int CONNECTION_TIMEOUT = 5000;
    public static final int READ_TIMEOUT = 10000;
    /**
     * setContentView must run before any findViewById below, since the ids are looked up in the
     * inflated layout. The table starts hidden and the heading shows the screen title. The six row
     * icons are wired to download() here. CheckConsumerExecuteTask.onPostExecute replaces those
     * same listeners with pdfgen ones if it runs, so the icons' action depends on which lookup
     * filled the table last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_view_bill);

        billLoaded1=0; billLoaded2=0; billLoaded3=0; billLoaded4=0; billLoaded5=0; billLoaded6=0;

        // link_error doubles as the screen heading. CheckConsumerExecuteTask puts its "No Details
        // available" message into this same view and sets it back to this title when a result
        // arrives.
        TextView link_error = (TextView)findViewById(R.id.link_error);
        link_error.setVisibility(View.VISIBLE);
        link_error.setText("Quick View Bill");

        // GONE removes the table from layout until a lookup succeeds.
        // AsyncContract122.onPostExecute makes it VISIBLE once the reply parses as a JSON array,
        // and hides it again when parsing or reading a field fails.
        TableLayout view_bill_table = (TableLayout)findViewById(R.id.view_bill_table);
        view_bill_table.setVisibility(View.GONE);

        input_conid = (EditText)findViewById(R.id.input_conid);
        input_conid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Each press that passes validation starts a new AsyncContract122, even while an earlier
        // one is still running. All of them write the same rows and fields, so whichever
        // onPostExecute runs last decides what the table shows and which links the icons use.
        Button btn_validate = (Button) findViewById(R.id.btn_submit);
        btn_validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate() sets the error text on the input field itself, so this handler
                // returns without showing anything more.
                if (!validate()) {
                    return;
                } else {
                    // "6" is sent as the billCount form field. The layout has exactly six bill
                    // rows, and onPostExecute shows nothing past the sixth entry. The id sent is
                    // the trimmed text that validate() measured.
                    checkRemote22(input_conid.getText().toString().trim(), "6");
                }
            }
        });
        // Each icon passes the pair stored for its row at click time, so it follows the most
        // recent lookup that parsed. Before any lookup both values are null, and DownloadFile then
        // builds the file name "null.pdf". This catch only sees exceptions thrown while the task
        // is being started. A download that fails inside the task is reported by
        // DownloadFile.onPostExecute with the same retry message.
        ImageView create_pdf_1 = (ImageView)findViewById(R.id.create_pdf_1);
        create_pdf_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    download(pdf1, bill1);
                } catch (Exception ex) {
                    Log.d("Error",ex.toString());
                    Toast.makeText(QuickViewBillActivity.this,"Your bill could not be downloaded. Please retry!", Toast.LENGTH_SHORT).show();
                }
                // String.valueOf prints "null" for a row that has no link yet. The log runs right
                // after the task is queued, so it says nothing about whether the download later
                // succeeds.
                Log.d("pdf1",String.valueOf(pdf1));
            }
        });
        // Row 2 uses pdf2 and bill2, which AsyncContract122 fills from the second element (index
        // 1) of the JSON array. Only row 1 also logs its link after starting the task.
        ImageView create_pdf_2 = (ImageView)findViewById(R.id.create_pdf_2);
        create_pdf_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    download(pdf2, bill2);
                } catch (Exception ex) {
                    Log.d("Error",ex.toString());
                    Toast.makeText(QuickViewBillActivity.this,"Your bill could not be downloaded. Please retry!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Row 3 reads pdf3 and bill3. These stay null when the latest parsed lookup returned fewer
        // than three bills.
        ImageView create_pdf_3 = (ImageView)findViewById(R.id.create_pdf_3);
        create_pdf_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    download(pdf3, bill3);
                } catch (Exception ex) {
                    Log.d("Error",ex.toString());
                    Toast.makeText(QuickViewBillActivity.this,"Your bill could not be downloaded. Please retry!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Row 4 takes the fourth JSON element (index 3), which supplies pdf4 and bill4.
        ImageView create_pdf_4 = (ImageView)findViewById(R.id.create_pdf_4);
        create_pdf_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    download(pdf4, bill4);
                } catch (Exception ex) {
                    Log.d("Error",ex.toString());
                    Toast.makeText(QuickViewBillActivity.this,"Your bill could not be downloaded. Please retry!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Row 5: a lookup with four bills or fewer leaves pdf5 and bill5 null, so this icon then
        // starts a download with a null link and the name "null.pdf".
        ImageView create_pdf_5 = (ImageView)findViewById(R.id.create_pdf_5);
        create_pdf_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    download(pdf5, bill5);
                } catch (Exception ex) {
                    Log.d("Error",ex.toString());
                    Toast.makeText(QuickViewBillActivity.this,"Your bill could not be downloaded. Please retry!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Row 6 is the last row with stored fields. JSON elements after the sixth are read but
        // never stored, so this icon reaches the last bill shown.
        ImageView create_pdf_6 = (ImageView)findViewById(R.id.create_pdf_6);
        create_pdf_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    download(pdf6, bill6);
                } catch (Exception ex) {
                    Log.d("Error",ex.toString());
                    Toast.makeText(QuickViewBillActivity.this,"Your bill could not be downloaded. Please retry!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Runs on CheckConsumerExecuteTask's background thread. consuemrId_offline[0] is the consumer
     * id, and it goes into arg0 and into fetchBillDetails; [1] goes into arg1. The method returns
     * "F" on any exception and "Invalid" when the status reply lacks "Valid". Otherwise it returns
     * up to six bills as four '#'-terminated fields each. For example, two bills give
     * "B1#D1#A1#X1#B2#D2#A2#X2#", which the task splits into eight fields.
     */
    public String checkConsumer(String[] consuemrId_offline) {
        String result="";
        try {
            String output;
            new UtilHelper().encrypt(consuemrId_offline[1]);

            //connect to the server
            HttpClient client = new DefaultHttpClient();
            // This is the same endpoint that fetchBillDetails and PostData use. The three calls
            // differ only in the SOAP operation name and its arguments, and each call builds its
            // own DefaultHttpClient.
            HttpPost request = new HttpPost("https://www.power-portal.example/BillviewServiceService/BillviewService?wsdl");
            request.setHeader("Accept", "text/xml; charset=utf-8");
            request.setHeader("Content-type", "text/xml; charset=utf-8");

            // The ids are placed into the XML as given, so a '<' or '&' in either string would
            // change the envelope's structure rather than appear as text.
            String soapXML = "<?xml version=\"1.0\" encoding=\"utf-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                    "xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><SOAP-ENV:Body>" +
                    "<yq1:checkConsumerstatus xmlns:yq1=\"http://power-portal.example/BillView/\">" +
                    "<arg0>"+consuemrId_offline[0]+"</arg0><arg1>"+consuemrId_offline[1]+"</arg1>" +
                    "</yq1:checkConsumerstatus> </SOAP-ENV:Body></SOAP-ENV:Envelope>";
            StringEntity entity = new StringEntity(soapXML);
            entity.setContentType("text/xml; charset=utf-8");
            request.setEntity(entity);
            // Send the HttpPost, this will block the executing thread
            HttpResponse response = client.execute(request);
            response.getEntity();
            // Display the response string
            output = readResponse(response);
            System.out.println(output);

            // Dropping every closing tag and splitting on the opening tag puts the text before the
            // first <return> at index 0. Index 1 holds the first return value followed by
            // everything after it. For example, "..<return>Valid</return></r>.." gives
            // "Valid</r>..". An empty reply leaves only one element, so reading index 1 throws and
            // the method returns "F".
            String[] token22 = output.replaceAll("</return>", "").split("<return>");
            System.out.println(token22[1]);
            // The test is a case-sensitive substring search in that tail, so any first return
            // value that contains "Valid" passes.
            if (token22.length > 0 && token22[1].indexOf("Valid")!=-1) {
                // The bill list is fetched only after the status call accepts the id. When
                // fetchBillDetails returns an empty list, the loops add nothing and the method
                // returns an empty string.
                ArrayList<String> al = fetchBillDetails(consuemrId_offline[0]);
                // More than 24 values are cut to the first 24, which is six bills of four values
                // and matches the six table rows. fetchBillDetails can return 28 values, and the
                // seventh bill is dropped here.
                if (al.size() > 24) {
                    for(int i=0;i<24;i=i+4) {
                        result += al.get(i) + "#" + al.get(i+1) + "#" + al.get(i+2) + "#" + al.get(i+3) + "#";
                    }
                } else {
                    // With 24 values or fewer, all are joined. The stride of four relies on
                    // fetchBillDetails adding four values per bill. A list whose size is not a
                    // multiple of four makes al.get throw, and the method then returns "F".
                    for(int i=0;i<al.size();i=i+4) {
                        result += al.get(i) + "#" + al.get(i+1) + "#" + al.get(i+2) + "#" + al.get(i+3) + "#";
                    }
                }
                result = result.substring(0, result.length());
            } else {
                result = "Invalid";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure yields "F", including a network error, an empty reply or a short list.
            // CheckConsumerExecuteTask does not treat "F" as "Invalid", and its split turns it
            // into one field, which matches none of the row counts.
            return "F";
        }
        return result;
    }
    /**
     * Reads the whole entity with the platform default charset and joins lines without separators,
     * so line breaks in the reply disappear. return_text is set only after the loop ends, so a
     * read failure returns "" rather than the text read so far.
     */
    public String readResponse(HttpResponse httpResponse) {
        InputStream is = null;
        String return_text = "";
        try {
            is = httpResponse.getEntity().getContent();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            return_text = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return return_text;
    }
    /**
     * Calls viewbillDetails and flattens the reply into four strings per bill, taken from the
     * return values of each group, with the second one reformatted for 11-character ids. The list
     * is empty when the reply has no "return" after its first character, or when the call fails
     * before any bill is added.
     */
    public ArrayList<String> fetchBillDetails(String consuemrId) {
        ArrayList<String> result = new ArrayList<String>();
        try {
            String output;

            //connect to the server
            HttpClient client = new DefaultHttpClient();
            HttpPost request = new HttpPost("https://www.power-portal.example/BillviewServiceService/BillviewService?wsdl");
            request.setHeader("Accept", "text/xml; charset=utf-8");
            request.setHeader("Content-type", "text/xml; charset=utf-8");

            String soapXML = "<?xml version=\"1.0\" encoding=\"utf-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                    "xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><SOAP-ENV:Body>" +
                    "<yq1:viewbillDetails xmlns:yq1=\"http://power-portal.example/BillView/\">" +
                    "<consumerId>"+consuemrId+"</consumerId>" +
                    "</yq1:viewbillDetails></SOAP-ENV:Body></SOAP-ENV:Envelope>";
            StringEntity entity = new StringEntity(soapXML);
            entity.setContentType("text/xml; charset=utf-8");
            request.setEntity(entity);
            // Send the HttpPost, this will block the executing thread
            HttpResponse response = client.execute(request);
            response.getEntity();
            // Display the response string
            output = readResponse(response);
            System.out.println(output);
            if(output.indexOf("return") > 0) {
                // Takes the span from the first "<return" up to the last "</return>" and splits it
                // on the closing tag. For example, "<return>A</return><return>B</return>" becomes
                // "<return>A" and "<return>B". The last closing tag lies outside the span, so no
                // empty piece follows it.
                String[] returns = output.substring(output.indexOf("<return"), output.lastIndexOf("</return>")).split("</return>");
                String[] tmp = new String[returns.length];
                int x = -1;
                for (String part : returns) {
                    x++;
                    // Removes the opening tag, along with any attributes, by cutting after its
                    // first '>' and then trimming; "<return>A" gives "A".
                    tmp[x] = part.substring(part.indexOf('>') + 1).trim();
                    System.out.println(tmp[x]);
                }
                System.out.println(tmp);
                System.out.println("***********************");
                // A reply with more than 27 values is read as exactly seven bills, using values 0
                // to 27. Anything beyond that is ignored, and checkConsumer later keeps only the
                // first six bills.
                if (tmp.length > 27) {
                    System.out.println(tmp[0] + " first");
                    for (int i = 0; i < 28; i+=4) {
                        result.add(tmp[i]);
                        // For an 11-character id, the second value of each bill is parsed by the
                        // Date(String) constructor and rewritten as dd.MM.yyyy. Other ids, such as
                        // the 12-character ones that validate() accepts, keep the text as sent. A
                        // value that Date cannot parse throws, and the list built so far is
                        // returned, possibly ending partway through a bill.
                        if (consuemrId.trim().length() == 11) {
                            result.add(new SimpleDateFormat("dd.MM.yyyy").format(new Date(tmp[i + 1])));
                        } else {
                            result.add(tmp[i + 1]);
                        }
                        result.add(tmp[i + 2]);
                        if ((i + 3) != tmp.length) {
                            result.add(tmp[i + 3]);
                        } else {
                            result.add(tmp[i + 3].substring(0, tmp[i + 3].indexOf('<')));
                        }
                    }
                } else {
                    // Shorter replies are read four values at a time. A count that is not a
                    // multiple of four reads past the end, and the exception ends the loop with
                    // the values added so far.
                    int i = 0;
                    while(i < tmp.length) {
                        result.add(tmp[i]);
                        if (consuemrId.trim().length() == 11) {
                            result.add(new SimpleDateFormat("dd.MM.yyyy").format(new Date(tmp[i + 1])));
                        } else {
                            result.add(tmp[i + 1]);
                        }
                        result.add(tmp[i + 2]);
                        if ((i + 3) != tmp.length) {
                            result.add(tmp[i + 3]);
                        } else {
                            result.add(tmp[i + 3].substring(0, tmp[i + 3].indexOf('<')));
                        }
                        i+=4;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    /**
     * Starts ExecuteTask, whose doInBackground calls PostData with cons as values[0] and invoice
     * as values[1]. This method returns at once, and the request, the PDF drawing and the viewer
     * launch all happen on the task's worker thread.
     */
    public void pdfgen(String cons, String invoice) {
        ExecuteTask pdfgen = new ExecuteTask();
        pdfgen.execute(cons, invoice);
    }
    /**
     * Calls createBill for one invoice. It returns the first return value together with its
     * trailing XML, or "" when the call fails before that value is read. A value that contains '#'
     * is treated as bill data and drawn into a PDF here. Any other value is treated as a link and
     * opened in a viewer app.
     */
    public String PostData(String[] values) {
        String result="";
        try {
            String output;

            //connect to the server
            HttpClient client = new DefaultHttpClient();
            HttpPost request = new HttpPost("https://www.power-portal.example/BillviewServiceService/BillviewService?wsdl");
            request.setHeader("Accept", "text/xml; charset=utf-8");
            request.setHeader("Content-type", "text/xml; charset=utf-8");

            String soapXML = "<?xml version=\"1.0\" encoding=\"utf-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                    "xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><SOAP-ENV:Body>" +
                    "<yq1:createBill xmlns:yq1=\"http://power-portal.example/BillView/\">" +
                    "<invoiceId>"+values[1]+"</invoiceId><consumerId>"+values[0]+"</consumerId> " +
                    "</yq1:createBill></SOAP-ENV:Body></SOAP-ENV:Envelope>";
            StringEntity entity = new StringEntity(soapXML);
            entity.setContentType("text/xml; charset=utf-8");
            request.setEntity(entity);
            // Send the HttpPost, this will block the executing thread
            HttpResponse response = client.execute(request);
            response.getEntity();
            // Display the response string
            output = readResponse(response);
            System.out.println(output);

            // As in checkConsumer, index 1 starts at the first return value and runs to the end of
            // the reply. Each branch below therefore cuts it, either at the first '<' or just
            // after the last ".pdf".
            String[] token22 = output.replaceAll("</return>", "").split("<return>");
            System.out.println(token22[1]);
            result = token22[1];
            if (token22[1].contains("#")) {
                // '#'-separated bill data: render the PDF locally
                if (token22[1].startsWith("TOD")) {
                    generateTODBill(token22[1].substring(0, token22[1].indexOf("<")));
                } else {
                    generateNTODBill(token22[1].substring(0, token22[1].indexOf("<")));
                }
            } else {
                // otherwise the response carries a link to a ready PDF
                Intent openpdf_from_db = new Intent();
                openpdf_from_db.setAction(
                        android.content.Intent.ACTION_VIEW);
                openpdf_from_db.addCategory(Intent.CATEGORY_BROWSABLE);
                // The end index falls just past the last ".pdf", so markup after the link is cut
                // off; for example, "x/b.pdf</r>" becomes "x/b.pdf".
                openpdf_from_db.setData(
                        Uri.parse(token22[1].substring(0,token22[1].lastIndexOf(".pdf")+4))
                );
                // CATEGORY_BROWSABLE limits the choice to activities that accept links opened from
                // a browser. If none matches, startActivity throws ActivityNotFoundException,
                // which the catch below prints, and the method returns the text it read.
                startActivity(openpdf_from_db);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Draws a time-of-day bill from a '#' record of at least 89 fields into
     * /sdcard/Download/<division>_<account>.pdf, then opens it in a PDF viewer. The record is
     * split and indexed before the try, so a short record throws out of this method to PostData's
     * catch and no file is created. Inside the try, a failure after the output stream opens closes
     * the stream and deletes the file.
     */
    public void generateTODBill(String result) {
        String inputPattern = "ddMMyyyy";
        String outputPattern = "dd/MM/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = new Date();

        // split drops trailing empty strings. A record whose last fields are empty therefore has
        // fewer than 89 entries even when every '#' separator is present, and indexing the missing
        // positions throws. Positions are fixed: field 0 carries the "TOD" tag, field 1 the
        // account number and field 2 the division.
        String[] offlineResult = result.split("#");
        String mode = offlineResult[0];
        String accNum = offlineResult[1];
        String division = offlineResult[2];
        String subDivision = offlineResult[3];
        String oldAccNum = offlineResult[4];
        String billNo = offlineResult[5];
        String billDate = offlineResult[6];
        String dueDate = offlineResult[7];
        String consumerNo = offlineResult[8];
        String periodFrom = offlineResult[9];
        String periodTo = offlineResult[10];
        String consumerName = offlineResult[11];
        String noOfDays = offlineResult[12];
        String address = offlineResult[13];
        String meterNo = offlineResult[14];
        String connectedLoad = offlineResult[15];
        String contractDemand = offlineResult[16];
        String category = offlineResult[17];
        String overallMf = offlineResult[18];
        String mdMeterReading = offlineResult[19];

        // Fields 20 to 34 are five present/previous/difference triples, for E1, E2, E3, total kWh
        // and total kVAh. They fill table8's data rows in this same order.
        String presentE1 = offlineResult[20];
        String prevE1 = offlineResult[21];
        String diffE1 = offlineResult[22];
        String presentE2 = offlineResult[23];
        String prevE2 = offlineResult[24];
        String diffE2 = offlineResult[25];
        String presentE3 = offlineResult[26];
        String prevE3 = offlineResult[27];
        String diffE3 = offlineResult[28];
        String presentKwh = offlineResult[29];
        String prevKwh = offlineResult[30];
        String diffKwh = offlineResult[31];
        String presentKvah = offlineResult[32];
        String prevKvah = offlineResult[33];
        String diffKvah = offlineResult[34];

        String billMdReading = offlineResult[35];
        String billMd = offlineResult[36];
        String avgPf = offlineResult[37];
        String powerOnHours = offlineResult[38];
        String availability = offlineResult[39];

        // Fields 40 to 59 are four groups of five: units consumed, LT metering, PF, HT rebate and
        // units billed. The groups are for E1, E2, E3 and the total, matching table11's four data
        // rows.
        String unitsConsumedE1 = offlineResult[40];
        String ltMeteringE1 = offlineResult[41];
        String pfE1 = offlineResult[42];
        String htRebateE1 = offlineResult[43];
        String unitsBilledE1 = offlineResult[44];
        String unitsConsumedE2 = offlineResult[45];
        String ltMeteringE2 = offlineResult[46];
        String pfE2 = offlineResult[47];
        String htRebateE2 = offlineResult[48];
        String unitsBilledE2 = offlineResult[49];
        String unitsConsumedE3 = offlineResult[50];
        String ltMeteringE3 = offlineResult[51];
        String pfE3 = offlineResult[52];
        String htRebateE3 = offlineResult[53];
        String unitsBilledE3 = offlineResult[54];
        String unitsConsumedTotal = offlineResult[55];
        String ltMeteringTotal = offlineResult[56];
        String pfTotal = offlineResult[57];
        String htRebateTotal = offlineResult[58];
        String unitsBilledTotal = offlineResult[59];

        // Fields 60 to 88 hold the charge lines for table13, the arrears for tables14, and
        // finalPay. finalPay also feeds the amount in words, so it must parse as a number.
        String unitsE1 = offlineResult[60];
        String rateE1 = offlineResult[61];
        String chargeE1 = offlineResult[62];
        String unitsE2 = offlineResult[63];
        String rateE2 = offlineResult[64];
        String chargeE2 = offlineResult[65];
        String unitsE3 = offlineResult[66];
        String rateE3 = offlineResult[67];
        String chargeE3 = offlineResult[68];
        String totalEnergyCharge = offlineResult[69];
        String fpaRate = offlineResult[70];
        String fpaCharge = offlineResult[71];
        String fixedLoad = offlineResult[72];
        String fixedRate = offlineResult[73];
        String fixedCharge = offlineResult[74];
        String electricityDuty = offlineResult[75];
        String meterRent = offlineResult[76];
        String transformerCharge = offlineResult[77];
        String overdrawalPenalty = offlineResult[78];
        String pastAdjustment = offlineResult[79];
        String dishonourCharge = offlineResult[80];
        String arrearPrincipal = offlineResult[81];
        String arrearSurcharge = offlineResult[82];
        String arrearAmount = offlineResult[83];
        String currentSurcharge = offlineResult[84];
        String amountPayable = offlineResult[85];
        String otherArrears = offlineResult[86];
        String installmentPending = offlineResult[87];
        String finalPay = offlineResult[88];

        // The regex removes leading zeros but keeps a final digit, because (?!$) refuses a match
        // that would reach the end of the string. So "0042" becomes "42" and "000" becomes "0".
        // Division "0042" with account "000123" gives "42_123.pdf". generateNTODBill builds the
        // same name, so a later bill for the same account overwrites an earlier one.
        String fileName = division.replaceFirst("^0+(?!$)", "")+"_"+accNum.replaceFirst("^0+(?!$)", "")+".pdf";
        // The folder is a fixed path. Opening a FileOutputStream on an existing file of the same
        // name truncates it before any new content is written.
        String path = "/sdcard/Download/";
        String pdfname = fileName;

        File myFile = new File(path + pdfname);
        FileOutputStream fOut = null;

        try {
            // The name is built from server fields, so a division or account containing ".." or
            // "/" could point outside the folder. isInsideFolder compares canonical paths, and on
            // a mismatch the method returns before any file is opened, without telling the user.
            if (!isInsideFolder(new File(path), myFile)) {
                return;
            }
            fOut = new FileOutputStream(myFile);
            // setMargins takes left, right, top and bottom in points. An A4 page is about 595 by
            // 842 points, so the area for content is roughly 545 by 702 points (595 - 30 - 20 by
            // 842 - 40 - 100).
            Document doc = new Document(PageSize.A4);
            doc.setMargins(30, 20, 40, 100);
            // Mirroring swaps the left and right margins on even pages, which only matters if the
            // bill runs onto a second page.
            doc.setMarginMirroring(true);

            // The writer must be bound to the document and the stream before doc.open(), so that
            // the opened document has an output to write to.
            PdfWriter writer = PdfWriter.getInstance(doc, fOut);

            // The logo drawable is converted to JPEG bytes at quality 100 because iText's
            // Image.getInstance takes encoded image bytes, not an Android Bitmap. This step comes
            // after the stream opened, so a failure here leaves fOut set and the catch deletes the
            // empty file.
            Bitmap h = ((BitmapDrawable) getResources().getDrawable(R.drawable.apdclprepaidpaymentreceipt1)).getBitmap();

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            h.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            Image myImg = Image.getInstance(stream.toByteArray());
            myImg.setAbsolutePosition(50f, 770f);
            // Scaling to 50% halves the image's width and height in points. The image is then
            // placed in table1's first cell.
            myImg.scalePercent(50f);

            // Content can only be added to an open document, so every doc.add below depends on
            // this call having run.
            doc.open();

            // Changing the font properties
            Font todrow = FontFactory.getFont("Arial", 9,
                    Font.BOLD);
            Font headerFont = FontFactory.getFont("Arial", 12,
                    Font.BOLD);
            Font subuDiv = FontFactory.getFont("Arial", 8,
                    Font.BOLD);
            Font billDet = FontFactory.getFont("Arial", 8,
                    Font.BOLD);
            Font billInfo = FontFactory.getFont("Arial", 8, Font.BOLD | Font.UNDERLINE);
            Font block = FontFactory.getFont("Arial", 5);
            Font footer = FontFactory.getFont("Arial", 10, Font.BOLD);

            // Widths are relative, so 0.10 and 0.90 give the logo a narrow first column and the
            // title block the rest. PdfPTable fills cells left to right and starts a new row every
            // two cells. The logo and headerTable form row one, and the four empty cells after
            // them form two more rows.
            float[] columnWidths1 = {0.10f, 0.9f};
            PdfPTable table1 = new PdfPTable(columnWidths1);
            // set table width a percentage of the page width
            table1.setWidthPercentage(100f);
            table1.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell cc1 = new PdfPCell(myImg);
            cc1.setBorder(Rectangle.NO_BORDER);
            table1.addCell(cc1);
            // A one-column table, nested as table1's second cell, stacks the three centred title
            // lines one above the other.
            float[] columnWidths11 = {1};
            PdfPTable headerTable = new PdfPTable(columnWidths11);
            // set table width a percentage of the page width
            headerTable.setWidthPercentage(100f);
            headerTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell cellheaderx1 = new PdfPCell(new Paragraph(
                    "NREB III (Accounts) Form-1", headerFont));
            cellheaderx1.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellheaderx1.setBorder(Rectangle.NO_BORDER);
            headerTable.addCell(cellheaderx1);

            PdfPCell cellheaderx2 = new PdfPCell(new Paragraph(
                    "NORTHRIVER ELECTRIC UTILITY", headerFont));
            cellheaderx2.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellheaderx2.setBorder(Rectangle.NO_BORDER);
            headerTable.addCell(cellheaderx2);

            PdfPCell cellheaderx3 = new PdfPCell(new Paragraph(
                    "Bill For Electricity Supply, NREU", headerFont));
            cellheaderx3.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellheaderx3.setBorder(Rectangle.NO_BORDER);
            headerTable.addCell(cellheaderx3);
            table1.addCell(headerTable);

            // These four empty cells make two complete two-column rows of spacing under the logo
            // and titles. PdfPTable shows only complete rows, so the cell count must stay even.
            PdfPCell ccheader1 = new PdfPCell(new Paragraph(
                    "", headerFont));
            ccheader1.setBorder(Rectangle.NO_BORDER);
            table1.addCell(ccheader1);
            PdfPCell ccheader2 = new PdfPCell(new Paragraph(
                    "", headerFont));
            ccheader2.setBorder(Rectangle.NO_BORDER);
            table1.addCell(ccheader2);
            PdfPCell ccheader3 = new PdfPCell(new Paragraph(
                    "", headerFont));
            ccheader3.setBorder(Rectangle.NO_BORDER);
            table1.addCell(ccheader3);
            PdfPCell ccheader4 = new PdfPCell(new Paragraph(
                    "", headerFont));
            ccheader4.setBorder(Rectangle.NO_BORDER);
            table1.addCell(ccheader4);
            doc.add(table1);

            // Two equal columns. columnWidths2 is reused for table4, table5, table10 and table12,
            // so changing it changes all five tables.
            float[] columnWidths2 = {0.5f, 0.5f};
            PdfPTable table2 = new PdfPTable(columnWidths2);
            // set table width a percentage of the page width
            table2.setWidthPercentage(100f);
            table2.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell dc1 = new PdfPCell(new Paragraph(
                    "Name of Sub-division : "+subDivision, subuDiv));
            dc1.setBorder(Rectangle.NO_BORDER);
            dc1.setHorizontalAlignment(Element.ALIGN_LEFT);
            table2.addCell(dc1);

            PdfPCell dc2 = new PdfPCell(new Paragraph(
                    "       Old Consumer No : "+oldAccNum, subuDiv));
            dc2.setBorder(Rectangle.NO_BORDER);
            dc2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table2.addCell(dc2);
            doc.add(table2);

            // Three columns of 30/30/40 hold nine cells, which makes three rows. The first row has
            // the bill number and dates, the second the consumer number and billing period, and
            // the third is three blank cells as a spacer before the boxed section.
            float[] columnWidths3 = {0.3f, 0.3f, 0.4f};
            PdfPTable table3 = new PdfPTable(columnWidths3);
            // set table width a percentage of the page width
            table3.setWidthPercentage(100f);
            table3.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell cf1 = new PdfPCell(new Paragraph("Bill No : "+billNo,
                    subuDiv));
            cf1.setBorder(Rectangle.NO_BORDER);
            cf1.setHorizontalAlignment(Element.ALIGN_LEFT);
            table3.addCell(cf1);

            PdfPCell cf2 = new PdfPCell(new Paragraph("Date of Bill : "+billDate, subuDiv));
            cf2.setBorder(Rectangle.NO_BORDER);
            cf2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table3.addCell(cf2);

            PdfPCell cf3 = new PdfPCell(new Paragraph("Due Date : "+dueDate, subuDiv));
            cf3.setBorder(Rectangle.NO_BORDER);
            cf3.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table3.addCell(cf3);

            PdfPCell cf4 = new PdfPCell(new Paragraph("Consumer No : "+consumerNo, subuDiv));
            cf4.setBorder(Rectangle.NO_BORDER);
            cf4.setHorizontalAlignment(Element.ALIGN_LEFT);
            table3.addCell(cf4);

            PdfPCell cf5 = new PdfPCell(new Paragraph("Period of Bill.      From : "+periodFrom, subuDiv));
            cf5.setBorder(Rectangle.NO_BORDER);
            cf5.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table3.addCell(cf5);

            PdfPCell cf6 = new PdfPCell(new Paragraph("To : "+periodTo, subuDiv));
            cf6.setBorder(Rectangle.NO_BORDER);
            cf6.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table3.addCell(cf6);

            PdfPCell cf7 = new PdfPCell(new Paragraph(" ", subuDiv));
            cf7.setBorder(Rectangle.NO_BORDER);
            cf7.setHorizontalAlignment(Element.ALIGN_LEFT);
            table3.addCell(cf7);

            PdfPCell cf8 = new PdfPCell(new Paragraph(" ", subuDiv));
            cf8.setBorder(Rectangle.NO_BORDER);
            cf8.setHorizontalAlignment(Element.ALIGN_LEFT);
            table3.addCell(cf8);

            PdfPCell cf9 = new PdfPCell(new Paragraph(" ", subuDiv));
            cf9.setBorder(Rectangle.NO_BORDER);
            cf9.setHorizontalAlignment(Element.ALIGN_LEFT);
            table3.addCell(cf9);
            doc.add(table3);

            // From here on most cells set Rectangle.BOX, which draws all four borders so that the
            // sections read as a grid.
            PdfPTable table4 = new PdfPTable(columnWidths2);
            // set table width a percentage of the page width
            table4.setWidthPercentage(100f);
            table4.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell cg1 = new PdfPCell(new Paragraph("Name of Cosumer : "+consumerName,
                    subuDiv));
            cg1.setHorizontalAlignment(Element.ALIGN_LEFT);
            cg1.setBorder(Rectangle.BOX);
            table4.addCell(cg1);
            PdfPCell cg2 = new PdfPCell(new Paragraph("No. Of Days : "+noOfDays, subuDiv));
            cg2.setBorder(Rectangle.BOX);
            cg2.setHorizontalAlignment(Element.ALIGN_LEFT);
            table4.addCell(cg2);
            doc.add(table4);

            // The address sits in the left cell, and a nested one-column table fills the right
            // cell with the meter number, connected load and contracted demand. Both halves
            // therefore share one row height.
            PdfPTable table5 = new PdfPTable(columnWidths2);
            // set table width a percentage of the page width
            table5.setWidthPercentage(100f);
            table5.getDefaultCell().setBorder(Rectangle.BOX);

            PdfPCell dg1 = new PdfPCell(new Paragraph("Address :"+address, subuDiv));
            dg1.setBorder(Rectangle.BOX);
            dg1.setHorizontalAlignment(Element.ALIGN_LEFT);
            table5.addCell(dg1);
            float[] columnWidths4 = {1};
            PdfPTable table6 = new PdfPTable(columnWidths4);
            // set table width a percentage of the page width
            table6.setWidthPercentage(100f);
            table6.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell dh1 = new PdfPCell(new Paragraph("Meter No : "+meterNo, subuDiv));
            dh1.setHorizontalAlignment(Element.ALIGN_LEFT);
            dh1.setBorder(Rectangle.NO_BORDER);
            table6.addCell(dh1);

            PdfPCell dh2 = new PdfPCell(new Paragraph("Connected Load in Kw : "+connectedLoad, subuDiv));
            dh2.setHorizontalAlignment(Element.ALIGN_LEFT);
            dh2.setBorder(Rectangle.NO_BORDER);
            table6.addCell(dh2);

            PdfPCell dh3 = new PdfPCell(new Paragraph("Contracted Demand in Kw/KVA : "+contractDemand, subuDiv));
            dh3.setHorizontalAlignment(Element.ALIGN_LEFT);
            dh3.setBorder(Rectangle.NO_BORDER);
            table6.addCell(dh3);
            // Adding a table as a cell nests it. Its three lines set the height of the row that
            // the address cell sits in.
            table5.addCell(table6);
            doc.add(table5);

            // Relative widths of 25/25/50. di3 has only left and right borders, so the demand
            // reading line is open at the top and bottom.
            float[] columnWidths5 = {0.25f, 0.25f, 0.50f};
            PdfPTable table7 = new PdfPTable(columnWidths5);
            table7.setWidthPercentage(100f);
            table7.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell di1 = new PdfPCell(new Paragraph("Category : "+category,
                    subuDiv));
            di1.setHorizontalAlignment(Element.ALIGN_LEFT);
            di1.setBorder(Rectangle.BOX);
            table7.addCell(di1);
            PdfPCell di2 = new PdfPCell(new Paragraph("Overall MF : "+overallMf, subuDiv));
            di2.setHorizontalAlignment(Element.ALIGN_LEFT);
            di2.setBorder(Rectangle.BOX);
            table7.addCell(di2);

            PdfPCell di3 = new PdfPCell(new Paragraph("MD as per Meter Reading.... "+mdMeterReading+" .....KVA", subuDiv));
            di3.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
            di3.setHorizontalAlignment(Element.ALIGN_LEFT);
            table7.addCell(di3);
            doc.add(table7);

            // Four equal columns hold a header row and then five reading rows, 24 cells in all.
            // Each row label is followed by its present, previous and difference values from
            // fields 20 to 34.
            float[] columnWidths6 = {0.25f, 0.25f, 0.25f, 0.25f};
            PdfPTable table8 = new PdfPTable(columnWidths6);
            table8.setWidthPercentage(100f);
            table8.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell di11 = new PdfPCell(new Paragraph("Meter Reading",
                    subuDiv));
            di11.setHorizontalAlignment(Element.ALIGN_LEFT);
            di11.setBorder(Rectangle.BOX);
            table8.addCell(di11);

            PdfPCell di12 = new PdfPCell(new Paragraph("Present", subuDiv));
            di12.setHorizontalAlignment(Element.ALIGN_CENTER);
            di12.setBorder(Rectangle.BOX);
            table8.addCell(di12);

            PdfPCell di13 = new PdfPCell(new Paragraph("Previous", subuDiv));
            di13.setHorizontalAlignment(Element.ALIGN_CENTER);
            di13.setBorder(Rectangle.BOX);
            table8.addCell(di13);

            PdfPCell di14 = new PdfPCell(new Paragraph("Difference in Reading", subuDiv));
            di14.setHorizontalAlignment(Element.ALIGN_CENTER);
            di14.setBorder(Rectangle.BOX);
            table8.addCell(di14);

            PdfPCell di21 = new PdfPCell(new Paragraph("Normal KWh (E1)", subuDiv));
            di21.setHorizontalAlignment(Element.ALIGN_LEFT);
            di21.setBorder(Rectangle.BOX);
            table8.addCell(di21);

            PdfPCell di22 = new PdfPCell(new Paragraph(presentE1, subuDiv));
            di22.setHorizontalAlignment(Element.ALIGN_CENTER);
            di22.setBorder(Rectangle.BOX);
            table8.addCell(di22);

            PdfPCell di23 = new PdfPCell(new Paragraph(prevE1, subuDiv));
            di23.setHorizontalAlignment(Element.ALIGN_CENTER);
            di23.setBorder(Rectangle.BOX);
            table8.addCell(di23);

            PdfPCell di24 = new PdfPCell(new Paragraph(diffE1, subuDiv));
            di24.setHorizontalAlignment(Element.ALIGN_CENTER);
            di24.setBorder(Rectangle.BOX);
            table8.addCell(di24);

            PdfPCell di31 = new PdfPCell(new Paragraph("Peak KWh (E2)", subuDiv));
            di31.setHorizontalAlignment(Element.ALIGN_LEFT);
            di31.setBorder(Rectangle.BOX);
            table8.addCell(di31);

            PdfPCell di32 = new PdfPCell(new Paragraph(presentE2, subuDiv));
            di32.setHorizontalAlignment(Element.ALIGN_CENTER);
            di32.setBorder(Rectangle.BOX);
            table8.addCell(di32);

            PdfPCell di33 = new PdfPCell(new Paragraph(prevE2, subuDiv));
            di33.setHorizontalAlignment(Element.ALIGN_CENTER);
            di33.setBorder(Rectangle.BOX);
            table8.addCell(di33);

            PdfPCell di34 = new PdfPCell(new Paragraph(diffE2, subuDiv));
            di34.setHorizontalAlignment(Element.ALIGN_CENTER);
            di34.setBorder(Rectangle.BOX);
            table8.addCell(di34);

            PdfPCell di41 = new PdfPCell(new Paragraph("Night KWh (E3)", subuDiv));
            di41.setHorizontalAlignment(Element.ALIGN_LEFT);
            di41.setBorder(Rectangle.BOX);
            table8.addCell(di41);

            PdfPCell di42 = new PdfPCell(new Paragraph(presentE3, subuDiv));
            di42.setHorizontalAlignment(Element.ALIGN_CENTER);
            di42.setBorder(Rectangle.BOX);
            table8.addCell(di42);

            PdfPCell di43 = new PdfPCell(new Paragraph(prevE3, subuDiv));
            di43.setHorizontalAlignment(Element.ALIGN_CENTER);
            di43.setBorder(Rectangle.BOX);
            table8.addCell(di43);

            PdfPCell di44 = new PdfPCell(new Paragraph(diffE3, subuDiv));
            di44.setHorizontalAlignment(Element.ALIGN_CENTER);
            di44.setBorder(Rectangle.BOX);
            table8.addCell(di44);

            PdfPCell di51 = new PdfPCell(new Paragraph("Total KWh (U)", subuDiv));
            di51.setHorizontalAlignment(Element.ALIGN_LEFT);
            di51.setBorder(Rectangle.BOX);
            table8.addCell(di51);

            PdfPCell di52 = new PdfPCell(new Paragraph(presentKwh, subuDiv));
            di52.setHorizontalAlignment(Element.ALIGN_CENTER);
            di52.setBorder(Rectangle.BOX);
            table8.addCell(di52);

            PdfPCell di53 = new PdfPCell(new Paragraph(prevKwh, subuDiv));
            di53.setHorizontalAlignment(Element.ALIGN_CENTER);
            di53.setBorder(Rectangle.BOX);
            table8.addCell(di53);

            PdfPCell di54 = new PdfPCell(new Paragraph(diffKwh, subuDiv));
            di54.setHorizontalAlignment(Element.ALIGN_CENTER);
            di54.setBorder(Rectangle.BOX);
            table8.addCell(di54);

            PdfPCell di61 = new PdfPCell(new Paragraph("Total KVAh (A)", subuDiv));
            di61.setHorizontalAlignment(Element.ALIGN_LEFT);
            di61.setBorder(Rectangle.BOX);
            table8.addCell(di61);

            PdfPCell di62 = new PdfPCell(new Paragraph(presentKvah, subuDiv));
            di62.setHorizontalAlignment(Element.ALIGN_CENTER);
            di62.setBorder(Rectangle.BOX);
            table8.addCell(di62);

            PdfPCell di63 = new PdfPCell(new Paragraph(prevKvah, subuDiv));
            di63.setHorizontalAlignment(Element.ALIGN_CENTER);
            di63.setBorder(Rectangle.BOX);
            table8.addCell(di63);

            PdfPCell di64 = new PdfPCell(new Paragraph(diffKvah, subuDiv));
            di64.setHorizontalAlignment(Element.ALIGN_CENTER);
            di64.setBorder(Rectangle.BOX);
            table8.addCell(di64);
            doc.add(table8);

            // A 45/30/25 split holds the billed demand reading, the billed demand and the average
            // power factor, fields 35 to 37.
            float[] columnWidths7 = {0.45f, 0.3f, 0.25f};
            PdfPTable table9 = new PdfPTable(columnWidths7);
            table9.setWidthPercentage(100f);
            table9.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell dj1 = new PdfPCell(new Paragraph("Bill MD Reading : "+billMdReading, subuDiv));
            dj1.setHorizontalAlignment(Element.ALIGN_LEFT);
            dj1.setBorder(Rectangle.BOX);
            table9.addCell(dj1);

            PdfPCell dj2 = new PdfPCell(new Paragraph("Bill MD (KVA) : "+billMd, subuDiv));
            dj2.setHorizontalAlignment(Element.ALIGN_LEFT);
            dj2.setBorder(Rectangle.BOX);
            table9.addCell(dj2);

            PdfPCell dj3 = new PdfPCell(new Paragraph("AVG PF :          "+avgPf, subuDiv));
            dj3.setHorizontalAlignment(Element.ALIGN_LEFT);
            dj3.setBorder(Rectangle.BOX);
            table9.addCell(dj3);
            doc.add(table9);

            // Shows power-on hours and availability, fields 38 and 39, side by side in two equal
            // boxed cells.
            PdfPTable table10 = new PdfPTable(columnWidths2);
            // set table width a percentage of the page width
            table10.setWidthPercentage(100f);
            table10.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell ek1 = new PdfPCell(new Paragraph("Power On Hours : "+powerOnHours, subuDiv));
            ek1.setHorizontalAlignment(Element.ALIGN_LEFT);
            ek1.setBorder(Rectangle.BOX);
            table10.addCell(ek1);

            PdfPCell ek2 = new PdfPCell(new Paragraph("               Availability : "+availability, subuDiv));
            ek2.setHorizontalAlignment(Element.ALIGN_LEFT);
            ek2.setBorder(Rectangle.BOX);
            table10.addCell(ek2);
            doc.add(table10);

            // Six columns whose widths sum to 1.0. A header row and four data rows (E1, E2, E3 and
            // total) make 30 cells, a whole number of rows.
            float[] columnWidths8 = {0.2f, 0.15f, 0.15f, 0.16f, 0.17f, 0.17f};
            PdfPTable table11 = new PdfPTable(columnWidths8);
            table11.setWidthPercentage(100f);
            table11.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell el11 = new PdfPCell(new Paragraph("Time Of Day", subuDiv));
            el11.setHorizontalAlignment(Element.ALIGN_LEFT);
            el11.setBorder(Rectangle.BOX);
            table11.addCell(el11);

            PdfPCell el12 = new PdfPCell(new Paragraph("Units Consumed", subuDiv));
            el12.setHorizontalAlignment(Element.ALIGN_CENTER);
            el12.setBorder(Rectangle.BOX);
            table11.addCell(el12);

            PdfPCell el13 = new PdfPCell(new Paragraph("3% LT Metering", subuDiv));
            el13.setHorizontalAlignment(Element.ALIGN_CENTER);
            el13.setBorder(Rectangle.BOX);
            table11.addCell(el13);

            PdfPCell el14 = new PdfPCell(new Paragraph("PF Penalty/Rebate", subuDiv));
            el14.setHorizontalAlignment(Element.ALIGN_CENTER);
            el14.setBorder(Rectangle.BOX);
            table11.addCell(el14);

            PdfPCell el15 = new PdfPCell(new Paragraph("HT Rebate", subuDiv));
            el15.setHorizontalAlignment(Element.ALIGN_CENTER);
            el15.setBorder(Rectangle.BOX);
            table11.addCell(el15);

            PdfPCell el16 = new PdfPCell(new Paragraph("Units Billed", subuDiv));
            el16.setHorizontalAlignment(Element.ALIGN_CENTER);
            el16.setBorder(Rectangle.BOX);
            table11.addCell(el16);

            PdfPCell el21 = new PdfPCell(new Paragraph("Normal Hrs(E1)", subuDiv));
            el21.setHorizontalAlignment(Element.ALIGN_LEFT);
            el21.setBorder(Rectangle.BOX);
            table11.addCell(el21);

            PdfPCell el22 = new PdfPCell(new Paragraph(unitsConsumedE1, subuDiv));
            el22.setHorizontalAlignment(Element.ALIGN_CENTER);
            el22.setBorder(Rectangle.BOX);
            table11.addCell(el22);

            PdfPCell el23 = new PdfPCell(new Paragraph(ltMeteringE1, subuDiv));
            el23.setHorizontalAlignment(Element.ALIGN_CENTER);
            el23.setBorder(Rectangle.BOX);
            table11.addCell(el23);

            PdfPCell el24 = new PdfPCell(new Paragraph(pfE1, subuDiv));
            el24.setHorizontalAlignment(Element.ALIGN_CENTER);
            el24.setBorder(Rectangle.BOX);
            table11.addCell(el24);

            PdfPCell el25 = new PdfPCell(new Paragraph(htRebateE1, subuDiv));
            el25.setHorizontalAlignment(Element.ALIGN_CENTER);
            el25.setBorder(Rectangle.BOX);
            table11.addCell(el25);

            PdfPCell el26 = new PdfPCell(new Paragraph(unitsBilledE1, subuDiv));
            el26.setHorizontalAlignment(Element.ALIGN_CENTER);
            el26.setBorder(Rectangle.BOX);
            table11.addCell(el26);

            PdfPCell el31 = new PdfPCell(new Paragraph("Peak Hrs(E2)", subuDiv));
            el31.setHorizontalAlignment(Element.ALIGN_LEFT);
            el31.setBorder(Rectangle.BOX);
            table11.addCell(el31);

            PdfPCell el32 = new PdfPCell(new Paragraph(unitsConsumedE2, subuDiv));
            el32.setHorizontalAlignment(Element.ALIGN_CENTER);
            el32.setBorder(Rectangle.BOX);
            table11.addCell(el32);

            PdfPCell el33 = new PdfPCell(new Paragraph(ltMeteringE2, subuDiv));
            el33.setHorizontalAlignment(Element.ALIGN_CENTER);
            el33.setBorder(Rectangle.BOX);
            table11.addCell(el33);

            PdfPCell el34 = new PdfPCell(new Paragraph(pfE2, subuDiv));
            el34.setHorizontalAlignment(Element.ALIGN_CENTER);
            el34.setBorder(Rectangle.BOX);
            table11.addCell(el34);

            PdfPCell el35 = new PdfPCell(new Paragraph(htRebateE2, subuDiv));
            el35.setHorizontalAlignment(Element.ALIGN_CENTER);
            el35.setBorder(Rectangle.BOX);
            table11.addCell(el35);

            PdfPCell el36 = new PdfPCell(new Paragraph(unitsBilledE2, subuDiv));
            el36.setHorizontalAlignment(Element.ALIGN_CENTER);
            el36.setBorder(Rectangle.BOX);
            table11.addCell(el36);

            PdfPCell el41 = new PdfPCell(new Paragraph("Night Hrs(E3)", subuDiv));
            el41.setHorizontalAlignment(Element.ALIGN_LEFT);
            el41.setBorder(Rectangle.BOX);
            table11.addCell(el41);

            PdfPCell el42 = new PdfPCell(new Paragraph(unitsConsumedE3, subuDiv));
            el42.setHorizontalAlignment(Element.ALIGN_CENTER);
            el42.setBorder(Rectangle.BOX);
            table11.addCell(el42);

            PdfPCell el43 = new PdfPCell(new Paragraph(ltMeteringE3, subuDiv));
            el43.setHorizontalAlignment(Element.ALIGN_CENTER);
            el43.setBorder(Rectangle.BOX);
            table11.addCell(el43);

            PdfPCell el44 = new PdfPCell(new Paragraph(pfE3, subuDiv));
            el44.setHorizontalAlignment(Element.ALIGN_CENTER);
            el44.setBorder(Rectangle.BOX);
            table11.addCell(el44);

            PdfPCell el45 = new PdfPCell(new Paragraph(htRebateE3, subuDiv));
            el45.setHorizontalAlignment(Element.ALIGN_CENTER);
            el45.setBorder(Rectangle.BOX);
            table11.addCell(el45);

            PdfPCell el46 = new PdfPCell(new Paragraph(unitsBilledE3, subuDiv));
            el46.setHorizontalAlignment(Element.ALIGN_CENTER);
            el46.setBorder(Rectangle.BOX);
            table11.addCell(el46);

            PdfPCell el51 = new PdfPCell(new Paragraph("Total KWh (U)", subuDiv));
            el51.setHorizontalAlignment(Element.ALIGN_LEFT);
            el51.setBorder(Rectangle.BOX);
            table11.addCell(el51);

            PdfPCell el52 = new PdfPCell(new Paragraph(unitsConsumedTotal, subuDiv));
            el52.setHorizontalAlignment(Element.ALIGN_CENTER);
            el52.setBorder(Rectangle.BOX);
            table11.addCell(el52);

            PdfPCell el53 = new PdfPCell(new Paragraph(ltMeteringTotal, subuDiv));
            el53.setHorizontalAlignment(Element.ALIGN_CENTER);
            el53.setBorder(Rectangle.BOX);
            table11.addCell(el53);

            PdfPCell el54 = new PdfPCell(new Paragraph(pfTotal, subuDiv));
            el54.setHorizontalAlignment(Element.ALIGN_CENTER);
            el54.setBorder(Rectangle.BOX);
            table11.addCell(el54);

            PdfPCell el55 = new PdfPCell(new Paragraph(htRebateTotal, subuDiv));
            el55.setHorizontalAlignment(Element.ALIGN_CENTER);
            el55.setBorder(Rectangle.BOX);
            table11.addCell(el55);

            PdfPCell el56 = new PdfPCell(new Paragraph(unitsBilledTotal, subuDiv));
            el56.setHorizontalAlignment(Element.ALIGN_CENTER);
            el56.setBorder(Rectangle.BOX);
            table11.addCell(el56);
            doc.add(table11);

            // Two empty cells with a fixed height of 10 pt and right borders only leave a short
            // gap before the charges table.
            PdfPTable table12 = new PdfPTable(columnWidths2);
            // set table width a percentage of the page width
            table12.setWidthPercentage(100f);
            table12.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell fl1 = new PdfPCell(new Paragraph("", subuDiv));
            fl1.setHorizontalAlignment(Element.ALIGN_LEFT);
            fl1.setFixedHeight(10f);
            fl1.setBorder(Rectangle.RIGHT);
            table12.addCell(fl1);

            PdfPCell fl2 = new PdfPCell(new Paragraph("", subuDiv));
            fl2.setHorizontalAlignment(Element.ALIGN_LEFT);
            fl2.setFixedHeight(10f);
            fl2.setBorder(Rectangle.RIGHT);
            table12.addCell(fl2);
            doc.add(table12);

            // Three columns of 10/75/15 hold the letter, the description and the amount. Lines
            // A(ii) and A(iii) leave the letter cell empty so the three energy slabs read as parts
            // of item A.
            float[] columnWidths9 = {0.10f, 0.75f, 0.15f};
            PdfPTable table13 = new PdfPTable(columnWidths9);
            // set table width a percentage of the page width
            table13.setWidthPercentage(100f);
            table13.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell fk11 = new PdfPCell(new Paragraph("SI", subuDiv));
            fk11.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk11.setBorder(Rectangle.BOX);
            table13.addCell(fk11);

            PdfPCell fk12 = new PdfPCell(new Paragraph("Billing Details", subuDiv));
            fk12.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk12.setBorder(Rectangle.BOX);
            table13.addCell(fk12);

            PdfPCell fk13 = new PdfPCell(new Paragraph("Amount In INR", subuDiv));
            fk13.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk13.setBorder(Rectangle.BOX);
            table13.addCell(fk13);

            PdfPCell fk21 = new PdfPCell(new Paragraph("A", subuDiv));
            fk21.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk21.setBorder(Rectangle.BOX);
            table13.addCell(fk21);

            // Units and rate go into the description text, and the charge goes into its own
            // right-aligned cell, so all amounts line up in the last column.
            PdfPCell fk22 = new PdfPCell(new Paragraph("(i) For E1 =....."+unitsE1+"....KWh, @ Rs..."+rateE1+"...../KWh", subuDiv));
            fk22.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk22.setBorder(Rectangle.BOX);
            table13.addCell(fk22);

            PdfPCell fk23 = new PdfPCell(new Paragraph(chargeE1, subuDiv));
            fk23.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk23.setBorder(Rectangle.BOX);
            table13.addCell(fk23);

            PdfPCell fk31 = new PdfPCell(new Paragraph("", subuDiv));
            fk31.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk31.setBorder(Rectangle.BOX);
            table13.addCell(fk31);

            PdfPCell fk32 = new PdfPCell(new Paragraph("(ii) For E2 =....."+unitsE2+"....KWh, @ Rs..."+rateE2+"...../KWh", subuDiv));
            fk32.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk32.setBorder(Rectangle.BOX);
            table13.addCell(fk32);

            PdfPCell fk33 = new PdfPCell(new Paragraph(chargeE2, subuDiv));
            fk33.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk33.setBorder(Rectangle.BOX);
            table13.addCell(fk33);

            PdfPCell fk41 = new PdfPCell(new Paragraph("", subuDiv));
            fk41.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk41.setBorder(Rectangle.BOX);
            table13.addCell(fk41);

            PdfPCell fk42 = new PdfPCell(new Paragraph("(iii) For E3 =....."+unitsE3+"....KWh, @ Rs..."+rateE3+"...../KWh", subuDiv));
            fk42.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk42.setBorder(Rectangle.BOX);
            table13.addCell(fk42);

            PdfPCell fk43 = new PdfPCell(new Paragraph(chargeE3, subuDiv));
            fk43.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk43.setBorder(Rectangle.BOX);
            table13.addCell(fk43);

            PdfPCell fk51 = new PdfPCell(new Paragraph("B", subuDiv));
            fk51.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk51.setBorder(Rectangle.BOX);
            table13.addCell(fk51);

            PdfPCell fk52 = new PdfPCell(new Paragraph("Total Energy Charge", subuDiv));
            fk52.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk52.setBorder(Rectangle.BOX);
            table13.addCell(fk52);

            PdfPCell fk53 = new PdfPCell(new Paragraph(totalEnergyCharge, subuDiv));
            fk53.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk53.setBorder(Rectangle.BOX);
            table13.addCell(fk53);

            PdfPCell fk61 = new PdfPCell(new Paragraph("C", subuDiv));
            fk61.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk61.setBorder(Rectangle.BOX);
            table13.addCell(fk61);

            // Only the FPA rate is filled into this line; the unit count in its text is left as
            // dots, and the FPA charge sits in the amount cell.
            PdfPCell fk62 = new PdfPCell(new Paragraph("FPA Charge @ Rs...."+fpaRate+"/unit for ........Units", subuDiv));
            fk62.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk62.setBorder(Rectangle.BOX);
            table13.addCell(fk62);

            PdfPCell fk63 = new PdfPCell(new Paragraph(fpaCharge, subuDiv));
            fk63.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk63.setBorder(Rectangle.BOX);
            table13.addCell(fk63);

            PdfPCell fk71 = new PdfPCell(new Paragraph("D", subuDiv));
            fk71.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk71.setBorder(Rectangle.BOX);
            table13.addCell(fk71);

            // The fixed-charge line shows load (field 72) and rate (field 73) in its text, with
            // the resulting charge (field 74) right-aligned beside it.
            PdfPCell fk72 = new PdfPCell(new Paragraph("Fixed Charge for ....."+fixedLoad+".../KVA/Kw, @Rs..."+fixedRate+".../KW/KVA ", subuDiv));
            fk72.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk72.setBorder(Rectangle.BOX);
            table13.addCell(fk72);

            PdfPCell fk73 = new PdfPCell(new Paragraph(fixedCharge, subuDiv));
            fk73.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk73.setBorder(Rectangle.BOX);
            table13.addCell(fk73);

            PdfPCell fk81 = new PdfPCell(new Paragraph("E", subuDiv));
            fk81.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk81.setBorder(Rectangle.BOX);
            table13.addCell(fk81);

            PdfPCell fk82 = new PdfPCell(new Paragraph("Electricity Duty", subuDiv));
            fk82.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk82.setBorder(Rectangle.BOX);
            table13.addCell(fk82);

            PdfPCell fk83 = new PdfPCell(new Paragraph(electricityDuty, subuDiv));
            fk83.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk83.setBorder(Rectangle.BOX);
            table13.addCell(fk83);

            PdfPCell fk91 = new PdfPCell(new Paragraph("F", subuDiv));
            fk91.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk91.setBorder(Rectangle.BOX);
            table13.addCell(fk91);

            PdfPCell fk92 = new PdfPCell(new Paragraph("Meter Rent", subuDiv));
            fk92.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk92.setBorder(Rectangle.BOX);
            table13.addCell(fk92);

            PdfPCell fk93 = new PdfPCell(new Paragraph(meterRent, subuDiv));
            fk93.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk93.setBorder(Rectangle.BOX);
            table13.addCell(fk93);

            PdfPCell fk101 = new PdfPCell(new Paragraph("G", subuDiv));
            fk101.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk101.setBorder(Rectangle.BOX);
            table13.addCell(fk101);

            PdfPCell fk102 = new PdfPCell(new Paragraph("Transformer M&D Charge", subuDiv));
            fk102.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk102.setBorder(Rectangle.BOX);
            table13.addCell(fk102);

            PdfPCell fk103 = new PdfPCell(new Paragraph(transformerCharge, subuDiv));
            fk103.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk103.setBorder(Rectangle.BOX);
            table13.addCell(fk103);

            PdfPCell fk111 = new PdfPCell(new Paragraph("H", subuDiv));
            fk111.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk111.setBorder(Rectangle.BOX);
            table13.addCell(fk111);

            PdfPCell fk112 = new PdfPCell(new Paragraph("Overdrawal Penalty", subuDiv));
            fk112.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk112.setBorder(Rectangle.BOX);
            table13.addCell(fk112);

            PdfPCell fk113 = new PdfPCell(new Paragraph(overdrawalPenalty, subuDiv));
            fk113.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk113.setBorder(Rectangle.BOX);
            table13.addCell(fk113);

            PdfPCell fk121 = new PdfPCell(new Paragraph("I", subuDiv));
            fk121.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk121.setBorder(Rectangle.BOX);
            table13.addCell(fk121);

            PdfPCell fk122 = new PdfPCell(new Paragraph("Adjustment of past Billing/Load Security", subuDiv));
            fk122.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk122.setBorder(Rectangle.BOX);
            table13.addCell(fk122);

            PdfPCell fk123 = new PdfPCell(new Paragraph(pastAdjustment, subuDiv));
            fk123.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk123.setBorder(Rectangle.BOX);
            table13.addCell(fk123);

            PdfPCell fk131 = new PdfPCell(new Paragraph("J", subuDiv));
            fk131.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk131.setBorder(Rectangle.BOX);
            table13.addCell(fk131);

            PdfPCell fk132 = new PdfPCell(new Paragraph("Misc. Arrears", subuDiv));
            fk132.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk132.setBorder(Rectangle.BOX);
            table13.addCell(fk132);

            // Misc. Arrears has no field in the record. Its amount cell is a single space, which
            // keeps the row one text line tall.
            PdfPCell fk133 = new PdfPCell(new Paragraph(" ", subuDiv));
            fk133.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk133.setBorder(Rectangle.BOX);
            table13.addCell(fk133);

            PdfPCell fk141 = new PdfPCell(new Paragraph("K", subuDiv));
            fk141.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk141.setBorder(Rectangle.BOX);
            table13.addCell(fk141);

            PdfPCell fk142 = new PdfPCell(new Paragraph("Charges for Dishonoured cheque / bank charges / other charges", subuDiv));
            fk142.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk142.setBorder(Rectangle.BOX);
            table13.addCell(fk142);

            PdfPCell fk143 = new PdfPCell(new Paragraph(dishonourCharge, subuDiv));
            fk143.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk143.setBorder(Rectangle.BOX);
            table13.addCell(fk143);

            PdfPCell fk151 = new PdfPCell(new Paragraph("L", subuDiv));
            fk151.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk151.setBorder(Rectangle.BOX);
            table13.addCell(fk151);

            // Line L shows principal and surcharge inside the description and puts the combined
            // arrear amount, field 83, in the amount column.
            PdfPCell fk152 = new PdfPCell(new Paragraph("Arrear : (i) Principal  "+arrearPrincipal+"            (ii)Surcharge  "+arrearSurcharge+"  ", subuDiv));
            fk152.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk152.setBorder(Rectangle.BOX);
            table13.addCell(fk152);

            PdfPCell fk153 = new PdfPCell(new Paragraph(arrearAmount, subuDiv));
            fk153.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk153.setBorder(Rectangle.BOX);
            table13.addCell(fk153);

            PdfPCell fk161 = new PdfPCell(new Paragraph("M", subuDiv));
            fk161.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk161.setBorder(Rectangle.BOX);
            table13.addCell(fk161);

            PdfPCell fk162 = new PdfPCell(new Paragraph("Current Surcharge on Arrear Principal", subuDiv));
            fk162.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk162.setBorder(Rectangle.BOX);
            table13.addCell(fk162);

            PdfPCell fk163 = new PdfPCell(new Paragraph(currentSurcharge, subuDiv));
            fk163.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk163.setBorder(Rectangle.BOX);
            table13.addCell(fk163);

            PdfPCell fk171 = new PdfPCell(new Paragraph("N", subuDiv));
            fk171.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk171.setBorder(Rectangle.BOX);
            table13.addCell(fk171);

            PdfPCell fk172 = new PdfPCell(new Paragraph("Current Installment", subuDiv));
            fk172.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk172.setBorder(Rectangle.BOX);
            table13.addCell(fk172);

            PdfPCell fk173 = new PdfPCell(new Paragraph(" ", subuDiv));
            fk173.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk173.setBorder(Rectangle.BOX);
            table13.addCell(fk173);

            PdfPCell fk181 = new PdfPCell(new Paragraph("O", subuDiv));
            fk181.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk181.setBorder(Rectangle.BOX);
            table13.addCell(fk181);

            PdfPCell fk182 = new PdfPCell(new Paragraph("Amount Payable : ", subuDiv));
            fk182.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk182.setBorder(Rectangle.BOX);
            table13.addCell(fk182);

            PdfPCell fk183 = new PdfPCell(new Paragraph(amountPayable, subuDiv));
            fk183.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk183.setBorder(Rectangle.BOX);
            table13.addCell(fk183);
            doc.add(table13);

            // Columns of 85/15. The arrears and installment labels are fixed text with blanks in
            // it, and only the right-hand cells carry record fields, 86 and 87.
            float[] columnWidths10 = {0.85f, 0.15f};
            PdfPTable tables14 = new PdfPTable(columnWidths10);
            // set table width a percentage of the page width
            tables14.setWidthPercentage(100f);
            tables14.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell em1 = new PdfPCell(new Paragraph("Other Arrears : Principal :                                 Surcharge :  ", subuDiv));
            em1.setHorizontalAlignment(Element.ALIGN_LEFT);
            em1.setBorder(Rectangle.BOX);
            tables14.addCell(em1);

            PdfPCell em2 = new PdfPCell(new Paragraph(otherArrears, subuDiv));
            em2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            em2.setBorder(Rectangle.BOX);
            tables14.addCell(em2);

            PdfPCell em3 = new PdfPCell(new Paragraph("Installment Pending :         Nos:                        Amount :           (Court Case)", subuDiv));
            em3.setHorizontalAlignment(Element.ALIGN_LEFT);
            em3.setBorder(Rectangle.BOX);
            tables14.addCell(em3);

            PdfPCell em4 = new PdfPCell(new Paragraph(installmentPending, subuDiv));
            em4.setHorizontalAlignment(Element.ALIGN_RIGHT);
            em4.setBorder(Rectangle.BOX);
            tables14.addCell(em4);
            doc.add(tables14);

            // Four columns, with the word "Total" and finalPay in the last two. The eight cells
            // make two rows, and the second row is blank spacing.
            float[] columnWidths12 = {0.15f, 0.55f, 0.15f, 0.15f};
            PdfPTable table15 = new PdfPTable(columnWidths12);
            // set table width a percentage of the page width
            table15.setWidthPercentage(100f);
            table15.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell em11 = new PdfPCell(new Paragraph("", subuDiv));
            em11.setHorizontalAlignment(Element.ALIGN_CENTER);
            em11.setBorder(Rectangle.NO_BORDER);
            table15.addCell(em11);

            PdfPCell em12 = new PdfPCell(new Paragraph("", subuDiv));
            em12.setHorizontalAlignment(Element.ALIGN_CENTER);
            em12.setBorder(Rectangle.NO_BORDER);
            table15.addCell(em12);

            PdfPCell em13 = new PdfPCell(new Paragraph("Total", subuDiv));
            em13.setHorizontalAlignment(Element.ALIGN_RIGHT);
            em13.setBorder(Rectangle.NO_BORDER);
            table15.addCell(em13);

            PdfPCell em14 = new PdfPCell(new Paragraph(""+finalPay, subuDiv));
            em14.setHorizontalAlignment(Element.ALIGN_RIGHT);
            em14.setBorder(Rectangle.NO_BORDER);
            table15.addCell(em14);

            PdfPCell em15 = new PdfPCell(new Paragraph(" ", subuDiv));
            em15.setHorizontalAlignment(Element.ALIGN_CENTER);
            em15.setBorder(Rectangle.NO_BORDER);
            table15.addCell(em15);

            PdfPCell em16 = new PdfPCell(new Paragraph(" ", subuDiv));
            em16.setHorizontalAlignment(Element.ALIGN_RIGHT);
            em16.setBorder(Rectangle.NO_BORDER);
            table15.addCell(em16);

            PdfPCell em21 = new PdfPCell(new Paragraph(" ", subuDiv));
            em21.setHorizontalAlignment(Element.ALIGN_LEFT);
            em21.setBorder(Rectangle.NO_BORDER);
            table15.addCell(em21);

            PdfPCell em22 = new PdfPCell(new Paragraph(" ", subuDiv));
            em22.setHorizontalAlignment(Element.ALIGN_LEFT);
            em22.setBorder(Rectangle.NO_BORDER);
            table15.addCell(em22);
            doc.add(table15);

            float[] columnWidths14 = {1};
            PdfPTable tables17 = new PdfPTable(columnWidths14);
            // set table width a percentage of the page width
            tables17.setWidthPercentage(100f);
            tables17.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            // finalPay is parsed as a double and rounded to whole rupees; for example, "1234.50"
            // becomes 1235. numberToWord's text begins with a space, which separates "Rupees" from
            // the first word. A value that does not parse throws NumberFormatException, and the
            // catch below then deletes the half-written file.
            PdfPCell eo1 = new PdfPCell(new Paragraph("Amount in words : Rupees"+ numberToWord((int) Math.round(Double.parseDouble(finalPay)))+"Only.", subuDiv));
            eo1.setHorizontalAlignment(Element.ALIGN_LEFT);
            eo1.setBorder(Rectangle.NO_BORDER);
            tables17.addCell(eo1);

            PdfPCell eo2 = new PdfPCell(new Paragraph("", subuDiv));
            eo2.setHorizontalAlignment(Element.ALIGN_LEFT);
            eo2.setBorder(Rectangle.NO_BORDER);
            tables17.addCell(eo2);

            PdfPCell eo3 = new PdfPCell(new Paragraph("", subuDiv));
            eo3.setHorizontalAlignment(Element.ALIGN_LEFT);
            eo3.setBorder(Rectangle.NO_BORDER);
            tables17.addCell(eo3);

            PdfPCell eo4 = new PdfPCell(new Paragraph("", subuDiv));
            eo4.setHorizontalAlignment(Element.ALIGN_LEFT);
            eo4.setBorder(Rectangle.NO_BORDER);
            tables17.addCell(eo4);

            PdfPCell eo5 = new PdfPCell(new Paragraph("", subuDiv));
            eo5.setHorizontalAlignment(Element.ALIGN_LEFT);
            eo5.setBorder(Rectangle.NO_BORDER);
            tables17.addCell(eo5);

            PdfPCell eo6 = new PdfPCell(new Paragraph("", subuDiv));
            eo6.setHorizontalAlignment(Element.ALIGN_LEFT);
            eo6.setBorder(Rectangle.NO_BORDER);
            tables17.addCell(eo6);

            PdfPCell eo7 = new PdfPCell(new Paragraph("", subuDiv));
            eo7.setHorizontalAlignment(Element.ALIGN_LEFT);
            eo7.setBorder(Rectangle.NO_BORDER);
            tables17.addCell(eo7);

            PdfPCell eo8 = new PdfPCell(new Paragraph("", subuDiv));
            eo8.setHorizontalAlignment(Element.ALIGN_LEFT);
            eo8.setBorder(Rectangle.NO_BORDER);
            tables17.addCell(eo8);

            PdfPCell eo9 = new PdfPCell(new Paragraph("", subuDiv));
            eo9.setHorizontalAlignment(Element.ALIGN_LEFT);
            eo9.setBorder(Rectangle.NO_BORDER);
            tables17.addCell(eo9);

            PdfPCell eo10 = new PdfPCell(new Paragraph("", subuDiv));
            eo10.setHorizontalAlignment(Element.ALIGN_LEFT);
            eo10.setBorder(Rectangle.NO_BORDER);
            tables17.addCell(eo10);
            doc.add(tables17);

            // The closing line is built from a plain Phrase plus an Anchor. The Anchor's reference
            // becomes a clickable link in the PDF, and its displayed text and target are set
            // separately.
            Paragraph paragraph = new Paragraph();
            paragraph.add(new Phrase("This bill has been downloaded from ", footer));
            Anchor anchor = new Anchor("www.power-portal.example", FontFactory.getFont("Arial", 10, Font.UNDERLINE));
            anchor.setReference("http://www.power-portal.example");
            paragraph.add(anchor);
            paragraph.setAlignment(Element.ALIGN_CENTER); // This will align the text to center
            doc.add(paragraph); // Add the paragraph to the document


            // close() writes the remaining page and the file's closing structures. Without it the
            // file is not a complete PDF, which is why the catch deletes any file whose stream is
            // still open.
            doc.close();
            // doc.close() has also closed fOut.
            fOut = null;

            // Because fOut was cleared just above, an exception from here on is printed but the
            // finished file is kept. Examples are FileProvider rejecting the path or no viewer
            // being installed.
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            // The file reaches the viewer as a content URI from the FileProvider whose authority
            // is the package name plus ".provider". FLAG_GRANT_READ_URI_PERMISSION lets the viewer
            // read that URI, and FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack
            // once the user leaves it.
            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", myFile), "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(intent);
            // This method runs on ExecuteTask's worker thread, which has no Looper for a Toast.
            // The message is therefore posted to the main thread and shown about one second after
            // the viewer is started.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "PDF Generated", Toast.LENGTH_SHORT).show();
                }
            }, 1000);

        } catch (Exception e) {
            // fOut is null when the failure came before the stream opened or after close(), so
            // only a half-written file is removed.
            e.printStackTrace();
            if (fOut != null) {
                discardPartialFile(fOut, myFile);
            }
        }
    }

    /**
     * Spells a whole number using the lakh and crore scale. For example, 1234567 gives " Twelve
     * Lakh Thirty Four Thousand Five Hundred Sixty Seven ". Each term is prefixed with a space,
     * and the units level appends a space plus an empty level name, so the result starts with a
     * space and may end with one. Zero returns "Zero" directly.
     */
    public String numberToWord(int number) {
        String word="";
        try {
            if (number == 0) {
                return "Zero";
            }
            // names of the levels (Arab, Crore, Lakh, ...)
            String lvl[] = {"Arab", "Crore", "Lakh", "Thousand", "Hundred", ""};
            // numbers 1-19, which have their own names
            String single_digit[] = {"One", "Two", "Three", "Four", "Five", "Six",
                    "Seven", "Eight", "Nine", "Ten", "Eleven",
                    "Twelve", "Thirteen", "Fourteen", "Fifteen",
                    "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
            // multiples of ten: 20, 30, 40, ...
            String multiple_of_ten[] = {"Twenty", "Thirty", "Forty", "Fifty",
                    "Sixty", "Seventy", "Eighty",
                    "Ninety"};
            // The place values for Arab, Crore, Lakh, Thousand, Hundred and units are 10^9, 10^7,
            // 10^5, 10^3, 10^2 and 1. Each step keeps only the remainder from the level above, so
            // every count below Arab is under 100 (under 10 at Hundred). At Arab an int gives at
            // most 2, so the name arrays stay in range.
            int lvl_value[] = {1000000000, 10000000, 100000, 1000, 100, 1};
            // A negative number is spelled as "Negative" followed by the words for its absolute
            // value.
            if (number < 0) {
                word += "Negative";
                number = -number;
            }
            for (int i = 0; i < lvl_value.length; i++) {
                // count of the current level in the number
                int temp1 = number / lvl_value[i];

                if (temp1 > 0) {

                    // Counts from 1 to 19 have their own names, found at index count - 1. For
                    // example, 12 gives single_digit[11], "Twelve".
                    if (temp1 < 20) {

                        int temp2 = temp1 - 1;
                        word += " " + single_digit[temp2];
                    } else {

                        // Larger counts split into tens and units. For 34, temp4 is 3 and temp5 is
                        // 1 ("Thirty"), and temp3 is 4 ("Four"). A round count such as 40 writes
                        // only "Forty" followed by a space.
                        int temp3 = temp1 % 10;
                        int temp4 = temp1 / 10;
                        int temp5 = temp4 - 2;
                        if (temp3 > 0) {
                            word += " " + multiple_of_ten[temp5] + " " + single_digit[temp3 - 1];
                        } else {
                            word += " " + multiple_of_ten[temp5] + " ";
                        }
                    }
                    // The level name follows its count, as in "Twelve Lakh". At the units level
                    // the name is empty, so only a space is added.
                    word += " " + lvl[i];
                }
                // Keeping the remainder passes what is left to the next, smaller level. For
                // 1234567, 34567 is left after Lakh, 567 after Thousand and 67 after Hundred.
                number = number % lvl_value[i];
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return word;
    }
    /**
     * Draws a single-reading bill from a '#' record of at least 68 fields, using the same file
     * name, folder and viewer hand-off as generateTODBill. Here the split runs inside the try, so
     * a short record is caught and printed; fOut is still null then, so no file is touched. The
     * logo is also prepared before the stream opens, so an image failure leaves no file.
     */
    public void generateNTODBill(String result) {
        String inputPattern = "ddMMyyyy";
        String outputPattern = "dd/MM/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = new Date();
        File myFile = null;
        FileOutputStream fOut = null;

        try {
            // Positions differ from the time-of-day record from field 12 on. Address is field 12
            // and days is 13, category comes before the meter number, and the readings start at 20
            // with only kWh and kVAh.
            String[] offlineResult = result.split("#");
            String mode = offlineResult[0];
            String accNum = offlineResult[1];
            String division = offlineResult[2];
            String subDivision = offlineResult[3];
            String oldAccNum = offlineResult[4];
            String billNo = offlineResult[5];
            String billDate = offlineResult[6];
            String dueDate = offlineResult[7];
            String consumerNo = offlineResult[8];
            String periodFrom = offlineResult[9];
            String periodTo = offlineResult[10];
            String consumerName = offlineResult[11];
            String address = offlineResult[12];
            String noOfDays = offlineResult[13];
            String category = offlineResult[14];
            String meterNo = offlineResult[15];
            String connectedLoad = offlineResult[16];
            String contractDemand = offlineResult[17];
            String overallMf = offlineResult[18];
            String mdMeterReading = offlineResult[19];

            // Fields 20 to 25 are the kWh and kVAh present/previous/difference triples, which fill
            // table8's two data rows.
            String presentKwh = offlineResult[20];
            String prevKwh = offlineResult[21];
            String diffKwh = offlineResult[22];
            String presentKvah = offlineResult[23];
            String prevKvah = offlineResult[24];
            String diffKvah = offlineResult[25];

            String billMdReading = offlineResult[26];
            String billMd = offlineResult[27];
            String avgPf = offlineResult[28];

            // Fields 29 to 35 fill table10's seven value cells in order. Field 36, the demand
            // amount, goes into table12 instead.
            String unitsConsumed = offlineResult[29];
            String ltMetering = offlineResult[30];
            String pf = offlineResult[31];
            String dtrPenalty = offlineResult[32];
            String empRebate = offlineResult[33];
            String htRebate = offlineResult[34];
            String unitsBilled = offlineResult[35];
            String demandAmount = offlineResult[36];

            // Fields 37 to 67 are the charges, arrears and totals for table13, tables14 and
            // table15. finalPay, field 67, must parse as a number for the amount in words.
            String rateSlab1 = offlineResult[37];
            String chargeSlab1 = offlineResult[38];
            String unitsSlab2 = offlineResult[39];
            String rateSlab2 = offlineResult[40];
            String chargeSlab2 = offlineResult[41];
            String unitsSlab3 = offlineResult[42];
            String rateSlab3 = offlineResult[43];
            String chargeSlab3 = offlineResult[44];
            String subsidyUnits = offlineResult[45];
            String subsidyCharge = offlineResult[46];
            String totalUnitCharge = offlineResult[47];
            String fpa_1 = offlineResult[48];
            String fppaCharge = offlineResult[49];
            String demandLoad = offlineResult[50];
            String demandRate = offlineResult[51];
            String demandCharge = offlineResult[52];
            String electricityDuty = offlineResult[53];
            String meterRent = offlineResult[54];
            String transformerCharge = offlineResult[55];
            String overdrawalPenalty = offlineResult[56];
            String pastAdjustment = offlineResult[57];
            String dishonourCharge = offlineResult[58];
            String arrearPrincipal = offlineResult[59];
            String arrearInt = offlineResult[60];
            String arrearAmount = offlineResult[61];
            String surcharge = offlineResult[62];
            String timelyRebate = offlineResult[63];
            String amountPayable = offlineResult[64];
            String amountPayableAfterDue = offlineResult[65];
            String otherArrears = offlineResult[66];
            String finalPay = offlineResult[67];


            // Uses the same leading-zero stripping as the time-of-day bill, so "0042" and "000123"
            // give "42_123.pdf". An existing file of that name is truncated and rewritten when the
            // stream opens.
            String fileName = division.replaceFirst("^0+(?!$)", "")+"_"+accNum.replaceFirst("^0+(?!$)", "")+".pdf";
            String path = "/sdcard/Download/";
            String pdfname = fileName;

            myFile = new File(path + pdfname);
            // A name that resolves outside /sdcard/Download ends the method silently, before the
            // logo is loaded or any stream is opened.
            if (!isInsideFolder(new File(path), myFile)) {
                return;
            }

            Bitmap h = ((BitmapDrawable) getResources().getDrawable(R.drawable.apdclprepaidpaymentreceipt1)).getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            h.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            Image myImg = Image.getInstance(stream.toByteArray());
            myImg.setAbsolutePosition(50f, 770f);
            myImg.scalePercent(50f);

            // Opening the stream creates or truncates the file. From here on an exception leaves
            // fOut non-null, so the catch closes the stream and deletes the partial file.
            fOut = new FileOutputStream(myFile);
            Document doc = new Document(PageSize.A4);
            doc.setMargins(30, 20, 40, 100);
            doc.setMarginMirroring(true);

            // The writer must be attached before doc.open(), so that the document's content has an
            // output stream to go to.
            PdfWriter writer = PdfWriter.getInstance(doc, fOut);

            doc.open();
            Font ntodrow = FontFactory.getFont("Arial", 9,
                    Font.BOLD);
            Font headerFont = FontFactory.getFont("Arial", 12,
                    Font.BOLD);
            Font subuDiv = FontFactory.getFont("Arial", 8,
                    Font.BOLD);
            Font billDet = FontFactory.getFont("Arial", 8,
                    Font.BOLD | Font.UNDERLINE);
            Font billInfo = FontFactory.getFont("Arial", 8, Font.BOLD);
            Font billNote = FontFactory.getFont("Arial", 8, Font.BOLD | Font.UNDERLINE);
            Font block = FontFactory.getFont("Arial", 5);
            Font footer = FontFactory.getFont("Arial", 10, Font.BOLD);

            // The header block matches the time-of-day layout: the logo in a 10% column, three
            // title lines in a nested table, and four empty cells that form two spacer rows.
            float[] columnWidths1 = {0.10f, 0.9f};
            PdfPTable table1 = new PdfPTable(columnWidths1);
            // set table width a percentage of the page width
            table1.setWidthPercentage(100f);
            table1.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell cc1 = new PdfPCell(myImg);
            cc1.setBorder(Rectangle.NO_BORDER);
            table1.addCell(cc1);
            float[] columnWidths11 = {1};
            PdfPTable headerTable = new PdfPTable(columnWidths11);
            // set table width a percentage of the page width
            headerTable.setWidthPercentage(100f);
            headerTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell cellheaderx1 = new PdfPCell(new Paragraph(
                    "NREB III (Accounts) Form-1", headerFont));
            cellheaderx1.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellheaderx1.setBorder(Rectangle.NO_BORDER);
            headerTable.addCell(cellheaderx1);

            PdfPCell cellheaderx2 = new PdfPCell(new Paragraph(
                    "NORTHRIVER ELECTRIC UTILITY", headerFont));
            cellheaderx2.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellheaderx2.setBorder(Rectangle.NO_BORDER);
            headerTable.addCell(cellheaderx2);

            PdfPCell cellheaderx3 = new PdfPCell(new Paragraph(
                    "Bill For Electricity Supply, NREU", headerFont));
            cellheaderx3.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellheaderx3.setBorder(Rectangle.NO_BORDER);
            headerTable.addCell(cellheaderx3);
            table1.addCell(headerTable);

            PdfPCell ccheader1 = new PdfPCell(new Paragraph(
                    "", headerFont));
            ccheader1.setBorder(Rectangle.NO_BORDER);
            table1.addCell(ccheader1);
            PdfPCell ccheader2 = new PdfPCell(new Paragraph(
                    "", headerFont));
            ccheader2.setBorder(Rectangle.NO_BORDER);
            table1.addCell(ccheader2);
            PdfPCell ccheader3 = new PdfPCell(new Paragraph(
                    "", headerFont));
            ccheader3.setBorder(Rectangle.NO_BORDER);
            table1.addCell(ccheader3);
            PdfPCell ccheader4 = new PdfPCell(new Paragraph(
                    "", headerFont));
            ccheader4.setBorder(Rectangle.NO_BORDER);
            table1.addCell(ccheader4);
            doc.add(table1);

            float[] columnWidths2 = {0.5f, 0.5f};
            PdfPTable table2 = new PdfPTable(columnWidths2);
            // set table width a percentage of the page width
            table2.setWidthPercentage(100f);
            table2.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell dc1 = new PdfPCell(new Paragraph(
                    "Name of Sub-division : "+subDivision, subuDiv));
            dc1.setBorder(Rectangle.NO_BORDER);
            dc1.setHorizontalAlignment(Element.ALIGN_LEFT);
            table2.addCell(dc1);

            PdfPCell dc2 = new PdfPCell(new Paragraph(
                    "Old Consumer No.: "+oldAccNum, subuDiv));
            dc2.setBorder(Rectangle.NO_BORDER);
            dc2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table2.addCell(dc2);
            doc.add(table2);

            // Nine cells in three columns give three rows: the bill number with its dates, the
            // consumer number with the billing period, and a blank spacer row.
            float[] columnWidths3 = {0.3f, 0.3f, 0.4f};
            PdfPTable table3 = new PdfPTable(columnWidths3);
            // set table width a percentage of the page width
            table3.setWidthPercentage(100f);
            table3.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell cf1 = new PdfPCell(new Paragraph("Bill No : "+billNo,
                    subuDiv));
            cf1.setBorder(Rectangle.NO_BORDER);
            cf1.setHorizontalAlignment(Element.ALIGN_LEFT);
            table3.addCell(cf1);

            PdfPCell cf2 = new PdfPCell(new Paragraph("Bill Date : "+billDate, subuDiv));
            cf2.setBorder(Rectangle.NO_BORDER);
            cf2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table3.addCell(cf2);

            PdfPCell cf3 = new PdfPCell(new Paragraph("Due Date : "+dueDate, subuDiv));
            cf3.setBorder(Rectangle.NO_BORDER);
            cf3.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table3.addCell(cf3);

            PdfPCell cf4 = new PdfPCell(new Paragraph("Consumer No : "+consumerNo, subuDiv));
            cf4.setBorder(Rectangle.NO_BORDER);
            cf4.setHorizontalAlignment(Element.ALIGN_LEFT);
            table3.addCell(cf4);

            PdfPCell cf5 = new PdfPCell(new Paragraph("Period of Bill.   From : "+periodFrom, subuDiv));
            cf5.setBorder(Rectangle.NO_BORDER);
            cf5.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table3.addCell(cf5);

            PdfPCell cf6 = new PdfPCell(new Paragraph("To : "+periodTo, subuDiv));
            cf6.setBorder(Rectangle.NO_BORDER);
            cf6.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table3.addCell(cf6);

            PdfPCell cf7 = new PdfPCell(new Paragraph(" ", subuDiv));
            cf7.setBorder(Rectangle.NO_BORDER);
            cf7.setHorizontalAlignment(Element.ALIGN_LEFT);
            table3.addCell(cf7);

            PdfPCell cf8 = new PdfPCell(new Paragraph(" ", subuDiv));
            cf8.setBorder(Rectangle.NO_BORDER);
            cf8.setHorizontalAlignment(Element.ALIGN_LEFT);
            table3.addCell(cf8);

            PdfPCell cf9 = new PdfPCell(new Paragraph(" ", subuDiv));
            cf9.setBorder(Rectangle.NO_BORDER);
            cf9.setHorizontalAlignment(Element.ALIGN_LEFT);
            table3.addCell(cf9);
            doc.add(table3);

            // Unlike the time-of-day bill, the right half of this row is a blank box. The day
            // count moves into the nested details table below.
            PdfPTable table4 = new PdfPTable(columnWidths2);
            // set table width a percentage of the page width
            table4.setWidthPercentage(100f);
            table4.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell cg1 = new PdfPCell(new Paragraph("Name of Cosumer : "+consumerName,
                    subuDiv));
            cg1.setHorizontalAlignment(Element.ALIGN_LEFT);
            cg1.setBorder(Rectangle.BOX);
            table4.addCell(cg1);
            PdfPCell cg2 = new PdfPCell(new Paragraph(" ", subuDiv));
            cg2.setBorder(Rectangle.BOX);
            cg2.setHorizontalAlignment(Element.ALIGN_LEFT);
            table4.addCell(cg2);
            doc.add(table4);


            PdfPTable table5 = new PdfPTable(columnWidths2);
            // set table width a percentage of the page width
            table5.setWidthPercentage(100f);
            cg2.setBorder(Rectangle.BOX);
            PdfPCell dg1 = new PdfPCell(new Paragraph("Address :"+address, subuDiv));
            dg1.setBorder(Rectangle.BOX);
            dg1.setHorizontalAlignment(Element.ALIGN_LEFT);
            table5.addCell(dg1);
            float[] columnWidths4 = {1};
            // The nested one-column table lists days, category, meter number, connected load and
            // contracted demand. These five rows set the height of the address cell beside it.
            PdfPTable table6 = new PdfPTable(columnWidths4);
            // set table width a percentage of the page width
            table6.setWidthPercentage(100f);
            table6.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell dh1 = new PdfPCell(new Paragraph("No of days : "+noOfDays, subuDiv));
            dh1.setHorizontalAlignment(Element.ALIGN_LEFT);
            dh1.setBorder(Rectangle.NO_BORDER);
            table6.addCell(dh1);

            PdfPCell dh2 = new PdfPCell(new Paragraph("Category : "+category, subuDiv));
            dh2.setHorizontalAlignment(Element.ALIGN_LEFT);
            dh2.setBorder(Rectangle.NO_BORDER);
            table6.addCell(dh2);

            PdfPCell dh3 = new PdfPCell(new Paragraph("Meter No : "+meterNo, subuDiv));
            dh3.setHorizontalAlignment(Element.ALIGN_LEFT);
            dh3.setBorder(Rectangle.NO_BORDER);
            table6.addCell(dh3);

            PdfPCell dh4 = new PdfPCell(new Paragraph("Connected Load in Kw : "+connectedLoad, subuDiv));
            dh4.setHorizontalAlignment(Element.ALIGN_LEFT);
            dh4.setBorder(Rectangle.NO_BORDER);
            table6.addCell(dh4);

            PdfPCell dh5 = new PdfPCell(new Paragraph("Contracted Demand in Kw/KVA : "+contractDemand, subuDiv));
            dh5.setHorizontalAlignment(Element.ALIGN_LEFT);
            dh5.setBorder(Rectangle.NO_BORDER);
            table6.addCell(dh5);
            table5.addCell(table6);
            doc.add(table5);

            // Widths are relative and need not sum to 1. Here 0.25, 0.7 and 0.5 out of 1.45 give
            // about 17%, 48% and 34% of the page, so the demand reading gets the widest cell.
            float[] columnWidths5 = {0.25f, 0.7f, 0.50f};
            PdfPTable table7 = new PdfPTable(columnWidths5);
            table7.setWidthPercentage(100f);
            table7.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell di1 = new PdfPCell(new Paragraph("Overall MF : "+overallMf,
                    subuDiv));
            di1.setHorizontalAlignment(Element.ALIGN_LEFT);
            di1.setBorder(Rectangle.BOX);
            table7.addCell(di1);
            PdfPCell di2 = new PdfPCell(new Paragraph("MD as per Meter Reading.... "+mdMeterReading+" .....KVA", subuDiv));
            di2.setHorizontalAlignment(Element.ALIGN_LEFT);
            di2.setBorder(Rectangle.BOX);
            table7.addCell(di2);

            PdfPCell di3 = new PdfPCell(new Paragraph(" ", subuDiv));
            di3.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
            di3.setHorizontalAlignment(Element.ALIGN_LEFT);
            table7.addCell(di3);
            doc.add(table7);

            // A header row and two reading rows, kWh and kVAh, make 12 cells in four columns,
            // three complete rows.
            float[] columnWidths6 = {0.25f, 0.25f, 0.25f, 0.25f};
            PdfPTable table8 = new PdfPTable(columnWidths6);
            table8.setWidthPercentage(100f);
            table8.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell di11 = new PdfPCell(new Paragraph("Meter Reading",
                    subuDiv));
            di11.setHorizontalAlignment(Element.ALIGN_LEFT);
            di11.setBorder(Rectangle.BOX);
            table8.addCell(di11);

            PdfPCell di12 = new PdfPCell(new Paragraph("Present", subuDiv));
            di12.setHorizontalAlignment(Element.ALIGN_CENTER);
            di12.setBorder(Rectangle.BOX);
            table8.addCell(di12);

            PdfPCell di13 = new PdfPCell(new Paragraph("Previous", subuDiv));
            di13.setHorizontalAlignment(Element.ALIGN_CENTER);
            di13.setBorder(Rectangle.BOX);
            table8.addCell(di13);

            PdfPCell di14 = new PdfPCell(new Paragraph("Difference in Reading", subuDiv));
            di14.setHorizontalAlignment(Element.ALIGN_CENTER);
            di14.setBorder(Rectangle.BOX);
            table8.addCell(di14);

            PdfPCell di21 = new PdfPCell(new Paragraph("Total KWh (U)", subuDiv));
            di21.setHorizontalAlignment(Element.ALIGN_LEFT);
            di21.setBorder(Rectangle.BOX);
            table8.addCell(di21);

            PdfPCell di22 = new PdfPCell(new Paragraph(presentKwh, subuDiv));
            di22.setHorizontalAlignment(Element.ALIGN_CENTER);
            di22.setBorder(Rectangle.BOX);
            table8.addCell(di22);

            PdfPCell di23 = new PdfPCell(new Paragraph(prevKwh, subuDiv));
            di23.setHorizontalAlignment(Element.ALIGN_CENTER);
            di23.setBorder(Rectangle.BOX);
            table8.addCell(di23);

            PdfPCell di24 = new PdfPCell(new Paragraph(diffKwh, subuDiv));
            di24.setHorizontalAlignment(Element.ALIGN_CENTER);
            di24.setBorder(Rectangle.BOX);
            table8.addCell(di24);

            PdfPCell di31 = new PdfPCell(new Paragraph("Total KVAh (A)", subuDiv));
            di31.setHorizontalAlignment(Element.ALIGN_LEFT);
            di31.setBorder(Rectangle.BOX);
            table8.addCell(di31);

            PdfPCell di32 = new PdfPCell(new Paragraph(presentKvah, subuDiv));
            di32.setHorizontalAlignment(Element.ALIGN_CENTER);
            di32.setBorder(Rectangle.BOX);
            table8.addCell(di32);

            PdfPCell di33 = new PdfPCell(new Paragraph(prevKvah, subuDiv));
            di33.setHorizontalAlignment(Element.ALIGN_CENTER);
            di33.setBorder(Rectangle.BOX);
            table8.addCell(di33);

            PdfPCell di34 = new PdfPCell(new Paragraph(diffKvah, subuDiv));
            di34.setHorizontalAlignment(Element.ALIGN_CENTER);
            di34.setBorder(Rectangle.BOX);
            table8.addCell(di34);
            doc.add(table8);

            // dj2 draws only side borders, leaving the billed demand cell open at the top and
            // bottom between its boxed neighbours.
            float[] columnWidths7 = {0.45f, 0.3f, 0.25f};
            PdfPTable table9 = new PdfPTable(columnWidths7);
            table9.setWidthPercentage(100f);
            table9.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell dj1 = new PdfPCell(new Paragraph("Bill MD Reading(KVA) : "+billMdReading, subuDiv));
            dj1.setHorizontalAlignment(Element.ALIGN_LEFT);
            dj1.setBorder(Rectangle.BOX);
            table9.addCell(dj1);

            PdfPCell dj2 = new PdfPCell(new Paragraph("Bill MD (KVA) : "+billMd, subuDiv));
            dj2.setHorizontalAlignment(Element.ALIGN_LEFT);
            dj2.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
            table9.addCell(dj2);

            PdfPCell dj3 = new PdfPCell(new Paragraph("AVG PF :      "+avgPf, subuDiv));
            dj3.setHorizontalAlignment(Element.ALIGN_LEFT);
            dj3.setBorder(Rectangle.BOX);
            table9.addCell(dj3);
            doc.add(table9);

            // Seven columns: six at 0.15 and the last at 0.1, summing to 1.0. The first row holds
            // the headings and the second the values from fields 29 to 35.
            float[] columnWidths8 = {0.15f, 0.15f, 0.15f, 0.15f, 0.15f, 0.15f, 0.1f};
            PdfPTable table10 = new PdfPTable(columnWidths8);
            table10.setWidthPercentage(100f);
            table10.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell el11 = new PdfPCell(new Paragraph("Units Consumed", subuDiv));
            el11.setHorizontalAlignment(Element.ALIGN_CENTER);
            el11.setBorder(Rectangle.BOX);
            table10.addCell(el11);

            PdfPCell el12 = new PdfPCell(new Paragraph("3% LT Metering", subuDiv));
            el12.setHorizontalAlignment(Element.ALIGN_CENTER);
            el12.setBorder(Rectangle.BOX);
            table10.addCell(el12);

            PdfPCell el13 = new PdfPCell(new Paragraph("PF Penalty/Rebate", subuDiv));
            el13.setHorizontalAlignment(Element.ALIGN_CENTER);
            el13.setBorder(Rectangle.BOX);
            table10.addCell(el13);

            PdfPCell el14 = new PdfPCell(new Paragraph("DTR Penalty", subuDiv));
            el14.setHorizontalAlignment(Element.ALIGN_CENTER);
            el14.setBorder(Rectangle.BOX);
            table10.addCell(el14);

            PdfPCell el15 = new PdfPCell(new Paragraph("EMP Rebate", subuDiv));
            el15.setHorizontalAlignment(Element.ALIGN_CENTER);
            el15.setBorder(Rectangle.BOX);
            table10.addCell(el15);

            PdfPCell el16 = new PdfPCell(new Paragraph("HT Rebate", subuDiv));
            el16.setHorizontalAlignment(Element.ALIGN_CENTER);
            el16.setBorder(Rectangle.BOX);
            table10.addCell(el16);

            PdfPCell el17 = new PdfPCell(new Paragraph("Units Billed", subuDiv));
            el17.setHorizontalAlignment(Element.ALIGN_CENTER);
            el17.setBorder(Rectangle.BOX);
            table10.addCell(el17);

            PdfPCell el21 = new PdfPCell(new Paragraph(unitsConsumed, subuDiv));
            el21.setHorizontalAlignment(Element.ALIGN_CENTER);
            el21.setBorder(Rectangle.BOX);
            table10.addCell(el21);

            PdfPCell el22 = new PdfPCell(new Paragraph(ltMetering, subuDiv));
            el22.setHorizontalAlignment(Element.ALIGN_CENTER);
            el22.setBorder(Rectangle.BOX);
            table10.addCell(el22);

            PdfPCell el23 = new PdfPCell(new Paragraph(pf, subuDiv));
            el23.setHorizontalAlignment(Element.ALIGN_CENTER);
            el23.setBorder(Rectangle.BOX);
            table10.addCell(el23);

            PdfPCell el24 = new PdfPCell(new Paragraph(dtrPenalty, subuDiv));
            el24.setHorizontalAlignment(Element.ALIGN_CENTER);
            el24.setBorder(Rectangle.BOX);
            table10.addCell(el24);

            PdfPCell el25 = new PdfPCell(new Paragraph(empRebate, subuDiv));
            el25.setHorizontalAlignment(Element.ALIGN_CENTER);
            el25.setBorder(Rectangle.BOX);
            table10.addCell(el25);

            PdfPCell el26 = new PdfPCell(new Paragraph(htRebate, subuDiv));
            el26.setHorizontalAlignment(Element.ALIGN_CENTER);
            el26.setBorder(Rectangle.BOX);
            table10.addCell(el26);

            PdfPCell el27 = new PdfPCell(new Paragraph(unitsBilled, subuDiv));
            el27.setHorizontalAlignment(Element.ALIGN_CENTER);
            el27.setBorder(Rectangle.BOX);
            table10.addCell(el27);
            doc.add(table10);

            // The fixed 10 pt height keeps the demand line short. The row stays that height
            // regardless of the text placed in it.
            PdfPTable table12 = new PdfPTable(columnWidths2);
            // set table width a percentage of the page width
            table12.setWidthPercentage(100f);
            table12.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell fl1 = new PdfPCell(new Paragraph("Demand In Rs"+demandAmount, subuDiv));
            fl1.setHorizontalAlignment(Element.ALIGN_LEFT);
            fl1.setFixedHeight(10f);
            fl1.setBorder(Rectangle.BOX);
            table12.addCell(fl1);

            PdfPCell fl2 = new PdfPCell(new Paragraph("", subuDiv));
            fl2.setHorizontalAlignment(Element.ALIGN_LEFT);
            fl2.setFixedHeight(10f);
            fl2.setBorder(Rectangle.BOX);
            table12.addCell(fl2);
            doc.add(table12);

            // Letters A to Q run down the first column. Rows A(i) to A(iv) leave their letter cell
            // empty so the slabs read as parts of item A, whose own row has an empty amount cell.
            float[] columnWidths9 = {0.1f, 0.75f, 0.15f};
            PdfPTable table13 = new PdfPTable(columnWidths9);
            // set table width a percentage of the page width
            table13.setWidthPercentage(100f);
            table13.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell fk11 = new PdfPCell(new Paragraph("SL", subuDiv));
            fk11.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk11.setBorder(Rectangle.BOX);
            table13.addCell(fk11);

            PdfPCell fk12 = new PdfPCell(new Paragraph("Details", subuDiv));
            fk12.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk12.setBorder(Rectangle.BOX);
            table13.addCell(fk12);

            PdfPCell fk13 = new PdfPCell(new Paragraph("Amount In INR", subuDiv));
            fk13.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk13.setBorder(Rectangle.BOX);
            table13.addCell(fk13);

            PdfPCell fk21 = new PdfPCell(new Paragraph("A", subuDiv));
            fk21.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk21.setBorder(Rectangle.BOX);
            table13.addCell(fk21);

            PdfPCell fk22 = new PdfPCell(new Paragraph("Unit Charge", subuDiv));
            fk22.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk22.setBorder(Rectangle.BOX);
            table13.addCell(fk22);

            PdfPCell fk23 = new PdfPCell(new Paragraph("", subuDiv));
            fk23.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk23.setBorder(Rectangle.BOX);
            table13.addCell(fk23);

            PdfPCell fk31 = new PdfPCell(new Paragraph("", subuDiv));
            fk31.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk31.setBorder(Rectangle.BOX);
            table13.addCell(fk31);

            // The first slab line shows unitsBilled (field 35) as its unit count. Slabs two and
            // three use their own unit fields, 39 and 42.
            PdfPCell fk32 = new PdfPCell(new Paragraph("(i) First...."+unitsBilled+"....units @ Rs.."+rateSlab1+" /Unit", subuDiv));
            fk32.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk32.setBorder(Rectangle.BOX);
            table13.addCell(fk32);

            PdfPCell fk33 = new PdfPCell(new Paragraph(chargeSlab1, subuDiv));
            fk33.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk33.setBorder(Rectangle.BOX);
            table13.addCell(fk33);

            PdfPCell fk41 = new PdfPCell(new Paragraph("", subuDiv));
            fk41.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk41.setBorder(Rectangle.BOX);
            table13.addCell(fk41);

            PdfPCell fk42 = new PdfPCell(new Paragraph("(ii) Next...."+unitsSlab2+"....units @ Rs.."+rateSlab2+" /Unit", subuDiv));
            fk42.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk42.setBorder(Rectangle.BOX);
            table13.addCell(fk42);

            PdfPCell fk43 = new PdfPCell(new Paragraph(chargeSlab2, subuDiv));
            fk43.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk43.setBorder(Rectangle.BOX);
            table13.addCell(fk43);

            PdfPCell fk51 = new PdfPCell(new Paragraph("", subuDiv));
            fk51.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk51.setBorder(Rectangle.BOX);
            table13.addCell(fk51);

            PdfPCell fk52 = new PdfPCell(new Paragraph("(iii) Next...."+unitsSlab3+"....units @ Rs.."+rateSlab3+" /Unit", subuDiv));
            fk52.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk52.setBorder(Rectangle.BOX);
            table13.addCell(fk52);

            PdfPCell fk53 = new PdfPCell(new Paragraph(chargeSlab3, subuDiv));
            fk53.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk53.setBorder(Rectangle.BOX);
            table13.addCell(fk53);

            PdfPCell fk61 = new PdfPCell(new Paragraph("", subuDiv));
            fk61.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk61.setBorder(Rectangle.BOX);
            table13.addCell(fk61);

            // Line (iv) shows subsidyUnits within its text and subsidyCharge as its amount.
            PdfPCell fk62 = new PdfPCell(new Paragraph("(iv) Balance Less Govt. subsidy for "+subsidyUnits+" units", subuDiv));
            fk62.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk62.setBorder(Rectangle.BOX);
            table13.addCell(fk62);

            PdfPCell fk63 = new PdfPCell(new Paragraph(subsidyCharge, subuDiv));
            fk63.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk63.setBorder(Rectangle.BOX);
            table13.addCell(fk63);

            PdfPCell fk71 = new PdfPCell(new Paragraph("B", subuDiv));
            fk71.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk71.setBorder(Rectangle.BOX);
            table13.addCell(fk71);

            PdfPCell fk72 = new PdfPCell(new Paragraph("Total Unit Charge", subuDiv));
            fk72.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk72.setBorder(Rectangle.BOX);
            table13.addCell(fk72);

            PdfPCell fk73 = new PdfPCell(new Paragraph(totalUnitCharge, subuDiv));
            fk73.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk73.setBorder(Rectangle.BOX);
            table13.addCell(fk73);

            PdfPCell fk81 = new PdfPCell(new Paragraph("C", subuDiv));
            fk81.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk81.setBorder(Rectangle.BOX);
            table13.addCell(fk81);

            PdfPCell fk82 = new PdfPCell(new Paragraph("FPPPA Charge @ Rs...."+fpa_1+".../unit", subuDiv));
            fk82.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk82.setBorder(Rectangle.BOX);
            table13.addCell(fk82);

            PdfPCell fk83 = new PdfPCell(new Paragraph(fppaCharge, subuDiv));
            fk83.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk83.setBorder(Rectangle.BOX);
            table13.addCell(fk83);

            PdfPCell fk91 = new PdfPCell(new Paragraph("D", subuDiv));
            fk91.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk91.setBorder(Rectangle.BOX);
            table13.addCell(fk91);

            // The demand line shows load and rate from fields 50 and 51, with the charge from
            // field 52 in the amount column.
            PdfPCell fk92 = new PdfPCell(new Paragraph("Demand/Fixed Charge for ....."+demandLoad+".../KVA/Kw, @Rs. "+demandRate+" ", subuDiv));
            fk92.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk92.setBorder(Rectangle.BOX);
            table13.addCell(fk92);

            PdfPCell fk93 = new PdfPCell(new Paragraph(demandCharge, subuDiv));
            fk93.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk93.setBorder(Rectangle.BOX);
            table13.addCell(fk93);

            PdfPCell fk101 = new PdfPCell(new Paragraph("E", subuDiv));
            fk101.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk101.setBorder(Rectangle.BOX);
            table13.addCell(fk101);

            PdfPCell fk102 = new PdfPCell(new Paragraph("Electricity Duty", subuDiv));
            fk102.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk102.setBorder(Rectangle.BOX);
            table13.addCell(fk102);

            PdfPCell fk103 = new PdfPCell(new Paragraph(electricityDuty, subuDiv));
            fk103.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk103.setBorder(Rectangle.BOX);
            table13.addCell(fk103);

            PdfPCell fk111 = new PdfPCell(new Paragraph("F", subuDiv));
            fk111.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk111.setBorder(Rectangle.BOX);
            table13.addCell(fk111);

            PdfPCell fk112 = new PdfPCell(new Paragraph("Meter Rent", subuDiv));
            fk112.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk112.setBorder(Rectangle.BOX);
            table13.addCell(fk112);

            PdfPCell fk113 = new PdfPCell(new Paragraph(meterRent, subuDiv));
            fk113.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk113.setBorder(Rectangle.BOX);
            table13.addCell(fk113);

            PdfPCell fk121 = new PdfPCell(new Paragraph("G", subuDiv));
            fk121.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk121.setBorder(Rectangle.BOX);
            table13.addCell(fk121);

            PdfPCell fk122 = new PdfPCell(new Paragraph("Transformer M&D Charge", subuDiv));
            fk122.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk122.setBorder(Rectangle.BOX);
            table13.addCell(fk122);

            PdfPCell fk123 = new PdfPCell(new Paragraph(transformerCharge, subuDiv));
            fk123.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk123.setBorder(Rectangle.BOX);
            table13.addCell(fk123);

            PdfPCell fk131 = new PdfPCell(new Paragraph("H", subuDiv));
            fk131.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk131.setBorder(Rectangle.BOX);
            table13.addCell(fk131);

            PdfPCell fk132 = new PdfPCell(new Paragraph("Overdrawal Penalty", subuDiv));
            fk132.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk132.setBorder(Rectangle.BOX);
            table13.addCell(fk132);

            PdfPCell fk133 = new PdfPCell(new Paragraph(overdrawalPenalty, subuDiv));
            fk133.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk133.setBorder(Rectangle.BOX);
            table13.addCell(fk133);

            PdfPCell fk141 = new PdfPCell(new Paragraph("I", subuDiv));
            fk141.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk141.setBorder(Rectangle.BOX);
            table13.addCell(fk141);

            PdfPCell fk142 = new PdfPCell(new Paragraph("Adjustment of Past Billing/Load Security", subuDiv));
            fk142.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk142.setBorder(Rectangle.BOX);
            table13.addCell(fk142);

            PdfPCell fk143 = new PdfPCell(new Paragraph(pastAdjustment, subuDiv));
            fk143.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk143.setBorder(Rectangle.BOX);
            table13.addCell(fk143);

            PdfPCell fk151 = new PdfPCell(new Paragraph("J", subuDiv));
            fk151.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk151.setBorder(Rectangle.BOX);
            table13.addCell(fk151);

            PdfPCell fk152 = new PdfPCell(new Paragraph("Misc. Arrears", subuDiv));
            fk152.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk152.setBorder(Rectangle.BOX);
            table13.addCell(fk152);

            PdfPCell fk153 = new PdfPCell(new Paragraph(" ", subuDiv));
            fk153.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk153.setBorder(Rectangle.BOX);
            table13.addCell(fk153);

            PdfPCell fk161 = new PdfPCell(new Paragraph("K", subuDiv));
            fk161.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk161.setBorder(Rectangle.BOX);
            table13.addCell(fk161);

            PdfPCell fk162 = new PdfPCell(new Paragraph("Charges for dishonoured cheque / bank charges / other charges", subuDiv));
            fk162.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk162.setBorder(Rectangle.BOX);
            table13.addCell(fk162);

            PdfPCell fk163 = new PdfPCell(new Paragraph(dishonourCharge, subuDiv));
            fk163.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk163.setBorder(Rectangle.BOX);
            table13.addCell(fk163);

            PdfPCell fk171 = new PdfPCell(new Paragraph("L", subuDiv));
            fk171.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk171.setBorder(Rectangle.BOX);
            table13.addCell(fk171);

            // Line L shows principal and interest (fields 59 and 60) in its text, and the total
            // arrear amount, field 61, in the amount column.
            PdfPCell fk172 = new PdfPCell(new Paragraph("Arrear : (i) Principal  "+arrearPrincipal+"            (ii)Surcharge  "+arrearInt+"  ", subuDiv));
            fk172.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk172.setBorder(Rectangle.BOX);
            table13.addCell(fk172);

            PdfPCell fk173 = new PdfPCell(new Paragraph(arrearAmount, subuDiv));
            fk173.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk173.setBorder(Rectangle.BOX);
            table13.addCell(fk173);

            PdfPCell fk181 = new PdfPCell(new Paragraph("M", subuDiv));
            fk181.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk181.setBorder(Rectangle.BOX);
            table13.addCell(fk181);

            PdfPCell fk182 = new PdfPCell(new Paragraph("Current Surcharge", subuDiv));
            fk182.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk182.setBorder(Rectangle.BOX);
            table13.addCell(fk182);

            PdfPCell fk183 = new PdfPCell(new Paragraph(surcharge, subuDiv));
            fk183.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk183.setBorder(Rectangle.BOX);
            table13.addCell(fk183);

            PdfPCell fk191 = new PdfPCell(new Paragraph("N", subuDiv));
            fk191.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk191.setBorder(Rectangle.BOX);
            table13.addCell(fk191);

            PdfPCell fk192 = new PdfPCell(new Paragraph("Current Installment", subuDiv));
            fk192.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk192.setBorder(Rectangle.BOX);
            table13.addCell(fk192);

            PdfPCell fk193 = new PdfPCell(new Paragraph(" ", subuDiv));
            fk193.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk193.setBorder(Rectangle.BOX);
            table13.addCell(fk193);

            PdfPCell fk201 = new PdfPCell(new Paragraph("O", subuDiv));
            fk201.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk201.setBorder(Rectangle.BOX);
            table13.addCell(fk201);

            // Rows O, P and Q show the timely-payment rebate and the two payable amounts, before
            // and after the due date, from fields 63 to 65.
            PdfPCell fk202 = new PdfPCell(new Paragraph("Rebate for Timely payment on (B) : ", subuDiv));
            fk202.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk202.setBorder(Rectangle.BOX);
            table13.addCell(fk202);

            PdfPCell fk203 = new PdfPCell(new Paragraph(timelyRebate, subuDiv));
            fk203.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk203.setBorder(Rectangle.BOX);
            table13.addCell(fk203);

            PdfPCell fk211 = new PdfPCell(new Paragraph("P", subuDiv));
            fk211.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk211.setBorder(Rectangle.BOX);
            table13.addCell(fk211);

            PdfPCell fk212 = new PdfPCell(new Paragraph("Amount Payable on or before Due Date : ", subuDiv));
            fk212.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk212.setBorder(Rectangle.BOX);
            table13.addCell(fk212);

            PdfPCell fk213 = new PdfPCell(new Paragraph(amountPayable, subuDiv));
            fk213.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk213.setBorder(Rectangle.BOX);
            table13.addCell(fk213);

            PdfPCell fk221 = new PdfPCell(new Paragraph("Q", subuDiv));
            fk221.setHorizontalAlignment(Element.ALIGN_CENTER);
            fk221.setBorder(Rectangle.BOX);
            table13.addCell(fk221);

            PdfPCell fk222 = new PdfPCell(new Paragraph("Amount Payable after Due Date  : ", subuDiv));
            fk222.setHorizontalAlignment(Element.ALIGN_LEFT);
            fk222.setBorder(Rectangle.BOX);
            table13.addCell(fk222);

            PdfPCell fk223 = new PdfPCell(new Paragraph(amountPayableAfterDue, subuDiv));
            fk223.setHorizontalAlignment(Element.ALIGN_RIGHT);
            fk223.setBorder(Rectangle.BOX);
            table13.addCell(fk223);
            doc.add(table13);

            // Only the first row carries a field, otherArrears (66). The installment row's amount
            // cell is blank in this layout.
            float[] columnWidths10 = {0.85f, 0.15f};
            PdfPTable tables14 = new PdfPTable(columnWidths10);
            // set table width a percentage of the page width
            tables14.setWidthPercentage(100f);
            tables14.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell em1 = new PdfPCell(new Paragraph("Other Arrears : Principal :                                 Surcharge :        ", subuDiv));
            em1.setHorizontalAlignment(Element.ALIGN_LEFT);
            em1.setBorder(Rectangle.BOX);
            tables14.addCell(em1);

            PdfPCell em2 = new PdfPCell(new Paragraph(otherArrears, subuDiv));
            em2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            em2.setBorder(Rectangle.BOX);
            tables14.addCell(em2);

            PdfPCell em3 = new PdfPCell(new Paragraph("Installment Pending :           NOS:                     Amount:                 (Court Case).", subuDiv));
            em3.setHorizontalAlignment(Element.ALIGN_LEFT);
            em3.setBorder(Rectangle.BOX);
            tables14.addCell(em3);

            PdfPCell em4 = new PdfPCell(new Paragraph(" ", subuDiv));
            em4.setHorizontalAlignment(Element.ALIGN_RIGHT);
            em4.setBorder(Rectangle.BOX);
            tables14.addCell(em4);
            doc.add(tables14);

            // A total row followed by a blank spacer row, each with four cells, so both rows are
            // complete.
            float[] columnWidths12 = {0.15f, 0.55f, 0.15f, 0.15f};
            PdfPTable table15 = new PdfPTable(columnWidths12);
            // set table width a percentage of the page width
            table15.setWidthPercentage(100f);
            table15.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            PdfPCell em11 = new PdfPCell(new Paragraph("", subuDiv));
            em11.setHorizontalAlignment(Element.ALIGN_CENTER);
            em11.setBorder(Rectangle.NO_BORDER);
            table15.addCell(em11);

            PdfPCell em12 = new PdfPCell(new Paragraph("", subuDiv));
            em12.setHorizontalAlignment(Element.ALIGN_CENTER);
            em12.setBorder(Rectangle.NO_BORDER);
            table15.addCell(em12);

            PdfPCell em13 = new PdfPCell(new Paragraph("Total", subuDiv));
            em13.setHorizontalAlignment(Element.ALIGN_RIGHT);
            em13.setBorder(Rectangle.NO_BORDER);
            table15.addCell(em13);

            PdfPCell em14 = new PdfPCell(new Paragraph(""+finalPay, subuDiv));
            em14.setHorizontalAlignment(Element.ALIGN_RIGHT);
            em14.setBorder(Rectangle.NO_BORDER);
            table15.addCell(em14);

            PdfPCell em15 = new PdfPCell(new Paragraph(" ", subuDiv));
            em15.setHorizontalAlignment(Element.ALIGN_CENTER);
            em15.setBorder(Rectangle.NO_BORDER);
            table15.addCell(em15);

            PdfPCell em16 = new PdfPCell(new Paragraph(" ", subuDiv));
            em16.setHorizontalAlignment(Element.ALIGN_RIGHT);
            em16.setBorder(Rectangle.NO_BORDER);
            table15.addCell(em16);

            PdfPCell em21 = new PdfPCell(new Paragraph(" ", subuDiv));
            em21.setHorizontalAlignment(Element.ALIGN_LEFT);
            em21.setBorder(Rectangle.NO_BORDER);
            table15.addCell(em21);

            PdfPCell em22 = new PdfPCell(new Paragraph(" ", subuDiv));
            em22.setHorizontalAlignment(Element.ALIGN_LEFT);
            em22.setBorder(Rectangle.NO_BORDER);
            table15.addCell(em22);
            doc.add(table15);

            float[] columnWidths14 = {1};
            PdfPTable tables17 = new PdfPTable(columnWidths14);
            // set table width a percentage of the page width
            tables17.setWidthPercentage(100f);
            tables17.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            // Uses the same conversion as the time-of-day bill: finalPay is rounded to whole
            // rupees before it is spelled. A non-numeric value throws into the catch, which
            // deletes the partial file.
            PdfPCell eo1 = new PdfPCell(new Paragraph("Amount in words : Rupees"+ numberToWord((int) Math.round(Double.parseDouble(finalPay)))+"Only.", subuDiv));
            eo1.setHorizontalAlignment(Element.ALIGN_LEFT);
            eo1.setBorder(Rectangle.NO_BORDER);
            tables17.addCell(eo1);

            PdfPCell eo2 = new PdfPCell(new Paragraph("", subuDiv));
            eo2.setHorizontalAlignment(Element.ALIGN_LEFT);
            eo2.setBorder(Rectangle.NO_BORDER);
            tables17.addCell(eo2);

            PdfPCell eo3 = new PdfPCell(new Paragraph("", subuDiv));
            eo3.setHorizontalAlignment(Element.ALIGN_LEFT);
            eo3.setBorder(Rectangle.NO_BORDER);
            tables17.addCell(eo3);

            PdfPCell eo4 = new PdfPCell(new Paragraph("", subuDiv));
            eo4.setHorizontalAlignment(Element.ALIGN_LEFT);
            eo4.setBorder(Rectangle.NO_BORDER);
            tables17.addCell(eo4);

            PdfPCell eo5 = new PdfPCell(new Paragraph("", subuDiv));
            eo5.setHorizontalAlignment(Element.ALIGN_LEFT);
            eo5.setBorder(Rectangle.NO_BORDER);
            tables17.addCell(eo5);

            PdfPCell eo6 = new PdfPCell(new Paragraph("", subuDiv));
            eo6.setHorizontalAlignment(Element.ALIGN_LEFT);
            eo6.setBorder(Rectangle.NO_BORDER);
            tables17.addCell(eo6);

            PdfPCell eo7 = new PdfPCell(new Paragraph("", subuDiv));
            eo7.setHorizontalAlignment(Element.ALIGN_LEFT);
            eo7.setBorder(Rectangle.NO_BORDER);
            tables17.addCell(eo7);

            PdfPCell eo8 = new PdfPCell(new Paragraph("", subuDiv));
            eo8.setHorizontalAlignment(Element.ALIGN_LEFT);
            eo8.setBorder(Rectangle.NO_BORDER);
            tables17.addCell(eo8);

            PdfPCell eo9 = new PdfPCell(new Paragraph("", subuDiv));
            eo9.setHorizontalAlignment(Element.ALIGN_LEFT);
            eo9.setBorder(Rectangle.NO_BORDER);
            tables17.addCell(eo9);

            PdfPCell eo10 = new PdfPCell(new Paragraph("", subuDiv));
            eo10.setHorizontalAlignment(Element.ALIGN_LEFT);
            eo10.setBorder(Rectangle.NO_BORDER);
            tables17.addCell(eo10);

            PdfPCell eo11 = new PdfPCell(new Paragraph("", subuDiv));
            eo11.setHorizontalAlignment(Element.ALIGN_LEFT);
            eo11.setBorder(Rectangle.NO_BORDER);
            tables17.addCell(eo11);
            doc.add(tables17);

            Paragraph paragraph = new Paragraph();
            paragraph.add(new Phrase("This bill has been downloaded from ", footer));
            Anchor anchor = new Anchor("www.power-portal.example", FontFactory.getFont("Arial", 10, Font.UNDERLINE));
            anchor.setReference("http://www.power-portal.example");
            paragraph.add(anchor);
            paragraph.setAlignment(Element.ALIGN_CENTER); // This will align the text to center
            doc.add(paragraph); // Add the paragraph to the document
            // After close() the file is complete, and the remaining lines only hand it to a
            // viewer.
            doc.close();
            // doc.close() has also closed fOut.
            fOut = null;

            // The hand-off passes a content URI with read permission granted and keeps the viewer
            // out of the history.
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", myFile), "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(intent);

            // Posted to the main looper, because this code runs on ExecuteTask's worker thread.
            // The toast appears about one second later.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "PDF Generated", Toast.LENGTH_SHORT).show();
                }
            }, 1000);
        }catch (Exception ex) {
                  // Only a failure while the stream was open leaves fOut set. Such a file is
                  // closed and deleted so that no incomplete PDF is left in Download.
                  ex.printStackTrace();
                  if (fOut != null) {
                      discardPartialFile(fOut, myFile);
                  }
        }
    }

    /**
     * Reads the field's raw text. Empty text, and text whose trimmed length is not 12, each set an
     * error on the field and return false. For example, " 123456789012 " trims to 12 characters
     * and passes, while a 10-character id fails. Only the length is checked, so any twelve
     * characters pass.
     */
    public boolean validate() {
        String cons_id = ((EditText) findViewById(R.id.input_conid)).getText().toString();

        boolean valid = true;

        //Check consumerid
        if (cons_id.isEmpty()) {
            ((EditText) findViewById(R.id.input_conid)).setError("Please provide the Consumer Id");
            return false;
        } else if(cons_id.trim().length() != 12) {
            ((EditText) findViewById(R.id.input_conid)).setError("Consumer Id must be of 12 digit");
            return false;
        } else {
            valid = true;
        }

        return valid;
    }
    /**
     * consumerId is sent as consNo and rowsCount as billCount. AsyncTask.execute must be called on
     * the main thread, as it is here from the click handler.
     */
    public void checkRemote22(String consumerId, String rowsCount) {
        new AsyncContract122().execute(consumerId, rowsCount);
    }
    /**
     * Posts the consumer id to the JSON bill service and turns the reply into table rows.
     * doInBackground returns either the trimmed reply body or the fixed text "Remote server
     * connection failed". That text is not a JSON array, so onPostExecute's parse fails and
     * network errors also end in the "No data exists" toast.
     */
    private class AsyncContract122 extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog = null;
        HttpsURLConnection conn;
        URL url = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The last argument makes the dialog cancelable with back, and cancelling only closes
            // the dialog; the task keeps running and still updates the table. FLAG_NOT_TOUCHABLE
            // makes the dialog's window ignore touches, so they reach the window beneath.
            progressDialog = ProgressDialog.show(QuickViewBillActivity.this, "Fetching Details...", "Please wait...", false, true);
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // publishProgress hands this text to onProgressUpdate on the main thread, which shows
            // it in the dialog.
            publishProgress("......Establishing Connection......");
            try {
                // A MalformedURLException could only come from a bad literal here. The cast to
                // HttpsURLConnection below relies on the https scheme of this URL.
                url = new URL("https://www.billing-portal.example/cbs/RestAPI/OnlineBill/billData");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Log.d("Ja ta",e.toString());
                return "Remote server connection failed";
            }
            try {
                // Setup HttpsURLConnection class to send and receive data
                conn = (HttpsURLConnection) url.openConnection();
                // Timeouts must be set before the connection is made. Here they come before
                // getOutputStream, which is the call that connects.
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                // Sends a "connection: close" header, asking the server to close the socket after
                // one reply instead of keeping it open for reuse.
                conn.setRequestProperty("connection", "close");
                conn.setRequestMethod("POST");

                // setDoInput and setDoOutput method depict handling of both send and receive
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // Encode parameters for the POST body
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("consNo", strings[0])
                        .appendQueryParameter("billCount", strings[1]);
                // getEncodedQuery gives the form body without a leading '?', for example
                // "consNo=123456789012&billCount=6", with each value percent-encoded.
                String query = builder.build().getEncodedQuery();

                // Open connection for sending data
                OutputStream os = conn.getOutputStream();
                // Writing the body through getOutputStream opens the connection and sends the
                // headers first. Closing the writer and the stream finishes the body before
                // getResponseCode waits for the reply.
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                // The connection is already open after getOutputStream, so connect() has no
                // further effect; the request was sent by the writes above.
                conn.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
                Log.d("Dhur!", e1.toString());
                // conn is still null when openConnection itself threw, which is why it is checked
                // before disconnecting.
                if (conn != null) {
                    conn.disconnect();
                }
                return "Remote server connection failed";
            }

            try {

                // getResponseCode waits for the status line. A read timeout here is an IOException
                // and ends in the same failure text.
                int response_code = conn.getResponseCode();
                Log.d("Err", String.valueOf(response_code));

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    // Lines are rejoined with '\n', and trim() then removes the final newline and
                    // any surrounding whitespace before the JSON parse.
                    while ((line = reader.readLine()) != null) {
                        result.append(line + "\n");
                    }
                    return (result.toString().trim());

                } else {
                    // Any status other than 200, including redirects and error replies, returns
                    // the failure text without reading the body.
                    return ("Remote server connection failed");
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Bhal lage na", e.toString());
                return "Remote server connection failed";
            } finally {
                // disconnect() in finally runs after the return value has been computed, both on
                // success and on each failure path in this block.
                conn.disconnect();
            }
        }
        @Override
        protected void onProgressUpdate(String... values) {
            // Runs on the main thread for each publishProgress call. setMessage replaces the
            // "Please wait..." text in the dialog.
            progressDialog.setMessage(values[0]);
            progressDialog.show();
        }
        /**
         * Runs on the main thread with doInBackground's text. The dialog is dismissed before
         * parsing, so it closes on success and on failure alike.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.show();
            progressDialog.dismiss();
            try {
                // Expects a JSON array of objects carrying the string keys bill_NO, bill_DATE,
                // due_DATE, net_AMOUNT and pdf_URL. A missing key throws at getString, which hides
                // the table and shows the "No data exists" toast. Rows filled before that element
                // keep their new text. An empty array shows the table with every row empty.
                JSONArray resArray = new JSONArray(result);
                TableLayout view_bill_table = (TableLayout)findViewById(R.id.view_bill_table);
                view_bill_table.setVisibility(View.VISIBLE);
                // These resets happen only after the reply parsed as a JSON array. A lookup whose
                // reply does not parse keeps the previous rows' links and bill numbers, even
                // though the table is hidden.
                pdf1 = pdf2 = pdf3 = pdf4 = pdf5 = pdf6 = null;
                bill1 = bill2 = bill3 = bill4 = bill5 = bill6 = null;
                // Four text ids per row, in row order (number, date, amount, due date), so every
                // cell from an earlier lookup is blanked before the new values go in.
                int[] rowTexts = {R.id.invoiceID1, R.id.invoiceDate1, R.id.invoiceAmnt1, R.id.dueDate_1,
                        R.id.invoiceID2, R.id.invoiceDate2, R.id.invoiceAmnt2, R.id.dueDate_2,
                        R.id.invoiceID3, R.id.invoiceDate3, R.id.invoiceAmnt3, R.id.dueDate_3,
                        R.id.invoiceID4, R.id.invoiceDate4, R.id.invoiceAmnt4, R.id.dueDate_4,
                        R.id.invoiceID5, R.id.invoiceDate5, R.id.invoiceAmnt5, R.id.dueDate_5,
                        R.id.invoiceID6, R.id.invoiceDate6, R.id.invoiceAmnt6, R.id.dueDate_6};
                for (int id : rowTexts) {
                    ((TextView)findViewById(id)).setText("");
                }
                // Entries after the sixth are still read, so a malformed seventh entry still
                // triggers the catch, but they fill no row. Every row is cleared above, so rows
                // beyond resArray.length() show no text from an earlier, longer result, and their
                // pdfN and billN values are null.
                for (int i=0; i<resArray.length(); i++) {
                    JSONObject billObj = resArray.getJSONObject(i);
                    String invoice_id = billObj.getString("bill_NO");
                    String invoice_date = billObj.getString("bill_DATE");
                    String due_date = billObj.getString("due_DATE");
                    String invoice_amount = billObj.getString("net_AMOUNT");
                    String PDF_URL = billObj.getString("pdf_URL");
                    Log.d("BillNo",invoice_id);
                    // Element index i fills row i+1. A bill number and link are stored only for
                    // rows that receive an element.
                    if (i==0) {
                        bill1 = invoice_id;
                        ((TextView)findViewById(R.id.invoiceID1)).setText(invoice_id);
                        ((TextView)findViewById(R.id.invoiceDate1)).setText(invoice_date);
                        ((TextView)findViewById(R.id.invoiceAmnt1)).setText(invoice_amount);
                        ((TextView)findViewById(R.id.dueDate_1)).setText(due_date);
                        pdf1 = PDF_URL;
                    } else if (i==1) {
                        bill2 = invoice_id;
                        ((TextView)findViewById(R.id.invoiceID2)).setText(invoice_id);
                        ((TextView)findViewById(R.id.invoiceDate2)).setText(invoice_date);
                        ((TextView)findViewById(R.id.invoiceAmnt2)).setText(invoice_amount);
                        ((TextView)findViewById(R.id.dueDate_2)).setText(due_date);
                        pdf2 = PDF_URL;
                    } else if (i==2) {
                        bill3 = invoice_id;
                        ((TextView)findViewById(R.id.invoiceID3)).setText(invoice_id);
                        ((TextView)findViewById(R.id.invoiceDate3)).setText(invoice_date);
                        ((TextView)findViewById(R.id.invoiceAmnt3)).setText(invoice_amount);
                        ((TextView)findViewById(R.id.dueDate_3)).setText(due_date);
                        pdf3 = PDF_URL;
                    } else if (i==3) {
                        bill4 = invoice_id;
                        ((TextView)findViewById(R.id.invoiceID4)).setText(invoice_id);
                        ((TextView)findViewById(R.id.invoiceDate4)).setText(invoice_date);
                        ((TextView)findViewById(R.id.invoiceAmnt4)).setText(invoice_amount);
                        ((TextView)findViewById(R.id.dueDate_4)).setText(due_date);
                        pdf4 = PDF_URL;
                    } else if (i==4) {
                        bill5 = invoice_id;
                        ((TextView)findViewById(R.id.invoiceID5)).setText(invoice_id);
                        ((TextView)findViewById(R.id.invoiceDate5)).setText(invoice_date);
                        ((TextView)findViewById(R.id.invoiceAmnt5)).setText(invoice_amount);
                        ((TextView)findViewById(R.id.dueDate_5)).setText(due_date);
                        pdf5 = PDF_URL;
                    } else if (i==5) {
                        bill6 = invoice_id;
                        ((TextView)findViewById(R.id.invoiceID6)).setText(invoice_id);
                        ((TextView)findViewById(R.id.invoiceDate6)).setText(invoice_date);
                        ((TextView)findViewById(R.id.invoiceAmnt6)).setText(invoice_amount);
                        ((TextView)findViewById(R.id.dueDate_6)).setText(due_date);
                        pdf6 = PDF_URL;
                    }
                }
            } catch (Exception e) {
                TableLayout view_bill_table = (TableLayout)findViewById(R.id.view_bill_table);
                view_bill_table.setVisibility(View.GONE);
                Toast.makeText(QuickViewBillActivity.this,"No data exists for the given consumer number!",Toast.LENGTH_SHORT).show();
                Log.d("Error",e.toString());
            }
        }
    }
    public void view(String file) {
        String filename = file + ".pdf";
        File myFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename);

        Uri path = FileProvider.getUriForFile(this, getPackageName() + ".provider", myFile);
        Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
        pdfOpenintent.setDataAndType(path, "application/pdf");
        pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(pdfOpenintent);
        }
        catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Runs DownloadFile with the link and the bare bill number. DownloadFile adds ".pdf" and
     * chooses the folder.
     */
    public void download(String file_url, String filename) {
        DownloadFile downloadBill = new DownloadFile();
        downloadBill.execute(file_url, filename);
    }

    /**
     * Resolves both paths with getCanonicalPath, which removes "." and ".." and follows symbolic
     * links. The file's path must then start with the folder's path plus a separator. The
     * separator stops a sibling such as "/sdcard/Download2/x.pdf" from matching
     * "/sdcard/Download". "/sdcard/Download/../x.pdf" resolves to "/sdcard/x.pdf" and fails. An
     * IOException during resolution also gives false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Closes the stream before deleting so that the file is no longer held open. A close failure
     * is printed and the delete is still attempted, without checking its result.
     */
    private static void discardPartialFile(FileOutputStream out, File file) {
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        file.delete();
    }

    /**
     * Saves one bill's PDF into the public Downloads folder as <bill number>.pdf. doInBackground
     * returns false for a refused name or a failed download, and onPostExecute then shows the
     * retry toast instead of the success toast.
     */
    private class DownloadFile extends AsyncTask<String, Void, Boolean> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the main thread. Each
         * DownloadFile owns its own dialog.
         */
        ProgressDialog progressDialog = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(QuickViewBillActivity.this, "Downloading bill...", "Please wait...", false, true);
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];

            // The file name is the bill number plus ".pdf"; for example, bill "B1234" gives
            // B1234.pdf in the public Downloads folder. A number with path segments that leave the
            // folder ends the task with false before any file is created.
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File pdfFile = new File(downloadDir, fileName+".pdf");
            if (!isInsideFolder(downloadDir, pdfFile)) {
                return false;
            }
            try{
                // createNewFile returns false when the file already exists, and that result is not
                // checked. An IOException is printed and the download is still attempted.
                pdfFile.createNewFile();
            }catch (IOException e){
                e.printStackTrace();
            }
            // The boolean from FileDownloader.downloadFile becomes the saved argument of
            // onPostExecute.
            return FileDownloader.downloadFile(fileUrl, pdfFile);
        }
        @Override
        protected void onPostExecute(Boolean saved) {
            // Runs on the main thread after doInBackground. The dialog closes before either toast
            // is shown.
            progressDialog.dismiss();
            if (saved) {
                Toast.makeText(QuickViewBillActivity.this, "Your bill has been downloaded to DOWNLOAD folder of your device.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(QuickViewBillActivity.this, "Your bill could not be downloaded. Please retry!", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Runs PostData for one consumer and one invoice off the main thread, showing a non-touchable
     * progress dialog while it works.
     */
    class ExecuteTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(QuickViewBillActivity.this, "Generating Bill", "Please wait...", false, true);
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        @Override
        protected String doInBackground(final String... args) {
            // args arrive as given to pdfgen: index 0 is the consumer id and index 1 the invoice
            // number, which is the order PostData expects.
            return PostData(args);
        }
        @Override
        protected void onPostExecute(final String result) {
            // This toast is shown for any result, including the empty text PostData returns after
            // a failure. It may appear alongside the "PDF Generated" toast that the bill drawing
            // methods post.
            Toast.makeText(getApplicationContext(), "PDF generated in your Download folder", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }
    /**
     * Runs checkConsumer with the given arguments off the main thread and shows its '#'-joined
     * result in the bill table, one row per four fields.
     */
    class CheckConsumerExecuteTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(QuickViewBillActivity.this, "Fetching Details...", "Please wait...", false, true);
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        @Override
        protected String doInBackground(final String... args) {
            return checkConsumer(args);
        }
        @Override
        protected void onPostExecute(final String result) {
            progressDialog.dismiss();

            // All rows are made visible first. Each branch below then hides the rows it does not
            // fill, and the "Invalid" branch hides everything.
            TableLayout view_bill_table = (TableLayout)findViewById(R.id.view_bill_table);
            view_bill_table.setVisibility(View.VISIBLE);
            findViewById(R.id.tr_0).setVisibility(View.VISIBLE);
            findViewById(R.id.tr_1).setVisibility(View.VISIBLE);
            findViewById(R.id.tr_2).setVisibility(View.VISIBLE);
            findViewById(R.id.tr_3).setVisibility(View.VISIBLE);
            findViewById(R.id.tr_4).setVisibility(View.VISIBLE);
            findViewById(R.id.tr_5).setVisibility(View.VISIBLE);
            findViewById(R.id.tr_6).setVisibility(View.VISIBLE);

            // This is an exact, case-insensitive match of the whole result. "F" and an empty
            // result fall through to the else branch.
            if (result.equalsIgnoreCase("Invalid")) {
                TableLayout view_bill_table1 = (TableLayout)findViewById(R.id.view_bill_table);
                view_bill_table1.setVisibility(View.GONE);
                findViewById(R.id.tr_0).setVisibility(View.GONE);
                findViewById(R.id.tr_1).setVisibility(View.GONE);
                findViewById(R.id.tr_2).setVisibility(View.GONE);
                findViewById(R.id.tr_3).setVisibility(View.GONE);
                findViewById(R.id.tr_4).setVisibility(View.GONE);
                findViewById(R.id.tr_5).setVisibility(View.GONE);
                findViewById(R.id.tr_6).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.link_error)).setText("No Details available in the System.");
                ((TextView) findViewById(R.id.link_error)).setVisibility(View.VISIBLE);
            } else {
                ((Button)findViewById(R.id.btn_submit)).setVisibility(View.GONE);
                ((TextView)findViewById(R.id.link_error)).setText("Quick View Bill");
                ((TextView)findViewById(R.id.link_error)).setVisibility(View.VISIBLE);
                // Each bill takes four fields, which go to invoiceID, dueDate, invoiceAmnt and
                // invoiceDate in that order. For example, eight fields fill rows 1 and 2. A count
                // other than 4, 8, 12, 16, 20 or 24 matches no branch and leaves the earlier row
                // text in place; "F", for instance, gives one field.
                final String[] results=result.split("#");
                if (results.length == 4) {
                    ((TextView) findViewById(R.id.invoiceID1)).setText(results[0]);
                    ((TextView) findViewById(R.id.invoiceDate1)).setText(results[3]);
                    ((TextView) findViewById(R.id.invoiceAmnt1)).setText(results[2]);
                    ((TextView) findViewById(R.id.dueDate_1)).setText(results[1]);
                    // With one bill, rows 2 to 6 are set GONE, so text left from a longer earlier
                    // result is not shown.
                    findViewById(R.id.tr_1).setVisibility(View.VISIBLE);
                    findViewById(R.id.tr_2).setVisibility(View.GONE);
                    findViewById(R.id.tr_3).setVisibility(View.GONE);
                    findViewById(R.id.tr_4).setVisibility(View.GONE);
                    findViewById(R.id.tr_5).setVisibility(View.GONE);
                    findViewById(R.id.tr_6).setVisibility(View.GONE);
                } else if (results.length == 8) {
                    ((TextView) findViewById(R.id.invoiceID1)).setText(results[0]);
                    ((TextView) findViewById(R.id.invoiceDate1)).setText(results[3]);
                    ((TextView) findViewById(R.id.invoiceAmnt1)).setText(results[2]);
                    ((TextView) findViewById(R.id.dueDate_1)).setText(results[1]);

                    ((TextView) findViewById(R.id.invoiceID2)).setText(results[4]);
                    ((TextView) findViewById(R.id.invoiceDate2)).setText(results[7]);
                    ((TextView) findViewById(R.id.invoiceAmnt2)).setText(results[6]);
                    ((TextView) findViewById(R.id.dueDate_2)).setText(results[5]);
                    // With two bills, rows 3 to 6 hide. The same pattern continues, with each
                    // further branch showing one more row.
                    findViewById(R.id.tr_1).setVisibility(View.VISIBLE);
                    findViewById(R.id.tr_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.tr_3).setVisibility(View.GONE);
                    findViewById(R.id.tr_4).setVisibility(View.GONE);
                    findViewById(R.id.tr_5).setVisibility(View.GONE);
                    findViewById(R.id.tr_6).setVisibility(View.GONE);
                } else if (results.length == 12) {
                    ((TextView) findViewById(R.id.invoiceID1)).setText(results[0]);
                    ((TextView) findViewById(R.id.invoiceDate1)).setText(results[3]);
                    ((TextView) findViewById(R.id.invoiceAmnt1)).setText(results[2]);
                    ((TextView) findViewById(R.id.dueDate_1)).setText(results[1]);

                    ((TextView) findViewById(R.id.invoiceID2)).setText(results[4]);
                    ((TextView) findViewById(R.id.invoiceDate2)).setText(results[7]);
                    ((TextView) findViewById(R.id.invoiceAmnt2)).setText(results[6]);
                    ((TextView) findViewById(R.id.dueDate_2)).setText(results[5]);

                    ((TextView) findViewById(R.id.invoiceID3)).setText(results[8]);
                    ((TextView) findViewById(R.id.invoiceDate3)).setText(results[11]);
                    ((TextView) findViewById(R.id.invoiceAmnt3)).setText(results[10]);
                    ((TextView) findViewById(R.id.dueDate_3)).setText(results[9]);
                    findViewById(R.id.tr_1).setVisibility(View.VISIBLE);
                    findViewById(R.id.tr_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.tr_3).setVisibility(View.VISIBLE);
                    findViewById(R.id.tr_4).setVisibility(View.GONE);
                    findViewById(R.id.tr_5).setVisibility(View.GONE);
                    findViewById(R.id.tr_6).setVisibility(View.GONE);
                } else if (results.length == 16) {
                    ((TextView) findViewById(R.id.invoiceID1)).setText(results[0]);
                    ((TextView) findViewById(R.id.invoiceDate1)).setText(results[3]);
                    ((TextView) findViewById(R.id.invoiceAmnt1)).setText(results[2]);
                    ((TextView) findViewById(R.id.dueDate_1)).setText(results[1]);

                    ((TextView) findViewById(R.id.invoiceID2)).setText(results[4]);
                    ((TextView) findViewById(R.id.invoiceDate2)).setText(results[7]);
                    ((TextView) findViewById(R.id.invoiceAmnt2)).setText(results[6]);
                    ((TextView) findViewById(R.id.dueDate_2)).setText(results[5]);

                    ((TextView) findViewById(R.id.invoiceID3)).setText(results[8]);
                    ((TextView) findViewById(R.id.invoiceDate3)).setText(results[11]);
                    ((TextView) findViewById(R.id.invoiceAmnt3)).setText(results[10]);
                    ((TextView) findViewById(R.id.dueDate_3)).setText(results[9]);

                    ((TextView) findViewById(R.id.invoiceID4)).setText(results[12]);
                    ((TextView) findViewById(R.id.invoiceDate4)).setText(results[15]);
                    ((TextView) findViewById(R.id.invoiceAmnt4)).setText(results[14]);
                    ((TextView) findViewById(R.id.dueDate_4)).setText(results[13]);
                    findViewById(R.id.tr_1).setVisibility(View.VISIBLE);
                    findViewById(R.id.tr_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.tr_3).setVisibility(View.VISIBLE);
                    findViewById(R.id.tr_4).setVisibility(View.VISIBLE);
                    findViewById(R.id.tr_5).setVisibility(View.GONE);
                    findViewById(R.id.tr_6).setVisibility(View.GONE);
                } else if (results.length == 20) {
                    ((TextView) findViewById(R.id.invoiceID1)).setText(results[0]);
                    ((TextView) findViewById(R.id.invoiceDate1)).setText(results[3]);
                    ((TextView) findViewById(R.id.invoiceAmnt1)).setText(results[2]);
                    ((TextView) findViewById(R.id.dueDate_1)).setText(results[1]);

                    ((TextView) findViewById(R.id.invoiceID2)).setText(results[4]);
                    ((TextView) findViewById(R.id.invoiceDate2)).setText(results[7]);
                    ((TextView) findViewById(R.id.invoiceAmnt2)).setText(results[6]);
                    ((TextView) findViewById(R.id.dueDate_2)).setText(results[5]);

                    ((TextView) findViewById(R.id.invoiceID3)).setText(results[8]);
                    ((TextView) findViewById(R.id.invoiceDate3)).setText(results[11]);
                    ((TextView) findViewById(R.id.invoiceAmnt3)).setText(results[10]);
                    ((TextView) findViewById(R.id.dueDate_3)).setText(results[9]);

                    ((TextView) findViewById(R.id.invoiceID4)).setText(results[12]);
                    ((TextView) findViewById(R.id.invoiceDate4)).setText(results[15]);
                    ((TextView) findViewById(R.id.invoiceAmnt4)).setText(results[14]);
                    ((TextView) findViewById(R.id.dueDate_4)).setText(results[13]);

                    ((TextView) findViewById(R.id.invoiceID5)).setText(results[16]);
                    ((TextView) findViewById(R.id.invoiceDate5)).setText(results[19]);
                    ((TextView) findViewById(R.id.invoiceAmnt5)).setText(results[18]);
                    ((TextView) findViewById(R.id.dueDate_5)).setText(results[17]);

                    findViewById(R.id.tr_1).setVisibility(View.VISIBLE);
                    findViewById(R.id.tr_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.tr_3).setVisibility(View.VISIBLE);
                    findViewById(R.id.tr_4).setVisibility(View.VISIBLE);
                    findViewById(R.id.tr_5).setVisibility(View.VISIBLE);
                    findViewById(R.id.tr_6).setVisibility(View.GONE);
                } else if (results.length == 24) {
                    ((TextView) findViewById(R.id.invoiceID1)).setText(results[0]);
                    ((TextView) findViewById(R.id.invoiceDate1)).setText(results[3]);
                    ((TextView) findViewById(R.id.invoiceAmnt1)).setText(results[2]);
                    ((TextView) findViewById(R.id.dueDate_1)).setText(results[1]);

                    ((TextView) findViewById(R.id.invoiceID2)).setText(results[4]);
                    ((TextView) findViewById(R.id.invoiceDate2)).setText(results[7]);
                    ((TextView) findViewById(R.id.invoiceAmnt2)).setText(results[6]);
                    ((TextView) findViewById(R.id.dueDate_2)).setText(results[5]);

                    ((TextView) findViewById(R.id.invoiceID3)).setText(results[8]);
                    ((TextView) findViewById(R.id.invoiceDate3)).setText(results[11]);
                    ((TextView) findViewById(R.id.invoiceAmnt3)).setText(results[10]);
                    ((TextView) findViewById(R.id.dueDate_3)).setText(results[9]);

                    ((TextView) findViewById(R.id.invoiceID4)).setText(results[12]);
                    ((TextView) findViewById(R.id.invoiceDate4)).setText(results[15]);
                    ((TextView) findViewById(R.id.invoiceAmnt4)).setText(results[14]);
                    ((TextView) findViewById(R.id.dueDate_4)).setText(results[13]);

                    ((TextView) findViewById(R.id.invoiceID5)).setText(results[16]);
                    ((TextView) findViewById(R.id.invoiceDate5)).setText(results[19]);
                    ((TextView) findViewById(R.id.invoiceAmnt5)).setText(results[18]);
                    ((TextView) findViewById(R.id.dueDate_5)).setText(results[17]);

                    ((TextView) findViewById(R.id.invoiceID6)).setText(results[20]);
                    ((TextView) findViewById(R.id.invoiceDate6)).setText(results[23]);
                    ((TextView) findViewById(R.id.invoiceAmnt6)).setText(results[22]);
                    ((TextView) findViewById(R.id.dueDate_6)).setText(results[21]);

                    findViewById(R.id.tr_1).setVisibility(View.VISIBLE);
                    findViewById(R.id.tr_2).setVisibility(View.VISIBLE);
                    findViewById(R.id.tr_3).setVisibility(View.VISIBLE);
                    findViewById(R.id.tr_4).setVisibility(View.VISIBLE);
                    findViewById(R.id.tr_5).setVisibility(View.VISIBLE);
                    findViewById(R.id.tr_6).setVisibility(View.VISIBLE);
                }
                ((ImageView) findViewById(R.id.create_pdf_1)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The invoice number is read from the row's text at click time, and the
                        // consumer id from the raw field text. An edit to the field after the
                        // lookup therefore changes which consumer is sent with that invoice.
                        String invoice = ((TextView) findViewById(R.id.invoiceID1)).getText().toString();
                        String cons = ((EditText) findViewById(R.id.input_conid)).getText().toString();
                        pdfgen(cons, invoice);
                    }
                });
                ((ImageView) findViewById(R.id.create_pdf_2)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Row 2 sends the invoice number shown in invoiceID2, which
                        // CheckConsumerExecuteTask filled from the result's fifth field.
                        String invoice = ((TextView) findViewById(R.id.invoiceID2)).getText().toString();
                        String cons = ((EditText) findViewById(R.id.input_conid)).getText().toString();
                        pdfgen(cons, invoice);
                    }
                });
                ((ImageView) findViewById(R.id.create_pdf_3)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Row 3 sends invoiceID3's text. When that row was hidden for a shorter
                        // result, its text may still hold an earlier value.
                        String invoice = ((TextView) findViewById(R.id.invoiceID3)).getText().toString();
                        String cons = ((EditText) findViewById(R.id.input_conid)).getText().toString();
                        pdfgen(cons, invoice);
                    }
                });
                ((ImageView) findViewById(R.id.create_pdf_4)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Row 4 sends invoiceID4's text together with the raw consumer id.
                        String invoice = ((TextView) findViewById(R.id.invoiceID4)).getText().toString();
                        String cons = ((EditText) findViewById(R.id.input_conid)).getText().toString();
                        pdfgen(cons, invoice);
                    }
                });
                ((ImageView) findViewById(R.id.create_pdf_5)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Row 5 sends invoiceID5's text. Its value comes from field 16 of a result
                        // with 20 or 24 fields.
                        String invoice = ((TextView) findViewById(R.id.invoiceID5)).getText().toString();
                        String cons = ((EditText) findViewById(R.id.input_conid)).getText().toString();
                        pdfgen(cons, invoice);
                    }
                });
                ((ImageView) findViewById(R.id.create_pdf_6)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Row 6 sends invoiceID6's text. Only a 24-field result fills this row.
                        String invoice = ((TextView) findViewById(R.id.invoiceID6)).getText().toString();
                        String cons = ((EditText) findViewById(R.id.input_conid)).getText().toString();
                        pdfgen(cons, invoice);
                    }
                });
            }
        }
    }
}
