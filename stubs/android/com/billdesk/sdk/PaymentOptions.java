// Stand-in for the payment gateway SDK (BillDesk, com.billdesk.sdk), which is not served by any
// registry: only the members the app calls. It takes no payment: it answers the request with an
// unpaid status (AuthStatus 0399) to the app's callback. Only test code sets paid, and then the
// answer is a paid status (AuthStatus 0300).
package com.billdesk.sdk;

import android.app.Activity;
import android.os.Bundle;

public class PaymentOptions extends Activity {

    /** Set by tests only: the next payments are answered as paid. */
    public static boolean paid;

    /** The request message ("msg" extra) this screen was opened with. */
    public String msg;
    public String userEmail;
    public String userMobile;
    public LibraryPaymentStatusProtocol callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msg = getIntent().getStringExtra("msg");
        userEmail = getIntent().getStringExtra("user-email");
        userMobile = getIntent().getStringExtra("user-mobile");
        callback = (LibraryPaymentStatusProtocol) getIntent().getParcelableExtra("callback");
        if (callback == null) {
            finish();
            return;
        }
        callback.paymentStatus(response(msg, paid), this);
    }

    /**
     * The gateway's response message for a request message: MerchantID|CustomerID|TxnReferenceNo|
     * BankReferenceNo|TxnAmount|BankID|BankMerchantID|TxnType|CurrencyName|ItemCode|SecurityType|
     * SecurityID|SecurityPassword|TxnDate|AuthStatus|SettlementType|AdditionalInfo1..7|ErrorStatus|
     * ErrorDescription|CheckSum, taking merchant, customer and amount from the request
     * (MerchantID|CustomerID|NA|TxnAmount|...).
     */
    public static String response(String request, boolean paid) {
        String[] in = (request == null ? "" : request).split("\\|", -1);
        String merchant = in.length > 0 ? in[0] : "NA";
        String customer = in.length > 1 ? in[1] : "NA";
        String amount = in.length > 3 ? in[3] : "NA";
        String status = paid ? "0300" : "0399";
        return merchant + "|" + customer + "|STUB" + Math.abs((long) customer.hashCode()) + "|NA|" + amount
                + "|NA|NA|01|INR|NA|NA|NA|NA|" + new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new java.util.Date())
                + "|" + status + "|NA|NA|NA|NA|NA|NA|NA|NA|" + (paid ? "NA|NA" : "ERR|Transaction failed") + "|NA";
    }
}
