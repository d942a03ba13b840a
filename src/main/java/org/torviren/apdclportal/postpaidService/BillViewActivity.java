/*
 * Lists recent bills for a consumer number. onCreate reads the consumer number from the intent,
 * binds a shimmer placeholder, an empty-state animation with its text, and the bill ListView, then
 * optionally themes the status bar and calls fetchBills. fetchBills enqueues a getBillData request
 * whose BillingCallback receives this activity with mode 0. Any exception raised while starting
 * that request sends the user to ErrorPageActivity and closes this screen.
 */
package org.torviren.apdclportal.postpaidService;

import app.util.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.BillingCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.ui.actions.ActivityHelper;
import androidx.appcompat.app.AppCompatActivity;

import android.content.SharedPreferences;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import retrofit2.Retrofit;

import ui.WindowUtils;

public class BillViewActivity extends AppCompatActivity {

    /**
     * Read from the "consNo" intent extra and sent as the consNo parameter of the bill request.
     */
    public String consNo;
    public SharedPreferences preferences;
    public ShimmerFrameLayout loadingShimmer;
    public LottieAnimationView emptyAnimation;
    public TextView noResultText;
    public ListView billListView;
    public final String baseUrl = "https://www.service.example/portal/";

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home item (the up arrow enabled in onCreate) finishes this activity; other items get
        // the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Hides the soft keyboard when a touch lands outside the focused text field.
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // The check is skipped unless an EditText that fails the android.webkit. test is focused
        // during an up or move event; the touch is forwarded either way.
        View view = getCurrentFocus();
        if (view != null && (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText
                && !WindowUtils.isFromPackage(view, "android.webkit.")) {
            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            // Shifts the raw point into parent coordinates for the bounds test. Example: a field
            // at screen x 16 with left 16 and right 300, touched at raw x 10, maps to 10 + 16 - 16
            // = 10. That is below 16, so the keyboard is hidden.
            float x = event.getRawX() + view.getLeft() - scrcoords[0];
            float y = event.getRawY() + view.getTop() - scrcoords[1];
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) {
                if (getWindow() != null) {
                    getWindow().getDecorView();
                    final InputMethodManager imm = (InputMethodManager) getSystemService
                            (Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        findViewById(android.R.id.content).clearFocus();
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_view);

        Toolbar toolbar = findViewById(R.id.toolbarBillView);

        ActivityHelper.init();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedEncryptedPreferences global = (SharedEncryptedPreferences) getApplication();
        preferences = global.prefs;

        String mobileNo = getIntent().getStringExtra("mobileNo");
        consNo = getIntent().getStringExtra("consNo");

        loadingShimmer = findViewById(R.id.billViewShimmer);
        emptyAnimation = findViewById(R.id.lottieAnimationViewMsgP);
        noResultText = findViewById(R.id.noResultTxtMsgP);
        billListView = findViewById(R.id.bill_list_view_main);

        int status = Integer.MIN_VALUE;
        // A missing netMeterFlag defaults to "0", so the theme is applied only when the stored
        // value is exactly "1".
        if (preferences.getString("netMeterFlag", "0").equals("1")) {
            WindowUtils.applyStatusBarTheme(getWindow(), status, "#006241", "#006241", toolbar);
        }

        // fetchBills catches its own request errors. This outer catch also covers exceptions from
        // building the parameters, the Gson or the service before that inner try is reached.
        try {
            fetchBills();
        } catch (Exception e) {
            Intent intent = new Intent(this, ErrorPageActivity.class);
            intent.putExtra("title", "BillViewActivity");
            intent.putExtra("msg", "server");
            startActivity(intent);
            finish();
        }

    }

    public final void fetchBills() {
        ArrayMap<String, String> billParams = new ArrayMap<>();
        billParams.put("consNo", consNo);
        // Both values are strings in the ArrayMap, so noOfBills is sent as "6", not as a number.
        billParams.put("noOfBills", "6");
        // setLenient makes this Gson accept loosely formed JSON, such as unquoted names. It is
        // passed to AppUtils.createService together with baseUrl.
        Gson gson = new GsonBuilder().setLenient().create();
        ServiceApi service = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), baseUrl, gson);
        try {
            // enqueue is asynchronous and results go to BillingCallback with mode 0 and this
            // activity. The catch here sees only errors raised while starting the call; it hides
            // the list before moving to ErrorPageActivity.
            service.getBillData(billParams, preferences.getString("accessToken", null))
                    .enqueue(new BillingCallback(0, this));
        } catch (Exception e) {
            e.printStackTrace();
            billListView.setVisibility(View.GONE);
            Intent intent = new Intent(this, ErrorPageActivity.class);
            intent.putExtra("title", "BillViewActivity");
            intent.putExtra("msg", "server");
            startActivity(intent);
            finish();
        }
    }

}
