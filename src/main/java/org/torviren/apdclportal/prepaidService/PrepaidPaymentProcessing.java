/*
 * Starts a prepaid recharge payment. onCreate reads the consumer, sub-division, contact and amount
 * extras, and submitPayment posts them to the prepaid payment-request endpoint with the stored
 * token, passing the reply to a BillingCallback. openPaymentOptions launches the BillDesk
 * PaymentOptions screen with the message field, email, mobile number and a PaymentCallback.
 * message is never assigned in this class, so whatever sets it must do so before
 * openPaymentOptions runs.
 */
package org.torviren.apdclportal.prepaidService;

import app.util.AppUtils;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.ArrayMap;

import androidx.recyclerview.widget.BillingCallback;

import androidx.appcompat.app.AppCompatActivity;

import com.billdesk.sdk.PaymentOptions;
import com.google.gson.Gson;

import com.google.android.material.snackbar.Snackbar;

import android.content.SharedPreferences;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.PaymentCallback;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import retrofit2.Retrofit;

public class PrepaidPaymentProcessing extends AppCompatActivity {

    public String consNumber, subDivision, amountPaid;
    public String mobileNumber, email;
    public String message;

    public SharedPreferences preferences;

    public final String baseUrl = "https://www.billing-portal.example/service/";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaid_paymet_processing);

        SharedEncryptedPreferences encPref = (SharedEncryptedPreferences) getApplication();
        preferences = encPref.prefs;

        mobileNumber = getIntent().getStringExtra("mobileNo");
        email = getIntent().getStringExtra("emailId");
        consNumber = getIntent().getStringExtra("consNo");
        subDivision = getIntent().getStringExtra("sdCode");
        amountPaid = getIntent().getStringExtra("amountPaid");

        submitPayment();
    }

    public final void submitPayment() {

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("consNo" , consNumber);
        map.put("subDivision" , subDivision);
        map.put("mobNo" , mobileNumber);
        map.put("email",email);

        // The amount goes to AppUtils.createGson next to the map rather than being put into the
        // map with the other four values.
        Gson gson = AppUtils.createGson(map, "amount", amountPaid);

        ServiceApi eService = (ServiceApi) AppUtils.buildApi(new Retrofit.Builder(), baseUrl, gson);

        try {
            String token = preferences.getString("accessToken", null);
            // The call needs the four map entries and the token. A token is null if none was
            // saved.
            eService.pgrequestPrepaid(map, token).enqueue(new BillingCallback(3, this));
        } catch (Exception e) {
            // A failure here keeps the user in place only long enough for the snackbar, because
            // the activity finishes right after showing it.
            Snackbar msg = Snackbar.make(findViewById(R.id.prepaidProcessingCL), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
            msg.setBackgroundTint(Color.parseColor("#100963"));
            msg.show();
            finish();
        }

    }

    public final void openPaymentOptions() {

		/*Bill desk Configuration*/
        PaymentCallback callback = new PaymentCallback();
        Intent PaymentOption = new Intent(this, PaymentOptions.class);
        PaymentOption.putExtra("msg", message);
        PaymentOption.putExtra("user-email", email);
        PaymentOption.putExtra("user-mobile", mobileNumber);
        // Intent extras carry only Serializable or Parcelable objects, so PaymentCallback must be
        // one of these to travel in the intent.
        PaymentOption.putExtra("callback", callback);

        startActivity(PaymentOption);
        // Finishing means Back from the payment screen does not return to this processing screen.
        finish();
    }
}
