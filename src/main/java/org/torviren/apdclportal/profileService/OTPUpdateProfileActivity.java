/*
 * Collects a six-digit OTP to confirm a profile change, then posts the new details. onCreate
 * copies the consumer number, the old and new mobile numbers, the email and the voter ID from the
 * intent. It wires each of six digit boxes with index-keyed watchers and key listeners, and stores
 * the boxes in static OTPReceiver slots that onDestroy releases. Two UpdateProfileOtpClickListener
 * instances receive all six boxes, 0 for resend and 1 for submit. updateProfileDetails builds the
 * request map, posts it asynchronously and gives the progress dialog to UpdateProfileOtpCallback.
 */
package org.torviren.apdclportal.profileService;

import app.util.AppUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import app.dashboard.OtpBackspaceKeyListener;
import app.dashboard.OtpDigitWatcher;
import app.dashboard.UpdateProfileOtpCallback;
import app.dashboard.UpdateProfileOtpClickListener;

import app.ui.actions.ActivityHelper;
import app.ui.actions.ClickDispatcher;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.OTPReceiver;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import retrofit2.Retrofit;

import ui.WindowUtils;

public class OTPUpdateProfileActivity extends AppCompatActivity {

    /**
     * These otpInput fields are Strings. onCreate declares local EditText variables with the same
     * names, so the views reach the listeners and OTPReceiver through those locals and otpInputs,
     * not through these fields.
     */
    public String otpInput1, otpInput2, otpInput3, otpInput4, otpInput5, otpInput6, ulbCodes, consNo, oldMobileNo, mobileNo, email, voterId;
    public TextView mobileNoView,resendOtpView;
    public EditText[] otpInputs;
    public SharedPreferences preferences;
    public final String baseUrl = "https://service.example/app/";
    public Button submitButton;

    // Hides the soft keyboard when a touch lands outside the focused text field
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();

        // Only release or move events on a focused EditText that is not a webkit view are tested.
        if (view!=null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText && !WindowUtils.classNameStartsWith(view, "android.webkit.")) {
            int scrCoords[] = new int[2];
            view.getLocationOnScreen(scrCoords);
            // Adding getLeft and subtracting the screen x turns the raw touch into parent
            // coordinates that can be compared with the view's bounds.
            float x = ev.getRawX() + view.getLeft() - scrCoords[0];
            float y = ev.getRawY() + view.getTop() - scrCoords[1];

            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom() )
                if (getWindow() != null && getWindow().getDecorView() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow((getWindow().getDecorView().getWindowToken()), 0);
                        // Clearing focus on the content root also removes it from the focused box.
                        findViewById(android.R.id.content).clearFocus();
                    }
                }
        }
        // The event always continues to normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o_t_p_update_profile);

        resendOtpView =  findViewById(R.id.resendOTPUpdate);

        ActivityHelper.applyTheme();

        // The cast requires the Application to be SharedEncryptedPreferences; accessToken is read
        // from these preferences when posting.
        preferences = (((SharedEncryptedPreferences) this.getApplication()).prefs);

        EditText otpInput1 = findViewById(R.id.otpU1);
        EditText otpInput2 = findViewById(R.id.otpU2);
        EditText otpInput3 = findViewById(R.id.otpU3);
        EditText otpInput4 = findViewById(R.id.otpU4);
        EditText otpInput5 = findViewById(R.id.otpU5);
        EditText otpInput6 = findViewById(R.id.otpU6);
        submitButton = findViewById(R.id.submitOTPU);

        // The extras are stored for updateProfileDetails; voterId is read from the key voter_ID.
        consNo = getIntent().getStringExtra("consNo");
        oldMobileNo = getIntent().getStringExtra("oldMobileNo");
        mobileNo = getIntent().getStringExtra("mobileNo");
        email = getIntent().getStringExtra("email");
        voterId = getIntent().getStringExtra("voter_ID");

        mobileNoView =  findViewById(R.id.mobNoShowUpdate);
        // A missing mobileNo shows as the text "null".
        mobileNoView.setText("Not " + mobileNo + " ? Use another mobile no.");

        // Same order as the indexes 0 to 5 passed below.
        otpInputs = new EditText[]{otpInput1, otpInput2, otpInput3, otpInput4, otpInput5, otpInput6};

        otpInput1.addTextChangedListener(new OtpDigitWatcher(this,0));
        otpInput2.addTextChangedListener(new OtpDigitWatcher(this,1));
        otpInput3.addTextChangedListener(new OtpDigitWatcher(this,2));
        otpInput4.addTextChangedListener(new OtpDigitWatcher(this,3));
        otpInput5.addTextChangedListener(new OtpDigitWatcher(this,4));
        otpInput6.addTextChangedListener(new OtpDigitWatcher(this,5));

        // This screen passes 2 as the second argument, where the login OTP screen passes 1.
        otpInput1.setOnKeyListener(new OtpBackspaceKeyListener(this,0,2));
        otpInput2.setOnKeyListener(new OtpBackspaceKeyListener(this,1,2));
        otpInput3.setOnKeyListener(new OtpBackspaceKeyListener(this,2,2));
        otpInput4.setOnKeyListener(new OtpBackspaceKeyListener(this,3,2));
        otpInput5.setOnKeyListener(new OtpBackspaceKeyListener(this,4,2));
        otpInput6.setOnKeyListener(new OtpBackspaceKeyListener(this,5,2));

        mobileNoView.setOnClickListener(new ClickDispatcher(27, this));

        // The static slots receive this screen's boxes; the receiver objects themselves are
        // discarded.
        new OTPReceiver();
        OTPReceiver.otpBox1 = otpInput1;
        new OTPReceiver();
        OTPReceiver.otpBox2 = otpInput2;
        new OTPReceiver();
        OTPReceiver.otpBox3 = otpInput3;
        new OTPReceiver();
        OTPReceiver.otpBox4 = otpInput4;
        new OTPReceiver();
        OTPReceiver.otpBox5 = otpInput5;
        new OTPReceiver();
        OTPReceiver.otpBox6 = otpInput6;

        // The resend (0) and submit (1) listeners get the six views directly as well as the
        // activity.
        resendOtpView.setOnClickListener(new UpdateProfileOtpClickListener( this, otpInput1, otpInput2,otpInput3, otpInput4, otpInput5, otpInput6,0));

        submitButton.setOnClickListener(new UpdateProfileOtpClickListener( this, otpInput1, otpInput2,otpInput3, otpInput4, otpInput5, otpInput6,1 ));

    }


    @Override
    protected void onDestroy() {
        // Let go of the shared receiver fields only while this screen still owns them.
        if (otpInputs != null) {
            OTPReceiver.release(otpInputs);
        }
        super.onDestroy();
    }

    public final void updateProfileDetails(){
        // Indeterminate is false and cancelable is true, so the user can dismiss this dialog with
        // back, unlike the holding search dialog.
        ProgressDialog progressDialog = ProgressDialog.show(this, "Updating User Details......",
                "Please wait...", false, true);

        // The dialog and the two 16s go to AppUtils.createRequestMap, which returns the map the
        // fields are added to.
        ArrayMap<String, String> updateMap = AppUtils.createRequestMap(progressDialog,16,16);
        updateMap.put("consNo",consNo);
        updateMap.put("mobNo",mobileNo);
        updateMap.put("email",email);
        // The voterId pair goes through AppUtils.putAndCreateGson, and its returned Gson
        // configures the service.
        Gson gson = AppUtils.putAndCreateGson(updateMap,"voterId",voterId);

        ServiceApi serviceApi = (ServiceApi) AppUtils.createService(new Retrofit.Builder(), baseUrl, gson);

        try {

            // A missing token is passed on as null.
            String accessToken = preferences.getString("accessToken", null);

            // enqueue returns immediately; UpdateProfileOtpCallback receives this activity, the
            // dialog and 2 to handle the response.
            serviceApi.consDetailsUpdate(updateMap, accessToken).enqueue(new UpdateProfileOtpCallback(this,progressDialog,2));


        }  catch (Exception e){
            // Only synchronous failures reach here. The dialog is closed and a short Snackbar is
            // shown on otpLayoutUP, and the screen stays open.
            progressDialog.dismiss();
            e.printStackTrace();
            AppUtils.showMessage("#100963",Snackbar.make(findViewById(R.id.otpLayoutUP), "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));

        }
    }

    }
