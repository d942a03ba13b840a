/*
 * Starts a request for a consumer's outstanding payment as soon as the screen opens, using the
 * consNo and mobNo intent extras and the stored access token. BillingCallback handles the reply
 * asynchronously and is handed this activity. openPaymentOptions starts the PaymentOptions screen
 * with the message field as its "msg" extra, so message must be set before that call. Both the
 * launch path and a failed request end by finishing this activity.
 */
package org.torviren.apdclportal.smartPrepaidService;

import app.util.AppUtils;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.ArrayMap;

import androidx.recyclerview.widget.BillingCallback;

import com.billdesk.sdk.PaymentOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import android.content.SharedPreferences;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.PaymentCallback;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import retrofit2.Retrofit;

public class OutstandingPaymentProcessing extends AppCompatActivity
{

    //Declaration
    public String mobNo, consNo;
    public SharedPreferences preferences;
    public String message;
    public final String baseUrl = "https://www.portal.example/api/";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outstanding_payment_processing);
        //Intent
        Intent intent = getIntent();

        consNo = intent.getStringExtra("consNo");
        mobNo = intent.getStringExtra("mobNo");

        preferences = ((SharedEncryptedPreferences) this.getApplication()).prefs;

        fetchOutstandingPayments();
    }

    public void fetchOutstandingPayments()
    {
        // If an intent extra was absent, its key is still added, with a null value.
        ArrayMap<String, String> map = new ArrayMap<>();

        map.put("consNo", consNo);
        map.put("mobNo", mobNo);
        map.put("email", "NA");

        // Lenient parsing lets Gson accept JSON that strict mode would reject, such as unquoted
        // names.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        ServiceApi serviceApi = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), baseUrl, gson);

        try
        {
            // A missing token is passed as null. Only exceptions thrown while building or
            // enqueuing the call reach the catch below; replies and network errors go to
            // BillingCallback.
            serviceApi.getPgrequestOutstanding(map, preferences.getString("accessToken", null)).enqueue(new BillingCallback(6, this));
        }
        catch (Exception e)
        {
            Snackbar messageBar = Snackbar.make(findViewById(R.id.outstandingPaymentProcessingCL), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
            messageBar.setBackgroundTint(Color.parseColor("#100963"));
            messageBar.show();
            // The screen closes right after the message is shown, so the user goes back to the
            // previous screen.
            this.finish();
        }
    }

    public void openPaymentOptions()
    {
        PaymentCallback paymentCallback = new PaymentCallback();
        Intent intent = new Intent(this, PaymentOptions.class);
        intent.putExtra("msg", message);
        // The String cast picks the putExtra(String, String) overload; a bare null would match
        // several overloads and not compile.
        intent.putExtra("user-email", (String) null);
        intent.putExtra("user-mobile", mobNo);
        intent.putExtra("callback", paymentCallback);
        startActivity(intent);
        // Finishing here takes this processing screen off the back stack once the payment screen
        // starts.
        this.finish();
    }

}
