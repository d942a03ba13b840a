/*
 * Shows a six-box one-time-code screen for a consumer account and sends that account's details to
 * the server. onCreate copies the consumer fields from the launching Intent. It gives each box its
 * own digit watcher and backspace key listener, and hands the resend link and the submit button to
 * AccountOtpClickListener, along with this activity and all six boxes. updateConsumerDetails and
 * insertConsumerDetails each post one asynchronous Retrofit request with the accessToken field and
 * pass the outcome to AccountOtpCallback, tagged 1 or 2. Fields are public, and each helper class
 * is given this activity.
 */
package org.torviren.apdclportal.profileService;

import android.app.ProgressDialog;
import android.content.Intent;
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;

import app.dashboard.AccountOtpCallback;
import app.dashboard.AccountOtpClickListener;
import app.dashboard.OtpBackspaceKeyListener;
import app.dashboard.OtpDigitWatcher;

import app.ui.actions.ActivityHelper;

import com.google.android.material.snackbar.Snackbar;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.OTPReceiver;
import org.torviren.apdclportal.utility.ServiceApi;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import retrofit2.Retrofit;

import app.util.AppUtils;

public class AccountOTPActivity extends AppCompatActivity {

    /**
     * Filled from Intent extras in onCreate; an extra the launcher did not put leaves its field
     * null, and that null is then put into the request map as-is.
     */
    public String consNo, mobNo, consType;
    public String consName, email, type, token;

    public TextView resendView, mobNoView;
    public Button submitButton;

    public SharedPreferences preferences;

    /**
     * Base address for both requests; Retrofit requires a base URL that ends in a slash, as this
     * one does.
     */
    public final String baseUrl = "https://www.service.example/portal/";

    public ConstraintLayout rootView;

    public String otpInput1, otpInput2, otpInput3, otpInput4, otpInput5, otpInput6;


    /**
     * Holds the six boxes in screen order; index i here matches the index passed to the watcher
     * and key listener of box i.
     */
    public EditText otpInputs[];

    // token
    public String accessToken;
    public String refreshToken;
    /**
     * Hides the soft keyboard and clears focus when a touch ends or moves outside the EditText
     * that has focus; WebView-family views are left alone, and super always receives the event, so
     * normal touch handling still happens.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();
        if (view != null && ((event.getAction() == MotionEvent.ACTION_UP) || event.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the parent's coordinates so it can be compared
            // with getLeft, getRight, getTop and getBottom; e.g. a view with left 20 drawn at
            // screen x 100, touched at raw x 50, gives x = 50 + 20 - 100 = -30, which is below 20
            // and counts as outside.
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
        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.activity_account_o_t_p);
        resendView = findViewById(R.id.resendOTP1);
        ActivityHelper.applyTheme();

        consNo = getIntent().getStringExtra("consNo");
        consName = getIntent().getStringExtra("consName");
        consType = getIntent().getStringExtra("consType");
        email = getIntent().getStringExtra("email");
        mobNo = getIntent().getStringExtra("mobNo");
        type = getIntent().getStringExtra("type");

        // The preferences object comes from the Application, so getApplication() must be a
        // SharedEncryptedPreferences, or this cast throws ClassCastException.
        preferences = ((SharedEncryptedPreferences)getApplication()).prefs;

        rootView = findViewById(R.id.otpLayout);

        mobNoView = findViewById(R.id.mobNoShow);
        mobNoView.setText("Not " + mobNo + " ? Use another mobile no.");

        EditText otpET1 = (EditText) findViewById(R.id.otp11);
        EditText otpET2 = (EditText) findViewById(R.id.otp21);
        EditText otpET3 = (EditText) findViewById(R.id.otp31);
        EditText otpET4 = (EditText) findViewById(R.id.otp41);
        EditText otpET5 = (EditText) findViewById(R.id.otp51);
        EditText otpET6 = (EditText) findViewById(R.id.otp61);
        otpInputs = new EditText[]{otpET1, otpET2, otpET3, otpET4, otpET5, otpET6};
        // Each watcher and key listener gets this activity and its box's index, 0 to 5; the
        // trailing 0 on the key listeners is the same for every box.
        otpET1.addTextChangedListener(new OtpDigitWatcher(this, 0));
        otpET2.addTextChangedListener(new OtpDigitWatcher(this, 1));
        otpET3.addTextChangedListener(new OtpDigitWatcher(this, 2));
        otpET4.addTextChangedListener(new OtpDigitWatcher(this, 3));
        otpET5.addTextChangedListener(new OtpDigitWatcher(this, 4));
        otpET6.addTextChangedListener(new OtpDigitWatcher(this, 5));
        otpET1.setOnKeyListener(new OtpBackspaceKeyListener(this, 0, 0));
        otpET2.setOnKeyListener(new OtpBackspaceKeyListener(this, 1, 0));
        otpET3.setOnKeyListener(new OtpBackspaceKeyListener(this, 2, 0));
        otpET4.setOnKeyListener(new OtpBackspaceKeyListener(this, 3, 0));
        otpET5.setOnKeyListener(new OtpBackspaceKeyListener(this, 4, 0));
        otpET6.setOnKeyListener(new OtpBackspaceKeyListener(this, 5, 0));

        submitButton = findViewById(R.id.submitOTP1);

        // Goes back to the start screen (as ClickDispatcher 22 does) to use another number. finish()
        // removes this screen, so Back does not return to the old number.
        mobNoView.setOnClickListener(em1 -> {
            Intent intent = new Intent(AccountOTPActivity.this, MainActivity.class);
            // The new Intent forwards every consumer extra except mobNo.
            intent.putExtra("consNo", consNo);
            intent.putExtra("consName", consName);
            intent.putExtra("consType", consType);
            intent.putExtra("email", email);
            intent.putExtra("type", type);

            startActivity(intent);
            finish();
        });

        // Capture otp to display in the edittext
        OTPReceiver otpReceiver = new OTPReceiver();
        // Six separate receivers are built, each with only one of its box fields set.
        otpReceiver.otpBox1 = otpET1;
        OTPReceiver otpReceiver2 = new OTPReceiver();
        otpReceiver2.otpBox2 = otpET2;
        OTPReceiver otpReceiver3 = new OTPReceiver();
        otpReceiver3.otpBox3 = otpET3;
        OTPReceiver otpReceiver4 = new OTPReceiver();
        otpReceiver4.otpBox4 = otpET4;
        OTPReceiver otpReceiver5 = new OTPReceiver();
        otpReceiver5.otpBox5 = otpET5;
        OTPReceiver otpReceiver6 = new OTPReceiver();
        otpReceiver6.otpBox6 = otpET6;

        // Resend and submit share one listener class; the trailing 0 or 1 selects the action it
        // runs, and both get the six boxes.
        resendView.setOnClickListener(new AccountOtpClickListener(this, otpET1, otpET2, otpET3, otpET4, otpET5, otpET6, 0));
        submitButton.setOnClickListener(new AccountOtpClickListener(this, otpET1, otpET2, otpET3, otpET4, otpET5, otpET6, 1));

    }


    public final void updateConsumerDetails() {
        // Shown before the request and passed to AccountOtpCallback on the normal path; the last
        // argument lets Back cancel it.
        ProgressDialog progressDialog = ProgressDialog.show(AccountOTPActivity.this, "Updating User Details......", "Please wait...", false, true);
        // The map starts from AppUtils.createParams and then gains consNo and mobNo; the email
        // pair is handed to putAndCreateGson with the map, which returns the Gson used by the
        // converter.
        ArrayMap<String, String> params = AppUtils.createParams(progressDialog, 16, 16);
        params.put("consNo", consNo);
        params.put("mobNo", mobNo);
        Gson gson = AppUtils.putAndCreateGson(params, "email", email);
        Retrofit.Builder builder = new Retrofit.Builder();
        ServiceApi service = (ServiceApi) AppUtils.createService(builder, baseUrl, gson);

        try {
            // enqueue returns at once and the response or network failure reaches
            // AccountOtpCallback with tag 1, so this catch only covers errors raised while
            // building or queuing the call.
            service.consDetailsUpdate(params, accessToken).enqueue(new AccountOtpCallback(this, progressDialog, 1));
        }catch (Exception e){
            // The dialog is dismissed here because no callback runs for a call that was never
            // queued.
            progressDialog.dismiss();
            e.printStackTrace();
            AppUtils.showWithBackground("#100963", Snackbar.make(rootView, "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));

        }
    }

    /**
     * Same flow as updateConsumerDetails, but also sends consName and consType, calls
     * consDetailsInsert and tags the callback 2.
     */
    public final void insertConsumerDetails() {
        ProgressDialog progressDialog = ProgressDialog.show(AccountOTPActivity.this, "Updating User Details......", "Please wait...", false, true);
        ArrayMap<String, String> params = AppUtils.createParams(progressDialog, 16, 16);
        params.put("consNo", consNo);
        params.put("mobNo", mobNo);
        params.put("email", email);
        params.put("consName", consName);
        Gson gson = AppUtils.putAndCreateGson(params, "consType", consType);
        Retrofit.Builder builder = new Retrofit.Builder();
        ServiceApi service = (ServiceApi) AppUtils.createService(builder, baseUrl, gson);

        try {
            service.consDetailsInsert(params, accessToken).enqueue(new AccountOtpCallback(this, progressDialog, 2));
        }catch (Exception e){
            progressDialog.dismiss();
            e.printStackTrace();
            AppUtils.showWithBackground("#100963", Snackbar.make(rootView, "Something went wrong, Please try again later", Snackbar.LENGTH_SHORT));

        }
    }

}
