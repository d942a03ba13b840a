/*
 * Starts a postpaid bill payment without showing a form of its own. onCreate reads the consumer,
 * subdivision and contact details from the intent and immediately calls requestPostpaidPayment,
 * which enqueues pgrequestPostpaid with a BillingCallback in mode 1. startPaymentOptions then
 * opens the billdesk PaymentOptions screen with paymentMsg and finishes this activity.
 */
package org.torviren.apdclportal.postpaidService;

import app.util.AppUtils;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.ArrayMap;

import androidx.recyclerview.widget.BillingCallback;

import com.billdesk.sdk.PaymentOptions;
import com.google.gson.Gson;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import android.content.SharedPreferences;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.PaymentCallback;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import retrofit2.Retrofit;

public class PostPaidPaymentProcessing extends AppCompatActivity {

    public String mobileNo, emailId, consNo, sdCode, paymentMsg;
    public SharedPreferences preferences;
    public final String baseUrl = "https://www.service.example/portal/";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_paid_payment_processing);

        SharedEncryptedPreferences global = (SharedEncryptedPreferences) getApplication();
        preferences = global.prefs;

        mobileNo = getIntent().getStringExtra("mobileNo");
        emailId = getIntent().getStringExtra("emailId");
        consNo = getIntent().getStringExtra("consNo");
        sdCode = getIntent().getStringExtra("sdCode");

        requestPostpaidPayment();

    }

    public final void requestPostpaidPayment() {
        ArrayMap<String,String> map = new ArrayMap<>();
        map.put("consNo", consNo);

        // The map already holds consNo. sdCode is passed under the key "subDivision" to
        // AppUtils.gsonWithParam, and the resulting Gson is used to build the service.
        Gson gson = AppUtils.gsonWithParam(map, "subDivision", sdCode);

        ServiceApi service = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), baseUrl, gson);

        try {
            service.pgrequestPostpaid(map, preferences.getString("accessToken", null))
                    .enqueue(new BillingCallback(1, this));
        } catch (Exception e) {
            // An exception thrown while starting the call shows a short Snackbar on the processing
            // layout and then closes this activity.
            Snackbar messageBar = Snackbar.make(findViewById(R.id.postPaidProcessingCL), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
            messageBar.setBackgroundTint(Color.parseColor("#100963"));
            messageBar.show();
            finish();
        }
    }

    /**
     * paymentMsg is never assigned in this class and must be set before this runs. Unlike
     * NSCPaymentProcessing.startPayment, the email and mobile extras carry the values read from
     * the intent.
     */
    public final void startPaymentOptions(){
        PaymentCallback callback = new PaymentCallback();
        Intent intent = new Intent(this, PaymentOptions.class);
        intent.putExtra("msg", paymentMsg);
        intent.putExtra("user-email", emailId);
        intent.putExtra("user-mobile", mobileNo);
        intent.putExtra("callback", callback);
        startActivity(intent);
        finish();
    }

}
