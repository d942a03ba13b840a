/*
 * Shows a grid of eleven service tiles for the consumer whose id arrives in the launching intent's
 * "ConsumerId" extra, and opens the matching screen when a tile is tapped. Each tap starts an
 * ExecuteTask with the consumer id and the tile label. Its doInBackground picks a handler by label
 * while a non-touchable progress dialog shows, and onPostExecute dismisses the dialog. Handlers
 * either start a screen at once, or first post a SOAP envelope over HTTP, cut the reply into
 * <return> fields by string search and pass those fields on as intent extras. Each handler builds
 * its intent in the shared intent field before calling startActivity, and the back key asks before
 * returning to a fresh login screen.
 */
package org.torviren.apdclportal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.torviren.logic.SaveSharedPreference;
import org.torviren.apdclportal.complaintService.CompStatus;
import org.torviren.apdclportal.complaintService.ComplaintActivity;
import org.torviren.apdclportal.postpaidService.BillPayActivity;
import org.torviren.apdclportal.postpaidService.BillViewActivity;
import org.torviren.apdclportal.postpaidService.ReceiptActivity;
import org.torviren.apdclportal.prepaidService.VoucherActivity;
import org.torviren.apdclportal.profileService.MainActivity;
import org.torviren.apdclportal.profileService.UpdateProfileActivity;
import org.torviren.apdclportal.smartPrepaidService.ConsumptionHistoryActivity;

public class LandpageActivity extends Activity {
	
	/**
	 * Tile labels, parallel to gridViewImageId: a tapped position indexes both arrays, and the
	 * same label text picks the handler in doInBackground, so a renamed label must change in both
	 * places.
	 */
	String[] gridViewString = { "User Info","View Bill","Pay Bill","Consumption History","Payment History","Update Profile",
			                 "Raise Complaint","Complaint Details","Change Password","Prepaid Payment","Voucher Details"}; 
	
	/**
	 * Drawable ids in the same order as gridViewString; both arrays hold eleven entries.
	 */
	int[] gridViewImageId = { R.drawable.userinfo, R.drawable.viewbill1, R.drawable.paybill,
			R.drawable.consumption,R.drawable.paymenthistory , R.drawable.update,R.drawable.complaintraise,R.drawable.complainstat,
			R.drawable.change,R.drawable.prepaidpayment,R.drawable.vouchergeneration};
	
	/**
	 * Shared by every handler and by the exit dialog; each one overwrites it with a fresh Intent
	 * before starting a screen.
	 */
	Intent intent = null;
	GridView androidGridView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landpage);
		// Stores the consumer id from the launching intent; getExtras() must be non-null here, or
		// onCreate throws.
		SaveSharedPreference.setUserName(getApplicationContext(),
				getIntent().getExtras().getString("ConsumerId"));
		
		// Serves as the grid's adapter, built from the two parallel arrays so that each position
		// shows one label and its image.
		DashboardActivity adapterViewAndroid = new DashboardActivity(LandpageActivity.this, gridViewString, gridViewImageId);
		androidGridView = (GridView) findViewById(R.id.grid_view_image_text);
		  
		androidGridView.setAdapter(adapterViewAndroid);
		androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				String test = gridViewString[+position];

				// Each branch sends the consumer id and the label, and doInBackground matches the
				// label again, ignoring case, to pick a handler; a label with no branch here
				// starts no task.
				if (test.equalsIgnoreCase("View Bill")) {
					String cid = getIntent().getExtras().getString("ConsumerId");
					new ExecuteTask().execute(cid, test);
				}
				else if (test.equalsIgnoreCase("Pay Bill")) {
					String cid = getIntent().getExtras().getString("ConsumerId");
					new ExecuteTask().execute(cid, test);
				}
				else if (test.equalsIgnoreCase("Raise Complaint")) {
					String cid = getIntent().getExtras().getString("ConsumerId");
					new ExecuteTask().execute(cid, test);
				}
				else if (test.equalsIgnoreCase("Consumption History")) {
					String cid = getIntent().getExtras().getString("ConsumerId");
					new ExecuteTask().execute(cid, test);
				}
				else if (test.equalsIgnoreCase("Payment History")) {
					String cid = getIntent().getExtras().getString("ConsumerId");
					new ExecuteTask().execute(cid, test);
				}
				else if (test.equalsIgnoreCase("User Info")) {
					String cid = getIntent().getExtras().getString("ConsumerId");
					new ExecuteTask().execute(cid, test);
				}
				else if (test.equalsIgnoreCase("Prepaid Payment")) {
					String cid = getIntent().getExtras().getString("ConsumerId");
					new ExecuteTask().execute(cid, test);					
				}
				else if (test.equalsIgnoreCase("Voucher Details")) {
					String cid = getIntent().getExtras().getString("ConsumerId");
					new ExecuteTask().execute(cid, test);
				}
				else if (test.equalsIgnoreCase("Update Profile")) {
					String cid = getIntent().getExtras().getString("ConsumerId");
					new ExecuteTask().execute(cid, test);
				}
				else if (test.equalsIgnoreCase("Raise Complaint")) {
					String cid = getIntent().getExtras().getString("ConsumerId");
					new ExecuteTask().execute(cid, test);
				}
				else if (test.equalsIgnoreCase("Change Password")) {
					String cid = getIntent().getExtras().getString("ConsumerId");
					new ExecuteTask().execute(cid, test);
				}
				else if (test.equalsIgnoreCase("Complaint Details")) {
					String cid = getIntent().getExtras().getString("ConsumerId");
					new ExecuteTask().execute(cid, test);
				}
				
			}
		});
	}
	
	/**
	 * Runs one handler per tap off the main thread; each tap creates a new task because an
	 * AsyncTask instance can execute only once.
	 */
	class ExecuteTask extends AsyncTask<String, Integer, String> {
		
		ProgressDialog progressDialog = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The dialog is cancelable, and FLAG_NOT_TOUCHABLE keeps its window from receiving
			// touch events.
			progressDialog = ProgressDialog.show(LandpageActivity.this,
					"Fetching details from the System", "Please wait...", false,
					true);
			progressDialog.getWindow().setGravity(Gravity.CENTER);
			progressDialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			
		}

		@Override
		protected String doInBackground(String... arg0) {

			System.out.println(arg0[1]);
			
			// arg0[0] is the consumer id and arg0[1] the tile label; a label that matches no
			// branch returns an empty string.
			if (arg0[1].equalsIgnoreCase("View Bill")) {
				return ViewBill(arg0);
			} else if (arg0[1].equalsIgnoreCase("Pay Bill")) {
				return PostPaymentonlineData(arg0);
			} else if (arg0[1].equalsIgnoreCase("Raise Complaint")) {
				return complainRaise(arg0);
			} else if (arg0[1].equalsIgnoreCase("Consumption History")) {
				return consumptionDetails(arg0);
			} else if (arg0[1].equalsIgnoreCase("Payment History")) {
				return checkConsumer(arg0);
			} else if (arg0[1].equalsIgnoreCase("User Info")) {
				return basicData(arg0);
			} else if (arg0[1].equalsIgnoreCase("Prepaid Payment")) {
				return prepaidPayment(arg0);
			} else if (arg0[1].equalsIgnoreCase("Voucher Details")) {
				return voucherFetch(arg0);
			}else if (arg0[1].equalsIgnoreCase("Update Profile")) {
				return getUserData(arg0);
			}else if (arg0[1].equalsIgnoreCase("Change Password")) {
				return changePassword(arg0);
			}else if (arg0[1].equalsIgnoreCase("Complaint Details")) {
				return viewDocketDetails(arg0);
			} else {
				return "";
			}
		}

		@Override
		protected void onPostExecute(String result) {

			// The handler's returned string is not used; only the dialog is closed.
			progressDialog.dismiss();
		}
	}

	/**
	 * Covers deprecated calls such as DefaultHttpClient and the Date(String) constructor used for
	 * due dates.
	 */
	@SuppressWarnings("deprecation")
	public String ViewBill(String[] val) {

		String response = "";
		try { 	
			
			// Bill view request; the body carries the escaped consumer id in a consumerId element.
			String link = "https://www.torviren.org/BillviewServiceService/BillviewService?wsdl";

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(link);

			httpPost.setHeader("Accept", "text/xml; charset=utf-8");
			httpPost.setHeader("Content-type", "text/xml; charset=utf-8");

			String input = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" "
					+ "xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
					+ "<SOAP-ENV:Body>" + "<yq1:viewbillDetails "
					+ "xmlns:yq1=\"http://torviren.org/BillView/\">"
					+ "<consumerId>" + escapeXml(val[0]) + "</consumerId>"
					+ "</yq1:viewbillDetails>"
					+ "</SOAP-ENV:Body>"
					+ "</SOAP-ENV:Envelope>";

			StringEntity entity = new StringEntity(input);
			entity.setContentType("text/xml; charset=utf-8");
			httpPost.setEntity(entity);
			HttpResponse response1 = httpClient.execute(httpPost);
			HttpEntity resEntity = response1.getEntity();

			response = readResponse(response1);
			System.out.println(response);

			int i = -1;
			// Fields are parsed only when the text "return" appears after the first character of
			// the reply; otherwise the bill screen gets Size 0.
			if (response.indexOf("return") > 0) {

				// Each <return> element carries one field; keep the text after its opening tag
				String[] aryResult = response.substring(response.indexOf("<return"),
						response.lastIndexOf("</return>")).split("</return>");
			
				String[] strarray = new String[aryResult.length];	
				
				// For "<return>A</return><return>B</return>", the cut string
				// "<return>A</return><return>B" splits into "<return>A" and "<return>B", and the
				// text after each first '>' gives "A" and "B".
				for (String x : aryResult) {
					i++;
					strarray[i] = (x.substring(x.indexOf('>') + 1)).trim();
					System.out.println(strarray[i]);
				}
				
				System.out.println(strarray);
				System.out.println("***********************");
				
				intent = new Intent(LandpageActivity.this,
						BillViewActivity.class);
				intent.putExtra("ConsumerId", val[0]);
				// Invoices come in groups of four fields: id, due date, amount, invoice date
				if(strarray.length > 27){
					
					for (int k = 0; k < 28; k = k + 4) {
						intent.putExtra("InvoiceId_" + k, strarray[k]);

						// For an 11-character id, the due date text is parsed by Date(String) and
						// written as dd.MM.yyyy; any other id passes it unchanged.
						if (val[0].trim().length() == 11) {
							String inputPattern = "dd.MM.yyyy";
							SimpleDateFormat outputFormat = new SimpleDateFormat(
									inputPattern);
							String date = outputFormat.format(new Date(strarray[k + 1]));
							intent.putExtra("DueDate_" + k, date);
						} else
							intent.putExtra("DueDate_" + k, strarray[k + 1]);

						intent.putExtra("InvoiceAmount_" + k, strarray[k + 2]);

						if ( k+3 != strarray.length)
							intent.putExtra("InvoiceDate_" + k, strarray[k + 3]);
						else
							intent.putExtra("InvoiceDate_" + k, strarray[k + 3].substring(0,strarray[k+3].indexOf('<')));
					}
					// In this branch "Size" holds 28, the field count of the seven groups passed.
					// The other branch also puts the field count.
					intent.putExtra("Size", 28);
				}
				else{
					
					// With fewer than 28 fields, every group passes; for 8 fields the keys end in
					// _0 and _4 and Size is 8.
					for (int k = 0; k < strarray.length; k = k + 4) {
						intent.putExtra("InvoiceId_" + k, strarray[k]);

						if (val[0].trim().length() == 11) {
							String inputPattern = "dd.MM.yyyy";
							SimpleDateFormat outputFormat = new SimpleDateFormat(
									inputPattern);
							String date = outputFormat.format(new Date(strarray[k + 1]));
							intent.putExtra("DueDate_" + k, date);
						} else
							intent.putExtra("DueDate_" + k, strarray[k + 1]);

						intent.putExtra("InvoiceAmount_" + k, strarray[k + 2]);

						if ( k+3 != strarray.length)
							intent.putExtra("InvoiceDate_" + k, strarray[k + 3]);
						else
							intent.putExtra("InvoiceDate_" + k, strarray[k + 3].substring(0,strarray[k+3].indexOf('<')));
					}
					intent.putExtra("Size", strarray.length);
				}
			} else {
				intent = new Intent(LandpageActivity.this,
						BillViewActivity.class);
				intent.putExtra("ConsumerId", val[0]);
				intent.putExtra("Size", 0);
			}
			// Any exception above, such as a failed request or a missing field, skips this call,
			// and the catch only prints the trace.
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the raw reply, or an empty string if the request failed before it was read.
		return response;
	}

	/**
	 * Replaces the five XML special characters so the consumer id cannot alter the SOAP envelope,
	 * e.g. "a&b" becomes "a&amp;b". Null returns null, which string concatenation writes as
	 * "null".
	 */
	private static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int n = 0; n < s.length(); n++) {
			char c = s.charAt(n);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Joins the body's lines with no separators, read in the platform default charset, so callers
	 * search one long string; any read error yields an empty string.
	 */
	public String readResponse(HttpResponse res){
		try{
			
		InputStream is = res.getEntity().getContent();
		BufferedReader bufreader = new BufferedReader(new InputStreamReader(is));
		 
		String line = "";
		StringBuffer response = new StringBuffer();  
		 
		while ((line = bufreader.readLine()) != null) {
			response.append(line);
			}
			return response.toString();
			
		}catch(Exception io){
			io.printStackTrace();
		}
		
		return "";
	}
	
	public String PostPaymentonlineData(String[] val) {

		String response = "";
		
		try {
			String link = "https://www.torviren.org/OnlinePaymentServiceService/OnlinePaymentService?wsdl";

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(link);

			httpPost.setHeader("Accept", "text/xml; charset=utf-8");
			httpPost.setHeader("Content-type", "text/xml; charset=utf-8");

			String input = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"+
					    "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"+
					    "<SOAP-ENV:Body>"+
					    "<yq1:fetchBilldetails xmlns:yq1=\"http://torviren.org/onlinepay/\">"+
					    "<arg0>"+ escapeXml(val[0]) + "</arg0>"+
					    "</yq1:fetchBilldetails>"+
					    "</SOAP-ENV:Body>"+
					    "</SOAP-ENV:Envelope>";

			StringEntity entity = new StringEntity(input);
			entity.setContentType("text/xml; charset=utf-8");
			httpPost.setEntity(entity);
			HttpResponse response1 = httpClient.execute(httpPost);
			HttpEntity resEntity = response1.getEntity();
			response = readResponse(response1);
			System.out.println(response);

			intent = new Intent(LandpageActivity.this,BillPayActivity.class);
			
			// Removing the closing tags and splitting on "<return>" turns
			// "...<return>X</return><return>Y</return>..." into "...", "X" and "Y..."; part 0 is
			// the envelope prefix and part 1 the status.
			String strArray[] = (response.replaceAll("</return>", "")).split("<return>");
			System.out.println("Pos : 0 :" + strArray[0]);
			System.out.println("Pos : 1 :" + strArray[1]);
					
			// Paying is disabled when the status starts with an exception class name or holds one
			// of the listed markers, or when "PAID" occurs anywhere in the whole reply.
			if (strArray[1].startsWith("com.sap.mw.jco.JCO$Exception")
						|| response.indexOf("PAID") != -1
						|| strArray[1].indexOf("NO OUTSTANDING") != -1
						|| strArray[1].indexOf("BLOCK") != -1
						|| strArray[1].indexOf("NOT FOUND") != -1) {

					// Pay bill disabled
					intent.putExtra("Size", 0);
					intent.putExtra("ConsumerId", val[0]);
			} else {
					intent.putExtra("ConsumerId", val[0]);
					// Parts 2 to 10 map in order to the bill fields; a reply with fewer parts
					// throws, and no screen opens.
					intent.putExtra("ConName",strArray[2]);
					intent.putExtra("InvoiceId", strArray[3]);
					intent.putExtra("InvoiceDate", strArray[4]);
					intent.putExtra("DueDate", strArray[5]);
					intent.putExtra("DueAmount", strArray[6]);
					intent.putExtra("DivCode", strArray[7]);
					intent.putExtra("DivDesc", strArray[8]);
					intent.putExtra("MobileNum", strArray[9]);
					// The last part still carries the rest of the envelope, so it is cut before
					// the closing response tag.
					intent.putExtra("EmailId", strArray[10].substring(0,strArray[10].lastIndexOf("</ns2:fetchBilldetailsResponse>")));
					intent.putExtra("ConStat", strArray[1]);
					// Size holds the part count, which includes the envelope prefix at part 0.
					intent.putExtra("Size", strArray.length);
				}
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}	

	public String complainRaise(String[] val) {

		// Opens the complaint form at once, with no request; the returned "OK" is discarded by
		// onPostExecute.
		intent = new Intent(LandpageActivity.this,ComplaintActivity.class);
		intent.putExtra("ConsumerId", val[0]);
		startActivity(intent);
		return "OK";
	}

	public String consumptionDetails(String[] val) {
		// Opens the consumption history screen with only the consumer id, and no request is made
		// here.
		intent = new Intent(LandpageActivity.this,ConsumptionHistoryActivity.class);
		intent.putExtra("ConsumerId", val[0]);
		startActivity(intent);
		return "OK";
	}

	public String paymentHistory(String[] val) {
		// Opens the receipt screen with only the consumer id and a slide transition, and sends no
		// request.
		intent = new Intent(LandpageActivity.this,ReceiptActivity.class);
		intent.putExtra("ConsumerId", val[0]);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		return "OK";
	}

	public String basicData(String[] val) {
		// Opens the profile screen with only the consumer id, so that screen gets none of the
		// fields getUserData would fill.
		intent = new Intent(LandpageActivity.this,UpdateProfileActivity.class);
		intent.putExtra("ConsumerId", val[0]);
		startActivity(intent);
		return "OK";
	}
	
	public String prepaidPayment(String[] val) {
		// PrepaidActivity needs no import because it is in this package; it gets only the consumer
		// id.
		intent = new Intent(LandpageActivity.this, PrepaidActivity.class);
		intent.putExtra("ConsumerId", val[0]);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		return "OK";
	}
	
	public String voucherFetch(String[] val) {
		List<String> listVoucher = new ArrayList<>();
		String response = "";
		try {
			String link = "https://www.torviren.org/VoucherActivityService/VoucherActivity?wsdl";

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(link);

			httpPost.setHeader("Accept", "text/xml; charset=utf-8");
			httpPost.setHeader("Content-type", "text/xml; charset=utf-8");

			String input = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" "
					+ "xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
					+ "<SOAP-ENV:Body>"
					+ "<yq1:getVoucherData xmlns:yq1=\"http://torviren.org/prepaid/voucher/\">"
					+ "<conID>" + escapeXml(val[0]) + "</conID>"
					+ "</yq1:getVoucherData>"
					+ "</SOAP-ENV:Body>" + "</SOAP-ENV:Envelope>";

			StringEntity entity = new StringEntity(input);
			entity.setContentType("text/xml; charset=utf-8");
			httpPost.setEntity(entity);
			HttpResponse res = httpClient.execute(httpPost);
			HttpEntity resEntity = res.getEntity();

			response = readResponse(res);
			System.out.println("Output : " + response);			
					
			// Each <return> marks one voucher; the last part keeps whatever envelope text follows
			// the final voucher.
			String[] strArray = (response.replaceAll("</return>", "")).split("<return>");

			intent = new Intent(LandpageActivity.this, VoucherActivity.class);
					
			for(int i=0; i<strArray.length;i++){
				listVoucher.add(strArray[i]);
			}
			// The first part is the envelope text before the first <return>
			listVoucher.remove(0);
			
			// Vouchers pass as index_0, index_1 and so on, with Size as their count; a reply with
			// no <return> leaves one part, which is removed, giving Size 0.
			for(int j=0; j<listVoucher.size();j++){
				intent.putExtra("index_" + j, listVoucher.get(j).toString());
			}
					
			System.out.print("List Size : "+listVoucher.size());
			intent.putExtra("Size", listVoucher.size());
			
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}
	
	public String getUserData(String[] val) {
		
		List<String> listConData = new ArrayList<>();
		
		String response = "";
		try {
			String link = "https://www.torviren.org/ConsumerManageService/ConsumerManage?wsdl";

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(link);

			httpPost.setHeader("Accept", "text/xml; charset=utf-8");
			httpPost.setHeader("Content-type", "text/xml; charset=utf-8");

			String input ="<?xml version=\"1.0\" encoding=\"utf-8\"?>"+
					"<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"+
							"<SOAP-ENV:Body><yq1:userloginDetails xmlns:yq1=\"http://torviren.org/conmanage/\">"+
							"<arg0>"+ escapeXml(val[0]) + "</arg0>"+
							"</yq1:userloginDetails></SOAP-ENV:Body>"+
						 "</SOAP-ENV:Envelope>";

			StringEntity entity = new StringEntity(input);
			entity.setContentType("text/xml; charset=utf-8");
			httpPost.setEntity(entity);
			HttpResponse res = httpClient.execute(httpPost);
			HttpEntity resEntity = res.getEntity();

			response = readResponse(res);
			System.out.println("Output : " + response);			
			
			// Same parsing as in ViewBill, but with no check for "return" first: a reply without
			// it makes substring throw, and the catch leaves no screen opened.
			String[] aryResult = response.substring(response.indexOf("<return"),
					response.lastIndexOf("</return>")).split("</return>");
			int i = -1;
			String[] strarray = new String[aryResult.length];
			 
			for(String str2: aryResult){
				i++;
				strarray[i] = (str2.substring(str2.indexOf('>') + 1)).trim();
				System.out.println(strarray[i]);		
			}
					
			intent = new Intent(LandpageActivity.this, UpdateProfileActivity.class);
			
			// A first field of "S" fills the profile extras, joining fields 3 and 4 with a space
			// as the name; otherwise the screen opens with no extras, and the lowercase "size" key
			// is then absent.
			if("S".equals(strarray[0])){
				
				intent.putExtra("conID", val[0]);
				intent.putExtra("conName", strarray[3]+" "+strarray[4]);
				intent.putExtra("emailID", strarray[5]);
				intent.putExtra("mobile", strarray[6]);
				intent.putExtra("size", 4);		
			}
					 
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

		}

		catch (Exception e) {
			e.printStackTrace();
		}

		// Always returns an empty string, whatever the reply held.
		return "";
	}

	protected void exitByBackKey() {

		new AlertDialog.Builder(this)
		    .setMessage("Do you want to exit application?")
		    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

		        // Close this screen and return to a fresh login screen
		        public void onClick(DialogInterface arg0, int arg1) {
		        	
		        	// finish ends this screen, and the NEW_TASK and CLEAR_TASK flags start the
		        	// login screen as the root of a new task, so back cannot reach earlier
		        	// screens.
		        	finish();
		        	intent = new Intent(LandpageActivity.this, MainActivity.class);
		            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		            startActivity(intent);
		        }
		    })

		    .setNegativeButton("No", new DialogInterface.OnClickListener() {

		        // Does nothing, so the dialog closes and the user stays on the grid.
		        public void onClick(DialogInterface arg0, int arg1) {
		            
		        }
		    })
		    .show();
	}
	
	@Override
	public void onBackPressed() {
		// Back never closes this screen directly; it always goes through the confirm dialog.
		exitByBackKey();
	}
	
	public String checkConsumer(String[] val) {
		String response = "";
		try {
			   
			String link = "https://www.torviren.org/ConsumerDetailsService/ConsumerDetails?wsdl";

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(link);

			httpPost.setHeader("Accept", "text/xml; charset=utf-8");
			httpPost.setHeader("Content-type", "text/xml; charset=utf-8");

			String input = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
					+ "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns1=\"http://torviren.org/mobcondet/\">"
					+ "<SOAP-ENV:Body><ns1:returnConsumerDetails><consumerId>" + escapeXml(val[0]) + "</consumerId>"
					+ "</ns1:returnConsumerDetails> </SOAP-ENV:Body></SOAP-ENV:Envelope>";

			StringEntity entity = new StringEntity(input);
			entity.setContentType("text/xml; charset=utf-8");
			httpPost.setEntity(entity);
			HttpResponse res = httpClient.execute(httpPost);
			HttpEntity resEntity = res.getEntity();

			response = readResponse(res);
			System.out.println(response);
		
			String output ="";

			// Part 1 is the text of the first <return>; a reply without one throws here, and the
			// method returns "F".
			String aryBill[] = (response.replaceAll("</return>", "")).split("<return>");
			System.out.println(aryBill[1]);
			output = aryBill[1];

			intent = new Intent(LandpageActivity.this,
					ReceiptActivity.class);

				intent.putExtra("ConsumerId", val[0]);
				// The raw first field goes to the receipt screen as "data", with no further
				// parsing here.
				intent.putExtra("data", output);
			startActivity(intent);
			// Returns the passed field, or "F" on any failure, though onPostExecute ignores the
			// value.
			return output;

		} catch (Exception e) {
			e.printStackTrace();
			return "F";
		}
	}
	
	
	
	public String changePassword(String[] val) {
		
		// Opens the profile screen with only the consumer id; no password request is made here.
		intent = new Intent(LandpageActivity.this, UpdateProfileActivity.class);
		intent.putExtra("ConsumerId", val[0]);
		startActivity(intent);
		return "OK";
	}
	
	public String viewDocketDetails(String[] val) {
		
		// Opens the complaint status screen with only the consumer id, and it sends no request.
		intent = new Intent(LandpageActivity.this, CompStatus.class);
		intent.putExtra("ConsumerId", val[0]);
		startActivity(intent);
		return "OK";
	}
	
}
