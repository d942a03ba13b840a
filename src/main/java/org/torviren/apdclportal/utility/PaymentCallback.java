package org.torviren.apdclportal.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.billdesk.sdk.LibraryPaymentStatusProtocol;

/**
 * The callback handed to the payment gateway (extra "callback"). The gateway reports the payment
 * status to it; it shows the consumer whether the payment went through. AuthStatus (field 14 of the
 * gateway's pipe-delimited message) "0300" is a successful payment, anything else is not.
 */
public class PaymentCallback implements LibraryPaymentStatusProtocol, Parcelable {

    public static final Parcelable.Creator CREATOR = new CallbackParcelCreator();

    public PaymentCallback() {
    }

    public PaymentCallback(int state) {
        this();
    }

    /** Called by the gateway's web page with its response message. */
    public void onMessage(Activity context, String message) {
        paymentStatus(message, context);
    }

    @Override
    public void paymentStatus(String status, Activity context) {
        Log.v("Callback --- paymentStatus ::: > ", String.valueOf(status));
        String[] fields = (status == null ? "" : status).split("\\|", -1);
        boolean paid = fields.length > 14 && fields[14].equals("0300");
        String message;
        if (paid) {
            message = "Your payment of \u20B9 " + fields[4] + " was successful.\nTransaction ID: " + fields[2];
        } else {
            message = "Your payment could not be completed. Please try again later.";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(paid ? "Payment Successful" : "Payment Failed");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> context.finish());
        builder.show();
    }

    @Override
    public void tryAgain() {
        Log.v("Callback --- tryAgain ::: > ", "tryAgain");
    }

    @Override
    public void onError(Exception e) {
        Log.v("Callback --- onError ::: > ", String.valueOf(e));
    }

    @Override
    public void cancelTransaction() {
        Log.v("Callback --- cancelTransaction ::: > ", "cancelTransaction");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
