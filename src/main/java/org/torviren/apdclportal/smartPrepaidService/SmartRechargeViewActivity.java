/*
 * Loads the smart prepaid recharge history for the consumer number in the intent. The request goes
 * through ServiceApi.getSmartRechargeHistory with the stored access token, and BillingCallback
 * handles the reply asynchronously. BillingCallback is handed this activity, so it can reach the
 * public list, shimmer, animation and no-result views. If the call cannot be built or enqueued,
 * the list is hidden and an error screen opens in its place. Separately, every touch passes
 * through dispatchTouchEvent, which hides the soft keyboard when a finger lifts or moves outside
 * the focused text field.
 */
package org.torviren.apdclportal.smartPrepaidService;

import app.util.AppUtils;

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

import androidx.appcompat.app.AppCompatActivity;
import app.ui.actions.ActivityHelper;

import android.content.SharedPreferences;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import retrofit2.Retrofit;

import ui.WindowUtils;

public class SmartRechargeViewActivity extends AppCompatActivity {

    //Declaration
    public String consNo;
    public ListView receiptListView;
    public ShimmerFrameLayout shimmerLayout;
    public LottieAnimationView messageAnimation;
    public TextView noResultText;
    public SharedPreferences preferences;
    public final String baseUrl = "https://www.portal.example/api/";

    // Hide the keyboard when touching outside the focused text field
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        // Only ACTION_UP and ACTION_MOVE are checked, so pressing down outside the field does not
        // close the keyboard by itself. Views that WindowUtils.hasClassPrefix matches for
        // "android.webkit." are skipped.
        if (v != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText && !WindowUtils.hasClassPrefix(v, "android.webkit.")) {
            int[] sCoordinates = new int[2];
            v.getLocationOnScreen(sCoordinates);

            // getRawX is in screen coordinates. Subtracting the view's screen x and adding getLeft
            // moves it into the parent's coordinates, where getLeft and getRight are measured. For
            // example, with a screen x of 100, left 20 and right 220, a raw x of 350 gives 270,
            // which is beyond 220, so the touch counts as outside.
            float x = event.getRawX() + v.getLeft() - sCoordinates[0];
            float y = event.getRawY() + v.getTop() - sCoordinates[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                if (getWindow() != null) {
                    View view = getWindow().getDecorView();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        // Clearing focus on the content root removes focus from the text field, so
                        // the cursor goes away along with the keyboard.
                        findViewById(android.R.id.content).clearFocus();
                    }
                }
            }
        }
        // The event is always passed on, so closing the keyboard never consumes the touch.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_recharge_view);
        Toolbar toolbarSmartView = findViewById(R.id.toolbarSmartView);
        ActivityHelper.enable();
        setSupportActionBar(toolbarSmartView);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);

        preferences = ((SharedEncryptedPreferences) this.getApplication()).prefs;

        //Intent and Header Data
        Intent intent = getIntent();
        String mobNo = intent.getStringExtra("mobileNo");
        consNo = intent.getStringExtra("consNo");

        //resourcs
        receiptListView = findViewById(R.id.smart_receipt_list_view_main);
        shimmerLayout = findViewById(R.id.smartShimmer);
        messageAnimation = findViewById(R.id.lottieAnimationViewMsgS);
        noResultText = findViewById(R.id.noResultTxtMsgS);

        if (preferences.getString("netMeterFlag", "0").equals("1")) {
            WindowUtils.setStatusBarColor(getWindow(), Integer.MIN_VALUE, "#006241", "#006241", toolbarSmartView);
        }
        loadRechargeHistory();
    }

    public void loadRechargeHistory() {
        ArrayMap<String, String> map = new ArrayMap<>();

        // The same map object given to putAndCreateGson under the "consNo" key is the one sent
        // with the request on the next lines.
        Gson gson = AppUtils.putAndCreateGson(map, "consNo", consNo);
        ServiceApi serviceApi = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), baseUrl, gson);
        try {
            // A missing access token is sent as null. Only exceptions thrown while building or
            // enqueuing the call reach the catch below.
            serviceApi.getSmartRechargeHistory(map, preferences.getString("accessToken", null)).enqueue(new BillingCallback(7, this));
        } catch (Exception e) {
            e.printStackTrace();
            receiptListView.setVisibility(View.GONE);
            Intent errorPage=new Intent(this, ErrorPageActivity.class);
            // The error screen gets this activity's name as "title" and "server" as "msg".
            errorPage.putExtra("title", "SmartRechargeViewActivity");
            errorPage.putExtra("msg", "server");
            startActivity(errorPage);
            // Finishing takes this screen off the back stack, so pressing back from the error
            // screen skips it.
            this.finish();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
