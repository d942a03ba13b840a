/*
 * Shows a consumer's recent payment receipts. onCreate loads the shared preferences from the
 * application object and reads the consumer number from the launching intent, then calls
 * loadReceipts. loadReceipts asks the billing service for up to six receipts, sending the stored
 * access token, and hands the asynchronous reply to a BillingCallback together with this activity.
 * The list and shimmer fields are public, so other classes can reach them. If building or
 * enqueuing the request throws, the error page opens and this screen closes.
 */
package org.torviren.apdclportal.postpaidService;

import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.BillingCallback;

import androidx.appcompat.app.AppCompatActivity;
import app.ui.actions.ActivityHelper;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import android.content.SharedPreferences;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import retrofit2.Retrofit;

import ui.WindowUtils;

public class ReceiptActivity extends AppCompatActivity {

    public final String baseUrl = "https://www.billing-portal.example/service/";
    public String consNumber;
    public ListView listView;
    public ShimmerFrameLayout shimmerLayout;
    public SharedPreferences preferences;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarReceiptView);
        ActivityHelper.applyTheme();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The application object is cast to SharedEncryptedPreferences, so launching this screen
        // under any other Application class throws ClassCastException.
        SharedEncryptedPreferences encPref = (SharedEncryptedPreferences) getApplication();
        preferences = encPref.prefs;

        getIntent().getStringExtra("mobileNo");
        consNumber = getIntent().getStringExtra("consNo");

        listView = findViewById(R.id.receipt_list_view_main);
        shimmerLayout = findViewById(R.id.receiptShimmer);

        // Runs only after consNumber and preferences are assigned, because loadReceipts reads both.
        loadReceipts();

        // A missing netMeterFlag reads as "0" and keeps the default colours. Only "1" switches the
        // bars to green.
        if(preferences.getString("netMeterFlag","0").equals("1")) {
            WindowUtils.applyBarColors(getWindow(), Integer.MIN_VALUE,
                    "#006241", "#006241", toolbar);
        }
    }

    public final void loadReceipts() {

        ArrayMap<String, String> map = new ArrayMap<>();
        // consNumber is null when the launching intent has no "consNo" extra, and ArrayMap accepts
        // the null value.
        map.put("consNo" , consNumber);
        map.put("noOfBills", "6");

        // Lenient parsing lets Gson accept JSON that is not strictly well formed in the reply.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        ServiceApi eService = (ServiceApi) AppUtils.buildApi(new Retrofit.Builder(), baseUrl, gson);

        try {
            // If no token was ever saved, this is null and is passed to the call unchanged.
            String authoriToken = preferences.getString("accessToken", null);
            // enqueue returns at once and the reply arrives later through the callback. The catch
            // below sees only exceptions thrown while the call is being built or queued, not
            // network failures.
            eService.getPaymentReceipt(map, authoriToken).enqueue(new BillingCallback(2, this));

        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(this,ErrorPageActivity.class);
            intent.putExtra("title","ReceiptActivity");
            intent.putExtra("msg","server");
            startActivity(intent);
            // Finishing removes this screen from the back stack, so Back from the error page skips
            // it.
            finish();
        }
    }

    //to go back on clicking back button
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        //if home button in the toolbar is clicked,close the activity
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
