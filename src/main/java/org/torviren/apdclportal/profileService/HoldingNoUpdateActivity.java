/*
 * Lets a consumer enter a holding number and send it, with the consumer number, to a search
 * service. onCreate reads the consumer details from the launching intent. It tints the bars and
 * the verify button when the stored netMeterFlag is "1". It switches the screen into ULB mode when
 * the first three characters of the consumer number match an entry of the ulbList extra. The find
 * link and the verify button each get a HoldingSearchClickListener holding this activity, and
 * searchHolding posts the request asynchronously and hands its progress dialog to the response
 * callback.
 */
package org.torviren.apdclportal.profileService;

import app.util.AppUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.nsc.ui.RadioCheckListener;

import app.callback.ApiCallback;

import app.dashboard.HoldingSearchClickListener;

import app.ui.actions.ActivityHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.ErrorPageActivity;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import retrofit2.Retrofit;

import ui.WindowUtils;

public class HoldingNoUpdateActivity extends AppCompatActivity {

    public Button verifyButton;
    public EditText holdingNoInput;
    public RadioGroup paymentTypeGroup;
    /**
     * meterType starts as "M" and consumerType as "GMC"; onCreate changes consumerType to "ULB"
     * only on a prefix match, and copies the other five strings from intent extras.
     */
    public String consumerNo, consumerName, subDivisionName, category, connectionType, meterType = "M", consumerType = "GMC";
    public final String baseUrl = "https://service.example/app/";
    public SharedPreferences preferences;
    public TextView findIdView;
    /**
     * Raw-typed list that onCreate fills with seventeen fixed three-character codes.
     */
    public final ArrayList ulbCodes = new ArrayList();
    /**
     * Starts true; onCreate sets it false when the consumer number matches a ulbList entry, in the
     * same step that hides the find link.
     */
    public Boolean lookupEnabled = true;


    // Hides the soft keyboard when a touch lands outside the focused text field
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();

        // Only release or drag events on a focused EditText that is not a webkit view are checked;
        // every other touch passes straight through.
        if (view!=null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText && !WindowUtils.classNameStartsWith(view, "android.webkit.")) {
            int scrCoords[] = new int[2];
            view.getLocationOnScreen(scrCoords);
            // Maps the screen touch into the parent's coordinates so it can be compared with
            // getLeft and getRight. Example: a field at screen x 100 with left 20, touched at raw
            // x 90, gives x = 90 + 20 - 100 = 10, which is below 20, so the keyboard is hidden.
            float x = ev.getRawX() + view.getLeft() - scrCoords[0];
            float y = ev.getRawY() + view.getTop() - scrCoords[1];

            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom())
                if (getWindow() != null && getWindow().getDecorView() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow((getWindow().getDecorView().getWindowToken()), 0);
                        // ViewGroup.clearFocus passes down to the focused child, so the field
                        // loses focus along with the keyboard.
                        findViewById(android.R.id.content).clearFocus();
                    }
                }
        }
        // The event is always forwarded, so the touched view still gets its click after the
        // keyboard closes.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holding_no_update);
        Toolbar toolbar = findViewById(R.id.toolbarHolding);
        ActivityHelper.applyTheme();
        setSupportActionBar(toolbar);

        // The title is hidden and the up arrow shown; pressing the arrow arrives in
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        verifyButton = findViewById(R.id.assessmentVerify);
        holdingNoInput= findViewById(R.id.assessmentET);
        paymentTypeGroup = findViewById(R.id.pType);
        findIdView = findViewById(R.id.findId);

        // The Application must be SharedEncryptedPreferences or this cast throws; these
        // preferences supply netMeterFlag and the access token.
        preferences = (((SharedEncryptedPreferences) this.getApplication()).prefs);

        ulbCodes.add("001");
        ulbCodes.add("002");
        ulbCodes.add("003");
        ulbCodes.add("004");
        ulbCodes.add("005");
        ulbCodes.add("006");
        ulbCodes.add("009");
        ulbCodes.add("010");
        ulbCodes.add("011");
        ulbCodes.add("013");
        ulbCodes.add("014");
        ulbCodes.add("015");
        ulbCodes.add("016");
        ulbCodes.add("017");
        ulbCodes.add("023");
        ulbCodes.add("025");
        ulbCodes.add("030");

        // The consNo extra is required: the substring calls below throw if it is missing or
        // shorter than three characters.
        consumerNo = getIntent().getStringExtra("consNo");
        consumerName = getIntent().getStringExtra("consName");
        subDivisionName = getIntent().getStringExtra("sdName");
        category = getIntent().getStringExtra("cat");
        connectionType = getIntent().getStringExtra("connType");
        Log.d("sdList--", consumerNo.substring(0, 3));
        // A missing flag reads as "0", so the default colors stay unless the stored value is
        // exactly "1".
        if (preferences.getString("netMeterFlag", "0").equals("1")) {
            int flag = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            WindowUtils.applyBarColors(getWindow(), flag, "#006241", "#006241", toolbar);
            verifyButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#006241")));
        }

        List<String> ulbList = getIntent().getStringArrayListExtra("ulbList");

        // Example: consNo "013..." with a ulbList holding "013" switches to the slashed hint,
        // disables lookup, hides findIdView and sets consumerType to "ULB". Several matching
        // entries just repeat the same assignments, and a null list leaves the defaults.
        if (ulbList != null) {
            for (String ulb : ulbList) {
                if (consumerNo.substring(0, 3).equals(ulb)) {
                    holdingNoInput.setHint("XXX/XXX/XXX/XXXXXXX/X/X");
                    lookupEnabled=false;
                    findIdView.setVisibility(View.GONE);
                    consumerType = "ULB";

                }
            }
        }
        // The find link and the verify button share one listener class, told apart by 0 and 1.
        paymentTypeGroup.setOnCheckedChangeListener(new RadioCheckListener(this,2));
        findIdView.setOnClickListener(new HoldingSearchClickListener(this,0));
        verifyButton.setOnClickListener( new HoldingSearchClickListener(this,1));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    public final void searchHolding() {
        // The user cannot dismiss this dialog; it stays until the catch block or the callback that
        // receives it dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait......");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        progressDialog.getWindow().setGravity(Gravity.CENTER);
        progressDialog.show();

        // The request body keys are consNo and holdingNo; the holding number is sent as typed,
        // with no check for empty input.
        ArrayMap<String, String> searchHolding = new ArrayMap<>();
        searchHolding.put("consNo", consumerNo);
        searchHolding.put("holdingNo", holdingNoInput.getText().toString());

        // Lenient Gson accepts loosely formed JSON in responses.
        Gson gson = new GsonBuilder().setLenient().create();
        ServiceApi serviceApi = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), baseUrl, gson);

        try {

            // A missing token is passed on as null.
            String accessToken = preferences.getString("accessToken", null);
            // enqueue returns at once, and the response goes to ApiCallback, which receives this
            // activity, the dialog and 14.
            serviceApi.searchHoldingDetails(searchHolding, accessToken).enqueue(new ApiCallback(this,progressDialog,14));


        } catch (Exception e) {
            // Only failures thrown while building or enqueuing land here. The dialog is dismissed
            // before the error screen opens, and this screen then finishes.
            progressDialog.dismiss();
            e.printStackTrace();
            Intent intent = new Intent(this, ErrorPageActivity.class);
            intent.putExtra("title", "BillViewActivity");
            intent.putExtra("msg", "server");
            startActivity(intent);
            finish();
        }

    }
}
