// Stand-in for the payment gateway SDK (BillDesk, com.billdesk.sdk), which is not served by any
// registry: only the members the app calls. The gateway's own payment web screen.
package com.billdesk.sdk;

import android.app.Activity;

public class PaymentWebView extends Activity {

    /** The corner radius that RoundedLayout draws with. */
    public int Q;
}
