/*
 * Collects a six-digit login OTP in six one-character fields and shows the mobile number passed in
 * the intent. Each field gets an OtpDigitWatcher and an OtpBackspaceKeyListener keyed by its index
 * 0 to 5, and otpInputs keeps the same order so those indexes address the array. The fields are
 * also stored in static OTPReceiver slots, shared class-level state that onDestroy releases. Three
 * OtpClickListener instances, numbered 0 to 2, are attached to the number link, resend and submit.
 */
package org.torviren.apdclportal.profileService;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.dashboard.OtpBackspaceKeyListener;
import app.dashboard.OtpClickListener;
import app.dashboard.OtpDigitWatcher;

import app.ui.actions.ActivityHelper;

import androidx.appcompat.app.AppCompatActivity;

import android.content.SharedPreferences;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.MyFirebaseMessagingService;
import org.torviren.apdclportal.utility.OTPReceiver;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import ui.WindowUtils;

public class OTPLoginActivity extends AppCompatActivity {
    /**
     * Six boxes, one digit each; otpInputs holds them in the same order.
     */
    public EditText otpInput1, otpInput2, otpInput3, otpInput4, otpInput5, otpInput6;
    public EditText[] otpInputs;
    public CoordinatorLayout otpLayout;
    public SharedPreferences preferences;
    public String oldMobileNo, consumerMobileNo, consumerNo, consumerName, subDivisionName, divisionName, connectionType, mobileNo;
    public TextView mobileNoView, resendOtpView;
    public Button submitButton;
    public final String baseUrl="https://service.example/app/";

    public OTPLoginActivity() {
        new MyFirebaseMessagingService();
    }

    // Hides the soft keyboard when a touch lands outside the focused text field
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();

        // Guard: the focused view must be an EditText not from a webkit class, and the event must
        // be a release or a move.
        if (view!=null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText && !WindowUtils.classNameStartsWith(view, "android.webkit.")) {
            int scrCoords[] = new int[2];
            view.getLocationOnScreen(scrCoords);
            // Example: a field with left 20 at screen x 100, touched at raw x 300, gives x = 220;
            // if its right is 200, the touch is outside and the keyboard is hidden.
            float x = ev.getRawX() + view.getLeft() - scrCoords[0];
            float y = ev.getRawY() + view.getTop() - scrCoords[1];

            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom() )
                if (getWindow() != null && getWindow().getDecorView() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow((getWindow().getDecorView().getWindowToken()), 0);
                        // Focus is cleared from the content root, so the digit box loses focus
                        // together with the keyboard.
                        findViewById(android.R.id.content).clearFocus();
                    }
                }
        }
        // The event is forwarded in every case, so normal dispatch still happens.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o_t_p_login);

        resendOtpView = findViewById(R.id.resendOTPL);

        ActivityHelper.applyTheme();

        // The cast requires the Application to be SharedEncryptedPreferences.
        preferences = (((SharedEncryptedPreferences) this.getApplication()).prefs);

        otpInput1 = findViewById(R.id.otpL1);
        otpInput2 = findViewById(R.id.otpL2);
        otpInput3 = findViewById(R.id.otpL3);
        otpInput4 = findViewById(R.id.otpL4);
        otpInput5 = findViewById(R.id.otpL5);
        otpInput6 = findViewById(R.id.otpL6);
        // Array order must match the indexes 0 to 5 given to the watchers and key listeners below.
        otpInputs = new EditText[]{otpInput1, otpInput2, otpInput3, otpInput4, otpInput5, otpInput6};

        otpInput1.addTextChangedListener(new OtpDigitWatcher(this,0));
        otpInput2.addTextChangedListener(new OtpDigitWatcher(this,1));
        otpInput3.addTextChangedListener(new OtpDigitWatcher(this,2));
        otpInput4.addTextChangedListener(new OtpDigitWatcher(this,3));
        otpInput5.addTextChangedListener(new OtpDigitWatcher(this,4));
        otpInput6.addTextChangedListener(new OtpDigitWatcher(this,5));

        // The second integer is 1 here and 2 on the profile-update OTP screen; both screens pass
        // their activity into the same listener class.
        otpInput1.setOnKeyListener(new OtpBackspaceKeyListener(this,0,1));
        otpInput2.setOnKeyListener(new OtpBackspaceKeyListener(this,1,1));
        otpInput3.setOnKeyListener(new OtpBackspaceKeyListener(this,2,1));
        otpInput4.setOnKeyListener(new OtpBackspaceKeyListener(this,3,1));
        otpInput5.setOnKeyListener(new OtpBackspaceKeyListener(this,4,1));
        otpInput6.setOnKeyListener(new OtpBackspaceKeyListener(this,5,1));

        otpLayout = findViewById(R.id.otpLayoutL);

        // The layout starts 1800 px below its place and slides up over 800 ms with no delay.
        otpLayout.setTranslationY(1800);
        otpLayout.animate()
                .translationY(0)
                .alpha(1f)
                .setDuration(800)
                .setStartDelay(0)
                .start();


        submitButton = findViewById(R.id.submitOTPL);

        mobileNo = getIntent().getStringExtra("mobileNo");
        mobileNoView =  findViewById(R.id.mobNoShowL);
        // A missing mobileNo extra is concatenated as the text "null".
        mobileNoView.setText("Not " + mobileNo + " ? Use another mobile no.");
        mobileNoView.setOnClickListener(new OtpClickListener(this, 0));

        // Each box is written into a static OTPReceiver field; the receiver instances created
        // alongside are not kept.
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

        // The number link, resend and submit use one listener class, told apart by 0, 1 and 2.
        resendOtpView.setOnClickListener(new OtpClickListener(this, 1));

        submitButton.setOnClickListener(new OtpClickListener(this, 2));

    }

    @Override
    protected final void onDestroy() {
        // Let go of the OTPReceiver boxes only where this screen still owns them.
        OTPReceiver.release(otpInput1, otpInput2, otpInput3, otpInput4, otpInput5, otpInput6);
        // The static slots are released before the framework's own teardown runs.
        super.onDestroy();
    }
}
