/*
 * Lists a prepaid consumer's vouchers. onCreate loads the preferences, reads the consumer number
 * and binds the list, shimmer, animation and no-result views into public fields. It applies green
 * bars when netMeterFlag is "1" and finally calls loadVouchers. loadVouchers builds a Retrofit
 * service whose Gson comes from AppUtils.createGson with the consumer number, and enqueues the
 * voucher request with the stored token and a BillingCallback holding this activity. If that
 * throws, the list is hidden, the error page opens and the screen finishes.
 */
package org.torviren.apdclportal.prepaidService;

import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.BillingCallback;

import androidx.appcompat.app.AppCompatActivity;
import app.ui.actions.ActivityHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import android.content.SharedPreferences;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import retrofit2.Retrofit;

import ui.WindowUtils;

public class VoucherActivity extends AppCompatActivity {

    public final String baseUrl = "https://www.billing-portal.example/service/";
    public String consNumber;
    public ListView voucherListView;
    public LottieAnimationView lottieView;
    public TextView noResultText;
    public ShimmerFrameLayout shimmerLayout;
    public SharedPreferences preferences;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
        Toolbar toolbar = findViewById(R.id.toolbarVoucherView);
        ActivityHelper.applyTheme();

        // Like the other screens, this cast requires the application class to be
        // SharedEncryptedPreferences.
        SharedEncryptedPreferences encPref = (SharedEncryptedPreferences) getApplication();
        preferences = encPref.prefs;

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getIntent().getStringExtra("mobileNo");
        consNumber = getIntent().getStringExtra("consNo");

        voucherListView = findViewById(R.id.voucher_list_view_main);
        shimmerLayout = findViewById(R.id.voucherViewShimmer);

        lottieView = findViewById(R.id.lottieAnimationViewMsgV);
        noResultText = findViewById(R.id.noResultTxtMsgV);

        if(preferences.getString("netMeterFlag","0").equals("1")) {
            WindowUtils.applyBarColors(getWindow(),Integer.MIN_VALUE,
                    "#006241","#006241",toolbar);
        }

        // Called last, after every view field is bound and consNumber is read, because the request
        // and its callback start from here.
        loadVouchers();

    }

    public final void loadVouchers() {

        // The map starts empty. The consumer number is passed to AppUtils.createGson instead of
        // being put into the map.
        ArrayMap<String, String> map = new ArrayMap<>();

        Gson gson = AppUtils.createGson(map, "consNo", consNumber);

        ServiceApi eService = (ServiceApi) AppUtils.buildApi(new Retrofit.Builder(), baseUrl, gson);

        try {
            String authoriToken = preferences.getString("accessToken", null);
            // A null token is sent unchanged when none was saved. Network failures arrive through
            // the callback, not the catch below.
            eService.getVoucherDetails(map, authoriToken).enqueue(new BillingCallback(4, this));

        } catch (Exception e) {
            e.printStackTrace();
            // The list is hidden before the error page opens, so no stale list shows if this
            // screen is seen again before it finishes.
            voucherListView.setVisibility(View.GONE);
            Intent intent = new Intent(this, ErrorPageActivity.class);
            intent.putExtra("title" , "VoucherActivity");
            intent.putExtra("msg" , "server");
            startActivity(intent);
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
