/*
 * Payment hand-off screen. onCreate stores the "billDeskMsgUrl" extra and executes a NetworkTask
 * bound to this activity with no arguments. startPayment then opens the billdesk SDK's
 * PaymentOptions screen and finishes this one.
 */
package org.torviren.apdclportal.nscService;

import android.content.Intent;
import android.os.Bundle;

import com.billdesk.sdk.PaymentOptions;

import app.tiles.NetworkTask;
import androidx.appcompat.app.AppCompatActivity;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.PaymentCallback;

public class NSCPaymentProcessing extends AppCompatActivity {

    public String spareText1, paymentMsg, billDeskMsgUrl;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n_s_c_payment_processing);

        billDeskMsgUrl = getIntent().getStringExtra("billDeskMsgUrl");
        NetworkTask networkTask = new NetworkTask(this, 0);
        networkTask.execute(new String[0]);
    }

    /**
     * paymentMsg is never set in this class, so it must be assigned before this runs. The user
     * email and mobile extras are sent as empty strings.
     */
    public final void startPayment() {
        PaymentCallback callback = new PaymentCallback();
        Intent intent = new Intent(this, PaymentOptions.class);
        intent.putExtra("msg", paymentMsg);
        intent.putExtra("user-email", "");
        intent.putExtra("user-mobile", "");
        intent.putExtra("callback", callback);
        startActivity(intent);
        finish();
    }

}
