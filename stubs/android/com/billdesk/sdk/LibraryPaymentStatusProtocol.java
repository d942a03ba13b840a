// Stand-in for the payment gateway SDK (BillDesk, com.billdesk.sdk), which is not served by any
// registry: only the members the app calls. The app's callback gets the payment status from it.
package com.billdesk.sdk;

import android.app.Activity;

public interface LibraryPaymentStatusProtocol {

    /** status: the gateway's pipe-delimited response message; field 14 is the AuthStatus. */
    void paymentStatus(String status, Activity context);

    void tryAgain();

    void onError(Exception e);

    void cancelTransaction();
}
