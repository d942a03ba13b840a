/*
 * Collects address, contact and free-text details for one complaint and sends them to a remote
 * service. onCreate binds the input views and reads the consumer number, name and complaint type
 * from the launching intent and the mobile number from the shared encrypted preferences. It also
 * starts a NetworkTask bound to this activity and wires the register button to a
 * ComplaintSubmitListener. submitComplaint reads the bound views and fields, so onCreate must have
 * run first; it shows a blocking progress dialog, packs every value into a parameter map and
 * enqueues a Retrofit request, handing the dialog to an ApiCallback. Touches outside a focused
 * text field dismiss the keyboard.
 */
package org.torviren.apdclportal.complaintService;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import app.callback.ApiCallback;
import app.complaints.AddressTouchListener;
import app.complaints.ComplaintSubmitListener;
import app.tiles.NetworkTask;
import androidx.appcompat.app.AppCompatActivity;
import app.ui.actions.ActivityHelper;

import retrofit2.converter.gson.GsonConverterFactory;

import com.google.android.material.snackbar.Snackbar;

import android.content.SharedPreferences;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import retrofit2.Retrofit;

import ui.WindowUtils;

/**
 * This activity allows consumers to enter details about their complaint,
 * including their address, contact information, and complaint description,
 * and submits the complaint to the server.
 */
public class ComplaintDetails extends AppCompatActivity {

    /**
     * Free-text district entry; its text is sent as "dist".
     */
    public AutoCompleteTextView districtInput;
    public TextInputEditText addressInput, villageInput, landmarkInput, pincodeInput, complaintDetailsInput,
            altMobileNoInput, emailInput;
    public TextInputLayout addressLayout, villageLayout, landmarkLayout, districtLayout,
            pincodeLayout, altMobileNoLayout, emailLayout;
    public Button registerButton;
    /**
     * mobileNo comes from preferences and is null when it was never stored. The other three come
     * from intent extras.
     */
    public String mobileNo, consumerNo, consumerName, complaintType;
    /**
     * Retrofit's builder rejects a base URL that does not end in "/", so the trailing slash must
     * stay.
     */
    public final String baseUrl = "https://service.example/api/"; // API base URL
    public SharedPreferences prefs;
    public final String emailPattern = "^([_a-zA-Z0-9-]+(\\.[_a-zA-Z0-9-]+)*@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*(\\.[a-zA-Z]{1,6}))?$";

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        final View view = getCurrentFocus();

        // Only up and move events on a focused EditText are checked, skipping views that match the
        // "android.webkit." prefix test.
        if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
                && (view instanceof EditText
                && !WindowUtils.startsWithClassPrefix(view, "android.webkit."))) {

            final int[] coordinates = new int[2];
            view.getLocationOnScreen(coordinates);

            // Shifts the raw screen position into the parent's coordinates. Example: a field with
            // top 120 drawn at screen y 400 and a touch at rawY 380 gives y = 380 + 120 - 400 =
            // 100, which is above top 120, so the keyboard is hidden.
            final float x = ev.getRawX() + view.getLeft() - coordinates[0];
            final float y = ev.getRawY() + view.getTop() - coordinates[1];

            // Hide the keyboard when the touch lands outside the focused field
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) {
                if (getWindow() != null) {
                    final IBinder windowToken = getWindow().getDecorView().getWindowToken();
                    final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.hideSoftInputFromWindow(windowToken, 0);
                        findViewById(android.R.id.content).clearFocus();
                    }
                }
            }
        }
        // Always forwarded, so the touched view still handles the event.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_details);

        Toolbar actionBar = findViewById(R.id.compD);
        ActivityHelper.applyTheme();
        setSupportActionBar(actionBar);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initialize views
        addressLayout = findViewById(R.id.addressTIL);
        addressInput = findViewById(R.id.addressTIET);
        villageLayout = findViewById(R.id.villageTIL);
        villageInput = findViewById(R.id.villageTIET);
        landmarkLayout = findViewById(R.id.landmarkTIL);
        districtLayout = findViewById(R.id.districtTIL);
        landmarkInput = findViewById(R.id.landmarkTIET);
        pincodeLayout = findViewById(R.id.pincodeTIL);
        pincodeInput = findViewById(R.id.pincodeTIET);
        TextInputLayout complaintDetailsLayout = findViewById(R.id.complaintDetails);
        complaintDetailsInput = findViewById(R.id.complaintDetailsET);
        altMobileNoLayout = findViewById(R.id.altMobileNoTIL);
        altMobileNoInput = findViewById(R.id.altMobileNoTIET);
        emailLayout = findViewById(R.id.emailTIL);
        emailInput = findViewById(R.id.emailTIET);
        districtInput = findViewById(R.id.autoCompleteTextView);

        Intent callerIntent = getIntent();
        consumerNo = callerIntent.getStringExtra("consNo");
        consumerName = callerIntent.getStringExtra("consName");
        registerButton = findViewById(R.id.regsiterCompBtn);
        complaintType = callerIntent.getStringExtra("complaintType");

        // The cast requires the application class to be SharedEncryptedPreferences.
        prefs = ((SharedEncryptedPreferences) getApplication()).prefs;
        mobileNo = prefs.getString("mobileNo", null);
        String netMeterFlag = prefs.getString("netMeterFlag","0");
        // Only an exact "1" turns on the green scheme, which also tints the register button.
        if (netMeterFlag.equals("1")) {
            WindowUtils.applyStatusBar(getWindow(),
                    Integer.MIN_VALUE,
                    "#006241",
                    "#006241",
                    actionBar);

            registerButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#006241")));
        }

        // Touches on the address field go to an AddressTouchListener that holds this activity.
        addressInput.setOnTouchListener(new AddressTouchListener(this));

        NetworkTask networkTask = new NetworkTask(ComplaintDetails.this);
        // Started with an empty argument array; the task gets this activity through its
        // constructor.
        networkTask.execute(new String[0]);
        registerButton.setOnClickListener(new ComplaintSubmitListener(this, 0));
        registerButton.setOnClickListener(new ComplaintSubmitListener(this, 1));
    }

    /**
     * Submits the complaint to the server.
     */
    public final void submitComplaint() {
        // Non-cancelable, so back presses cannot dismiss it. The dialog is passed to ApiCallback
        // together with the request.
        ProgressDialog loadingDialog = new ProgressDialog(ComplaintDetails.this);
        loadingDialog.setMessage("Fetching Consumer Details......");
        loadingDialog.setCancelable(false);
        loadingDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        loadingDialog.getWindow().setGravity(Gravity.CENTER);
        loadingDialog.show();

        // Prepare API parameters
        ArrayMap<String, String> queryParams = new ArrayMap<>();
        // Every value is read when this method runs, so the request carries whatever the fields
        // hold at that moment, and empty fields are sent as empty strings.
        queryParams.put("consFName", consumerName);
        queryParams.put("consLName", "");
        queryParams.put("consNo", consumerNo);
        queryParams.put("contactNo", mobileNo);
        queryParams.put("altContactNo", altMobileNoInput.getText().toString());
        queryParams.put("email", emailInput.getText().toString());
        queryParams.put("dist", districtInput.getText().toString());
        queryParams.put("village", villageInput.getText().toString());
        queryParams.put("locality", "");
        queryParams.put("landmark", landmarkInput.getText().toString());
        // The sub-division code is the first three characters of the consumer number. A null or
        // shorter number throws here, outside the try block below, after the dialog is already
        // showing.
        queryParams.put("subDivCode", consumerNo.substring(0, 3));
        queryParams.put("address", addressInput.getText().toString());
        queryParams.put("pincode", pincodeInput.getText().toString());
        queryParams.put("complaintType", complaintType);
        queryParams.put("complaint_details", complaintDetailsInput.getText().toString());

        // Create Retrofit client
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new Gson()));
        // A new Retrofit client with a Gson converter, pointed at baseUrl, is built on every
        // submission.
        Retrofit retrofit = builder.build();
        ServiceApi apiService = retrofit.create(ServiceApi.class);

        // enqueue returns at once, and the response or network failure is delivered to ApiCallback
        // with code 5. This catch only sees exceptions raised while setting up or enqueuing the
        // call.
        try {
            // A missing token is sent as null.
            String accessToken = prefs.getString("accessToken", null);

            // API call
            apiService.registerComplaintMyBijulee(queryParams, accessToken)
                    .enqueue(new ApiCallback(ComplaintDetails.this, loadingDialog, 5));
        } catch (Exception e) {
            // When setup fails, the user sees a brief message before the screen closes.
            Snackbar messageBar = Snackbar.make(findViewById(R.id.complainDetailsLayout), "Something went wrong.Please try again later.", Snackbar.LENGTH_SHORT);
            messageBar.setBackgroundTint(Color.parseColor("#100963"));
            messageBar.show();
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow closes the form without submitting.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
