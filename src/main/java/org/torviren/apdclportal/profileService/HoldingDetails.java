/*
 * Shows a property holding record passed in through Intent extras and posts it to the server as an
 * update, together with the consumer's account fields. onCreate sets up the toolbar with an up
 * arrow and stores the consumer fields from the extras. It reads the mobile number from the
 * application's preferences and writes each holding extra into its TextView. The update button
 * goes to ClickDispatcher action 24. submitHoldingDetails builds the request from the stored
 * fields plus the current text of each view and sends it, with the stored access token, to
 * ApiCallback 13.
 */
package org.torviren.apdclportal.profileService;

import app.util.AppUtils;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.ui.actions.ActivityHelper;
import app.ui.actions.ClickDispatcher;

import com.google.android.material.snackbar.Snackbar;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import retrofit2.Retrofit;

import app.callback.ApiCallback;

public class HoldingDetails extends AppCompatActivity{

    /**
     * Copied from extras or preferences in onCreate and sent unchanged in submitHoldingDetails; a
     * missing extra stays null and is put into the map as null.
     */
    public String consNo, consName, mobile, sdName, category, connectionType, propertyType, area;
    /**
     * Each view's current text is the source for its request field at submit time, not the
     * original extra.
     */
    public TextView assessmentKeyView, holdingNoView, zoneView, houseNoView, locationView, ownerView,fatherNameView, buildingUsageView, qtaxView,
            assessmentDateView, roadNoView, roadNameView, wardView;

    public Button updateButton;

    public SharedPreferences prefs;

    //Retrofit
    public final String baseUrl = "https://www.service.example/portal/";

    /**
     * Hides the keyboard and clears focus when a touch ends or moves outside the focused EditText,
     * first converting the raw point to parent coordinates; e.g. left 10 drawn at screen x 60,
     * touched at raw x 300, gives 300 + 10 - 60 = 250, which is outside if past getRight().
     * WebView-family views are skipped, and super always gets the event.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {

        View view = getCurrentFocus();
        if (view != null && ((event.getAction() == MotionEvent.ACTION_UP) || event.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            float x = event.getRawX() + view.getLeft() - scrcoords[0];
            float y = event.getRawY() + view.getTop() - scrcoords[1];
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) {
                if (getWindow() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow((getWindow().getDecorView().getWindowToken()), 0);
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
        setContentView(R.layout.activity_holding_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolH);
        ActivityHelper.applyTheme();
        setSupportActionBar(toolbar);

        // setSupportActionBar must come before these getSupportActionBar() calls so that they act
        // on this toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The up arrow reports android.R.id.home, which onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        consNo = getIntent().getStringExtra("consNo");
        consName = getIntent().getStringExtra("consName");
        sdName = getIntent().getStringExtra("sdName");
        category = getIntent().getStringExtra("cat");
        connectionType = getIntent().getStringExtra("connType");
        propertyType = getIntent().getStringExtra("type");

        prefs = ((SharedEncryptedPreferences) getApplication()).prefs;
        // The mobile number comes from preferences, not from the Intent, and is null if it was
        // never stored.
        mobile = prefs.getString("mobileNo",null);

        updateButton = findViewById(R.id.updateBtn);

        assessmentKeyView = findViewById(R.id.AssessmentKey);
        // setText with a missing extra shows an empty string, so that field is later sent as ""
        // rather than null.
        assessmentKeyView.setText(getIntent().getStringExtra("AssessmentKey"));
        holdingNoView = findViewById(R.id.HoldingNo);
        holdingNoView.setText(getIntent().getStringExtra("HoldingNo"));
        zoneView = findViewById(R.id.Zone);
        zoneView.setText(getIntent().getStringExtra("Zone"));
        houseNoView = findViewById(R.id.HouseNo);
        houseNoView.setText(getIntent().getStringExtra("HouseNo"));
        locationView = findViewById(R.id.LocationName);
        locationView.setText(getIntent().getStringExtra("LocationName"));
        ownerView = findViewById(R.id.OwnerName);
        ownerView.setText(getIntent().getStringExtra("OwnerName"));
        buildingUsageView = findViewById(R.id.BuildingUsage);
        buildingUsageView.setText(getIntent().getStringExtra("BuildingUsage"));
        qtaxView = findViewById(R.id.QtaxPaidUpto);
        qtaxView.setText(getIntent().getStringExtra("QtaxPaidUpto"));
        assessmentDateView = findViewById(R.id.DateOfAssessment);
        assessmentDateView.setText(getIntent().getStringExtra("DateOfAssessment"));
        roadNoView = findViewById(R.id.RoadNo);
        roadNoView.setText(getIntent().getStringExtra("RoadNo"));
        roadNameView = findViewById(R.id.RoadName);
        roadNameView.setText(getIntent().getStringExtra("RoadName"));
        wardView = findViewById(R.id.Ward);
        wardView.setText(getIntent().getStringExtra("Ward"));

        fatherNameView = findViewById(R.id.FatherName);
        fatherNameView.setText(getIntent().getStringExtra("FathersName"));

        area = getIntent().getStringExtra("area");

        // Update is routed through ClickDispatcher action 24, which receives this activity.
        updateButton.setOnClickListener(new ClickDispatcher(24, this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The up arrow closes this screen rather than starting a parent activity.
        if(id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * A non-cancelable dialog covers the screen and is passed to ApiCallback 13 with the request,
     * or dismissed by the catch below.
     */
    public final void submitHoldingDetails() {

        ProgressDialog progressDialog = new ProgressDialog(HoldingDetails.this);
        progressDialog.setMessage("Updating Information......");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        progressDialog.getWindow().setGravity(Gravity.CENTER);
        progressDialog.show();
        // The map mixes fields stored in onCreate with view text read now, 23 entries in all; keys
        // are sent exactly as written.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("cons_no", consNo);
        params.put("cons_name", consName);
        params.put("subdivision", sdName);
        params.put("category", category);
        params.put("connection_type", connectionType);
        params.put("mobile", mobile);
        params.put("property_type", propertyType);
        params.put("assessment_key", assessmentKeyView.getText().toString());
        params.put("holding_no", holdingNoView.getText().toString());
        params.put("zone", zoneView.getText().toString());
        params.put("house_no", houseNoView.getText().toString());
        params.put("location", locationView.getText().toString());
        params.put("owner_name", ownerView.getText().toString());
        params.put("father_name", fatherNameView.getText().toString());
        params.put("building_usage", buildingUsageView.getText().toString());
        params.put("qtax_paid_upto", qtaxView.getText().toString());
        params.put("date_of_assesment", assessmentDateView.getText().toString());
        params.put("road_no", roadNoView.getText().toString());
        params.put("road_name", roadNameView.getText().toString());
        params.put("ward", wardView.getText().toString());
        params.put("area", area);
        // No document is attached in this flow, so uploaded_doc carries a fixed value and source
        // carries a fixed tag.
        params.put("uploaded_doc", "NA");
        params.put("source", "myBijulee");

        // Lenient parsing lets the converter accept responses that are not strict JSON.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        Retrofit.Builder builder = new Retrofit.Builder();

        ServiceApi s = (ServiceApi) AppUtils.createService(builder, baseUrl, gson);
        try {
            // The access token is read at submit time, so a token saved after onCreate is still
            // used.
            String accessToken = prefs.getString("accessToken",null);
            s.updateHoldingDetails(params, accessToken).enqueue(new ApiCallback(this, progressDialog, 13));
        }catch (Exception e){
            progressDialog.dismiss();
            // On a setup error the message is shown, and the screen finishes once the Snackbar is
            // dismissed, by timeout or by swipe.
            Snackbar messageBar = Snackbar.make(findViewById(R.id.holdingDetailsCL), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT);
            messageBar.setBackgroundTint(Color.parseColor("#100963"));
            messageBar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    finish();
                }
            });
            messageBar.show();
            e.printStackTrace();
        }

    }
}
